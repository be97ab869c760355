package oracle.jdevimpl.cm.dt.browser.jdbc;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.ModelUtil;
import oracle.ide.view.View;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionFilter;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdeveloper.cm.dt.browser.DatabaseBrowser;
import oracle.jdeveloper.cm.dt.browser.Filterable;
import oracle.jdeveloper.cm.dt.browser.SchemaFolderFilter;
import oracle.jdeveloper.cm.dt.browser.jdbc.ObjectFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.SchemaFolder;
import oracle.jdevimpl.cm.dt.ConnectionCommands;

/**
 * Command handler for "Edit Filter".
 */
public class FilterCommand extends Command
{
    /**
     * Filterable property to keep track of what is filtered.
     */
    public static final String FILTERABLE_PROPERTY_KEY = "Filterable";


    public FilterCommand()
    {
        super(ConnectionCommands.FILTER_CMD_ID, 1);
    }


    public int doit() throws Exception
    {
        // 1 means nothing was applied. 0 means a filter dialog was handled.
        int result = 1;

        Context ctx = getContext();
        if (ctx != null)
        {
            Element sel = getElement(ctx);

            if (sel instanceof OtherSchemas)
            {
                _filterSchemas(ctx);
                // Reported as handled even when the dialog is cancelled or the panel cannot be
                // built. The tree is only refreshed on OK inside _filterSchemas.
                result = 0;
            }
            else if (sel instanceof CBBaseFolder)
            {
                result = _filterObjects((CBBaseFolder)sel);
                // Refresh and expand run only after a folder filter was actually stored.
                if (result == 0)
                {
                    // Perform the Refresh action if it is available.
                    IdeAction refresh = IdeAction.find(51);
                    // If the refresh action is not registered, the tree is not refreshed here.
                    if (refresh != null)
                    {
                        refresh.performAction(ctx);
                    }
                    // Ensure schema/folder is expanded after setting filter
                    try
                    {
                        TNode tNode = getTreeNode(ctx);
                        if (tNode != null)
                        {
                            TreeExplorer explorer = tNode.getOwner();
                            // Expanding after the refresh opens the folder on its newly filtered
                            // children. Any failure is only printed, and the command still returns
                            // 0.
                            explorer.expand(tNode, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return result;
    }


    /**
     * Get the selected element.
     */
    private static Element getElement(Context ctx)
    {
        Element sel = null;

        Element[] elms = ctx.getSelection();
        // No selection or a multiple selection yields null. That disables the action and makes
        // doit return 1.
        if ((elms != null) && (elms.length == 1))
        {
            sel = elms[0];
        }

        return sel;
    }


    /**
     * Filter the schemas.
     */
    private void _filterSchemas(Context ctx)
    {
        // This cast holds because doit calls this only when the single selection is OtherSchemas.
        OtherSchemas oSchema = (OtherSchemas)getElement(ctx);
        TNode tnode = getTreeNode(ctx);
        if (tnode != null)
        {
            // Display the filter panel.
            // Get the filter from treenode.
            ChildFilter cf = tnode.getChildFilter();
            // Only a node whose child filter is an OtherSchemasFilter can be edited; otherwise
            // nothing happens.
            if (cf instanceof OtherSchemasFilter)
            {
                SchemaFolderFilter sff =
                    ((OtherSchemasFilter)cf).getFilter();

                // Find the connection node of the context and its database.
                final ConnectionNode cn = CmUtil.getConnectionNode(ctx);
                // Assumes the context resolves to a connection node whose browser is a
                // DatabaseBrowser; otherwise this throws.
                final DatabaseBrowser itsDatabaseBrowser =
                                (DatabaseBrowser) cn.getConnectionBrowser();
                Database theDatabase = itsDatabaseBrowser.getDatabase();

                try
                {
                    // The panel constructor may throw DBException, in which case the error is
                    // shown and the filter is unchanged.
                    SchemasFilterPanel sfp = new SchemasFilterPanel(theDatabase);
                    sfp.setFilter(sff);

                    // Popup the panel.
                    if (OnePageWizardDialogFactory.runDialog(
                                sfp,sfp.getDefaultFocus(),
                                ConnectionArb.getString(ConnectionArb.FILTER_SCHEMA_TITLE)))
                    {
                        // Set the new filter.
                        ((OtherSchemasFilter)cf).setFilter(sfp.getFilter());

                        // Refresh the treenode.
                        TreeExplorer te = ((NavigatorWindow)ctx.getView()).getTreeExplorer();
                        // The tree is refreshed only when the dialog is accepted.
                        te.refresh(tnode);
                    }
                }
                catch (DBException exc)
                {
                    // The filter panel could not be created; the error is shown.
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exc);
                }
            }
        }
    }


    /**
     * Filter the objects.
     */
    private int _filterObjects(CBBaseFolder folder)
    {
        // Stays 1 for a cancelled dialog, an unchanged object filter, or any other folder type.
        int result = 1;

        if (folder instanceof SchemaFolder)
        {
            SchemaFolder schema = (SchemaFolder)folder;

            // Popup the filter panel for filtering by object type
            ObjectTypeFilterPanel otfp =
                new ObjectTypeFilterPanel(schema.getSupportedTypes());
            otfp.setFilter(schema.getFilter());
            if (OnePageWizardDialogFactory.runDialog(
                                otfp,
                                otfp.getDefaultFocus(),
                                ConnectionArb.getString(ConnectionArb.OBJECT_FILTER_PANEL_TITLE)))
            {
                // Update the filter
                schema.setFilter(otfp.getFilter());
                // A schema filter is stored on OK even if unchanged, unlike the object folder
                // branch below.
                result = 0;
            }
        }
        else if (folder instanceof ObjectFolder)
        {
            ObjectFolder objectFolder = (ObjectFolder)folder;

            // Popup the filter panel.

            // Get the old filter.
            ConnectionFilter oldFilter = objectFolder.getFilter();

            // Create the filter panel.
            FilterPanel fp = new FilterPanel();
            // The database must be set before setFilter, because setFilter quotes names using it.
            fp.setDatabase(objectFolder.getDatabase());
            fp.setFilter(oldFilter);

            // Display the panel.
            if (OnePageWizardDialogFactory.runDialog(fp,fp.getDefaultFocus(),
                                   ConnectionArb.getString(ConnectionArb.FILTER_PANEL_TITLE)))
            {
                // Ok pressed - update the model.
                ConnectionFilter f = fp.getFilter();
                // An unchanged filter leaves the result at 1, so doit does no refresh or expand.
                if (ModelUtil.areDifferent(f, oldFilter))
                {
                    // Filter changed -- update db object node.
                    objectFolder.setFilter(f);
                    result = 0;
                }
            }
        }

        return result;
    }


    /**
     * Update the filter status of the action based on the current
     * context.
     */
    public static void updateFilterAction(Context ctx, IdeAction action)
    {
        // Assume no Filter support
        boolean enabled = false;
        boolean toggled = false;

        // A null selection leaves the action disabled and untoggled.
        Element sel = getElement(ctx);
        if ((sel instanceof OtherSchemas) && ((OtherSchemas)sel).isOpen())
        {
            // Currently selection is "Other Schemas" and
            // tree node is open for it in Database Navigator
            // Check if "Actions" menu should have "Edit Filter" enabled.
            TNode tnode = getTreeNode(ctx);
            if (tnode != null)
            {
                ChildFilter cf = tnode.getChildFilter();
                if (cf instanceof OtherSchemasFilter)
                {
                    enabled = true;
                    toggled = ((OtherSchemasFilter)cf).isFiltered();
                }
            }
        }

        // For a Filterable selection, canBeFiltered replaces the enabled value set above.
        if (sel instanceof Filterable)
        {
            enabled = ((Filterable)sel).canBeFiltered();
            if (sel instanceof OtherSchemas)
            {
                if (((OtherSchemas)sel).isOpen())
                {
                    TNode tnode = getTreeNode(ctx);
                    if (tnode != null)
                    {
                        ChildFilter cf = tnode.getChildFilter();
                        if (cf instanceof OtherSchemasFilter)
                        {
                            // Currently selection is an open "Other Schemas"
                            // node; reflect the state of its filter.
                            toggled = ((OtherSchemasFilter)cf).isFiltered();
                        }
                    }
                }
            }
            else
            {
                // Other Filterable elements report their own filtered state.
                toggled = ((Filterable)sel).isFiltered();
            }
        }

        // The toggled state marks that a filter is active on the selection.
        action.setState(toggled);
        action.setEnabled(enabled);
    }


    /**
     * Support walking the tree for the current treenode regardless of
     * whether it is in the model or not.
     */
    static TNode getTreeNode(Context ctx)
    {
        // Get the node.
        TNode tnode = ExplorerContext.getSingleTNode(ctx);

        // Without a single TNode in the context, the element is searched breadth-first from the
        // navigator root. Outside a NavigatorWindow, null is returned.
        if (tnode == null)
        {
            View v = ctx.getView();
            Element sel = getElement(ctx);
            if (v instanceof NavigatorWindow)
            {
                TreeExplorer te = ((NavigatorWindow)v).getTreeExplorer();
                if (te != null)
                {
                    TNode root = te.getRoot();
                    tnode = te.searchTNodeBreadthFirst(sel,root);
                }
            }
        }

        return tnode;
    }
}
