/*
 * Handles the database navigator's commands when the context belongs to that navigator, and passes
 * every other command to the next controller in the chain. handleEvent runs the commands and
 * update sets their enabled state. Both branch on the same command ids. NavigatorMenuListener
 * builds the context menu items once. For each right-click it adds the items that fit the first
 * selected element. It also stores the object type, Database and editor factory as values on the
 * shared actions, and createObject, editObject and update read those values back, so the menu must
 * have been shown for the current element before those commands run. A static map caches one
 * Database per connection name; getDatabase fills it and ConnectionAdapter empties an entry when
 * its connection closes.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.util.ObjectPriv.PermissionRegistry;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigation.NavigationPoint;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderAdapter;
import oracle.javatools.db.DBObjectProviderListener;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.jdeveloper.cm.dt.ConnectionEditor;
import oracle.jdevimpl.cm.dt.impexp.ImportExportWizard;

/**
 * Controller for the database navigator tree. Each method first checks whether the context is a
 * navigator context and returns a result of its own only there; in every other case the call falls
 * through to the parent controller given to the constructor.
 */
public class DatabaseNavigatorController implements Controller {

    /**
     * One context menu listener shared by all callers, created on first request.
     */
    private static ContextMenuListener s_listener;

    /**
     * The method is synchronized, so two threads asking at the same moment cannot each create a
     * listener and overwrite the other's.
     */
    public static synchronized ContextMenuListener getContextMenuListener() {
        if (s_listener == null)
            s_listener = new NavigatorMenuListener();
        return s_listener;
    }

    // Action value keys
    private static final String OBJECT_TYPE_KEY = "DBObjectType";
    private static final String DATABASE_KEY = "Database";
    /**
     * Public key under which the menu listener stores the DBEditorFactory for the New Object
     * action; createObject and update read the factory back from the action under this key.
     */
    public static final String DB_EDITOR_FACTORY_KEY = "DBEditorFactory";
    private static final String OBJECT_URL = "URL";
    private static final String OBJECT_KEY = "OBJECT";

    // Action Command Ids
    public static final String FILTER_CMD = "DatabaseNavigator.FILTER";
    /**
     * Each command string is turned into a numeric id once, when the class loads; handleEvent and
     * update compare action.getCommandId() against these ids.
     */
    public static final int FILTER_CMD_ID = Ide.findOrCreateCmdID(FILTER_CMD);

    public static final String CLEAR_FILTER_CMD = "DatabaseNavigator.CLEAR_FILTER";
    public static final int CLEAR_FILTER_CMD_ID = Ide.findOrCreateCmdID(CLEAR_FILTER_CMD);

    public static final String NEW_CONN_CMD = "DatabaseNavigator.NewConnection";
    public static final int NEW_DBCONN_CMD_ID = Ide.findOrCreateCmdID(NEW_CONN_CMD);

    public static final String IMP_CONN_CMD = "DatabaseNavigator.ImportConnections";
    public static final int IMP_CONN_CMD_ID = Ide.findOrCreateCmdID(IMP_CONN_CMD);

    public static final String EXP_CONN_CMD = "DatabaseNavigator.ExportConnections";
    public static final int EXP_CONN_CMD_ID = Ide.findOrCreateCmdID(EXP_CONN_CMD);
    
    public static final String OPEN_CMD = "DatabaseNavigator.CONNECT";
    public static final int OPEN_CMD_ID = Ide.findOrCreateCmdID(OPEN_CMD);

    public static final String CLOSE_CMD = "DatabaseNavigator.DISCONNECT";
    public static final int CLOSE_CMD_ID = Ide.findOrCreateCmdID(CLOSE_CMD);


    public static final String NEW_OBJECT_CMD = "DatabaseNavigator.NewObject";
    public static final int NEW_OJBECT_CMD_ID = Ide.findOrCreateCmdID(NEW_OBJECT_CMD);

    public static final String EDIT_OBJECT_CMD = "DatabaseNavigator.EditObject";
    public static final int EDIT_OBJECT_CMD_ID = Ide.findOrCreateCmdID(EDIT_OBJECT_CMD);

    // Actions
    public static final IdeAction ACTION_FILTER = IdeAction.find(FILTER_CMD);
    public static final IdeAction ACTION_CLEAR_FILTER = IdeAction.find(CLEAR_FILTER_CMD);

    public static final IdeAction ACTION_NEW_CONN = IdeAction.find(NEW_CONN_CMD);
    public static final IdeAction ACTION_IMP_CONN = IdeAction.find(IMP_CONN_CMD);
    public static final IdeAction ACTION_EXP_CONN = IdeAction.find(EXP_CONN_CMD);
    
    /**
     * The label and the mnemonic key both come from the same resource string: the mnemonic marker
     * is stripped for the display name, and its key code is passed separately.
     */
    public static final IdeAction ACTION_CONNECT = IdeAction.get(
        OPEN_CMD_ID, StringUtils.stripMnemonic
        (DatabaseNavigatorResources.getString(3)),
            new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources.getString(3)))); 
    public static final IdeAction ACTION_DISCONNECT = IdeAction.get(
        CLOSE_CMD_ID, StringUtils.stripMnemonic(
            (DatabaseNavigatorResources.getString(4))),
                    new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources.getString(4))));
    public static final IdeAction ACTION_NEWOBJECT = IdeAction.get(
        NEW_OJBECT_CMD_ID, StringUtils.stripMnemonic(
            (DatabaseNavigatorResources.getString(7))),
                    new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources.getString(7))));
    public static final IdeAction ACTION_EDITOBJECT = IdeAction.get(
        EDIT_OBJECT_CMD_ID, StringUtils.stripMnemonic(
            (DatabaseNavigatorResources.getString(8))),
                    new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources.getString(8))));

    // The map of connections to Databases.
    private static Map<String, Database> s_databases = new HashMap<String, Database>();

    // Objects for which this controller supports editing
    private static final Set<String> EDITABLE_TYPES = new HashSet<String>();

    // The next Controller in the chain.
    private Controller m_parent;

    static {
        // Runs once at class load, so this listener and the connection listener below are
        // registered a single time, however many controllers are created.
        ObjectActionController.addListener(new NavActionListener(DatabaseNavigatorManager.getInstance()));
        // ConnectionAdapter keeps the tree nodes and the s_databases cache in step when
        // connections open or close outside the navigator.
        Connections.getInstance().addConnectionListener(new ConnectionAdapter());
  
        // Only these type strings can be edited; canEditObject tests a node's TYPE property
        // against them exactly, so the match is case-sensitive and "Table" would not match
        // "TABLE".
        EDITABLE_TYPES.add("TABLE");
        EDITABLE_TYPES.add("VIEW");
        EDITABLE_TYPES.add("INDEX");
        EDITABLE_TYPES.add("SEQUENCE");
        EDITABLE_TYPES.add("MATERIALIZED VIEW");
        EDITABLE_TYPES.add("MATERIALIZED VIEW LOG");
        EDITABLE_TYPES.add("DATABASE LINK");
        EDITABLE_TYPES.add("SYNONYM");
    }

    /**
     * The parent is the next controller in the chain; handleEvent and update delegate to it
     * whenever this class does not handle a command.
     */
    DatabaseNavigatorController(Controller parent) {
        m_parent = parent;

        // Attach to the delete command (id 20)
        IdeAction actionDelete = IdeAction.find( 20);
        // Delete (id 20) is attached here so that delete events in the navigator reach
        // handleEvent; if no such action is registered, nothing is attached.
        if( actionDelete != null) {
            actionDelete.addController( this);
        }
    }
    
    private void attachToAction( int id) {
        IdeAction action = IdeAction.find( id);
        if( action != null) {
            action.addController( this);
        }
    }

    /**
     * Handle navigator component triggered actions.
     */
    @Override
      public boolean handleEvent(IdeAction action, Context ctx) {
        // Set to true only by a branch that deals with the command; when it stays false, the event
        // goes to the parent controller at the end.
        boolean handled = false;
        if (DatabaseNavigatorManager.isDatabaseNavigatorContext(ctx)) {
            final Element elem = ctx.getElement();
            // The focused element decides whether a branch applies, and the full selection lists
            // what it acts on when several nodes are selected.
            final Element[] selection = ctx.getSelection();
            int id = action.getCommandId();
            // 51: refresh, 20: delete, 56: edit
            if (id == 51) {
                handled = true;
                refreshNode(ctx);
            } else if (id == NEW_DBCONN_CMD_ID) {
                runNewConnectionDialog("", 1);               
                handled = true;
            } else if (id == IMP_CONN_CMD_ID) {
                ImportExportWizard.invoke("CLASS_DATABASE", "IMPORT");
                handled = true;
            } else if (id == EXP_CONN_CMD_ID) {
                ImportExportWizard.invoke("CLASS_DATABASE", "EXPORT");
                handled = true;
            } else if (id == OPEN_CMD_ID) {
                // Connect, disconnect and delete act on every selected connection; other selected
                // elements are skipped.
                if (elem instanceof DatabaseConnection) {
                    // Only the focused element is checked for being a connection. If it is not
                    // one, the command is left unhandled, even when other selected elements are
                    // connections; if it is one, every selected connection is connected and other
                    // element types are skipped.
                    for (Element e : selection) if (e instanceof DatabaseConnection) connect((DatabaseConnection)e, ctx);
                    handled = true;
                }
            } else if (id == CLOSE_CMD_ID) {
                if (elem instanceof DatabaseConnection) {
                    for (Element e : selection) if (e instanceof DatabaseConnection) disconnect((DatabaseConnection)e, ctx);
                    handled = true;
                }
            } else if (id == 20) {
                if (elem instanceof DatabaseConnection) {
                    for (Element e : selection) if (e instanceof DatabaseConnection) deleteConnection((DatabaseConnection)e, ctx);
                    handled = true;
                }
            } else if (id == 56) {
                if (elem instanceof DatabaseConnection) {
                    // Editing a connection uses only the focused connection and ignores the rest
                    // of the selection.
                    runNewConnectionDialog( ((DatabaseConnection)elem).getConnectionName(),
                                            2);
                    handled = true;
                }
            } else if (id == NEW_OJBECT_CMD_ID) {
                // createObject is true only when the editor factory actually created an object;
                // the enclosing ObjectFolder is then refreshed so the new node appears.
                handled = createObject(action, ctx);
                if (handled) {
                    refreshParent(ctx);
                }
            } else if (id == EDIT_OBJECT_CMD_ID) {
                handled = editObject(action, ctx);
            } else if (id == CLEAR_FILTER_CMD_ID) {
                // Clearing the filter resets the folder instance behind the first tree node's
                // child filter, then updates the node's overlay. It then sends the refresh command
                // (51) back through handleEvent, which takes the refresh branch for the same
                // context.
                TNode node = ExplorerContext.getFirstTNode(ctx);
                if (node != null) {
                    AbstractDatabaseFilter filter = (AbstractDatabaseFilter)node.getChildFilter();
                    if (filter != null) {
                        DBContainerInstance inst = filter.getFolderInstance();
                        inst.clearFilter();
                        DatabaseOverlayClient.updateOverlay(node.getData());
                        IdeAction refresh = IdeAction.find(51);
                        if (refresh != null) {
                            handleEvent(refresh, ctx);
                        }
                    }
                }
                // Set even when there is no tree node or filter, so the parent controller never
                // receives clear-filter commands from the navigator.
                handled = true;
            }
        }

        // The parent is called only when no branch above handled the command; the || operator
        // skips the parent call once handled is true.
        return handled || m_parent.handleEvent(action, ctx);
    }

    /**
     * Reads the type, Database and factory that menuWillShow stored on the action; without a
     * factory it returns false. A provider listener is attached before the factory runs, so the
     * add notification raised during creation is not missed.
     */
    private boolean createObject(IdeAction action, Context ctx) {
    	boolean handled = false;
        String type = (String)action.getValue(OBJECT_TYPE_KEY);
        final Database db = (Database)action.getValue(DATABASE_KEY);
        DBEditorFactory factory = (DBEditorFactory)action.getValue(DB_EDITOR_FACTORY_KEY);
        if (factory != null) {
            // Add listener to the database to be notified when object is added,
            // code below attempts to add new node to explorer.
            DBObjectProviderListener l = new DBObjectProviderAdapter() {
                @Override
                public void schemaObjectsAdded(DBObjectProvider provider, Schema schema, SchemaObject[] objs) {
                    // The context element is taken to be an ObjectFolder because the New Object
                    // item is only added to the menu for a single selected ObjectFolder.
                    ObjectFolder folder = (ObjectFolder)ctx.getElement();

                    URL parentURL = folder.getURL();
                    // Only added objects whose type equals the folder's base type become nodes in
                    // this folder; other objects in the same notification are ignored.
                    String type = DBURLFormatHelper.getBaseType(parentURL);

                    if (objs != null) {
                        // Matching names are collected, then the array is cut to size. For
                        // example, three added objects of which two match give count 2, and the
                        // three-slot array is copied into a two-slot one.
                        String[] names = new String[objs.length];
                        int count = 0;
                        for (SchemaObject obj: objs) {
                            if (ModelUtil.areEqual(obj.getType(), type)) names[count++] = obj.getName();
                        }
                        if (count < names.length) {
                            String[] tmp = names;
                            names = new String[count];
                            System.arraycopy(tmp, 0, names, 0, count);
                        }

                        TNode node = ExplorerContext.getFirstTNode(ctx);
                        if (node != null) {
                            ObjectFilter filter = (ObjectFilter)node.getChildFilter();
                            if (filter != null) {
                                DBFolderInstance inst = (DBFolderInstance)filter.getFolderInstance();
                                List<DatabaseNode> adds = new ArrayList<DatabaseNode>();
                                try {
                                    // The folder instance loads child instances for exactly these
                                    // names, and each one is turned into a node under the folder's
                                    // URL; factories that return null are skipped.
                                    for (DBObjectInstance objInst: inst.getChildren(names, true)) {
                                        DatabaseNode objNode = 
                                            DatabaseNavigatorElementFactory.createObjectNode(parentURL, objInst);
                                        if (objNode != null) adds.add(objNode);
                                    }
                                } catch (SQLException ex) {
                                    ExceptionHandler.handleException(ex);
                                } catch (AbortException ex) {
                                    // There is nothing to do
                                    adds.clear();
                                }
                                // Fires even when the list is empty.
                                UpdateMessage.fireChildrenAdded(folder, adds);
                            }
                        }
                    }

                    // The listener removes itself after the first notification, whether or not
                    // objs was null, so only the add from this creation is handled.
                    db.removeProviderListener(this);
                }
            };
            db.addProviderListener(l);
            // A non-null result from createDBObject counts as success. On failure the listener is
            // removed at once, because no add notification will arrive to remove it.
            handled = factory.createDBObject(null, db, type) != null;
            if (!handled)
                db.removeProviderListener(l);
        }
        return handled;
    }

    /**
     * Takes one of two paths. A TextNode is opened in an editor. A DatabaseNode of an editable
     * type, with alter permission, is opened in its type's edit dialog through its
     * DBEditorFactory. Any other node is left unhandled.
     */
    private boolean editObject(IdeAction action, Context ctx) {
        boolean handled = false;
        final Node n = ctx.getNode();
        if (n instanceof TextNode) {
            // A fresh IDE context is built around the node and given the default project before
            // the editor opens.
            Context context = Context.newIdeContext((Element)ctx.getNode());
            OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
            openEditorOptions.setFlags(1);
            WaitCursor waitCursor = Ide.getWaitCursor();
            context.setProject(Ide.getDefaultProject());
            try {
                // The wait cursor shows while openEditor runs; the finally block hides it even if
                // openEditor throws.
                waitCursor.show(0L);
                EditorManager.getEditorManager().openEditor(openEditorOptions);
            } finally {
                waitCursor.hide();
            }
            handled = true;
        } else if (n instanceof DatabaseNode) {
            final DatabaseNode node = (DatabaseNode)n;
            if (canEditObject(node)) {
                Database db = (Database)action.getValue(DATABASE_KEY);
                try {
                    // A null result is turned into a DBException, so the catch below reports a
                    // missing object the same way as a load failure.
                    SchemaObject so =  getSchemaObject(db, node);
                    if (so == null)
                        throw new DBException(null, "Cannot load object");
                    DBEditorFactory factory = DBEditorFactoryRegistry.getEditFactory(so, db);
                    // While the listener is attached, each update to the object fires a
                    // structure-changed message on the context element, so the tree shows changes
                    // made during the edit.
                    SchemaObjectListener l = new SchemaObjectListener() {
                        public void schemaObjectUpdated(DBObjectChange change) {
                            DatabaseNode node = (DatabaseNode)ctx.getElement();
                            UpdateMessage.fireStructureChanged(node);
                        }
                    };
                    so.addObjectListener(l);
                    handled = factory.editDBObject(so, db);
                    so.removeObjectListener(l);
                    // The parent folder is refreshed only when editDBObject reported success.
                    if (handled)
                        refreshParent(ctx);
                } catch (DBException ex) {
                    ExceptionHandler.handleException(ex);
                }
            }
        }
        return handled;
    }

    /**
     * Looks up the node's object in the Database by its TYPE, SCHEMA and name properties. The
     * API_NAME property takes priority; NAME is used only when API_NAME is null.
     */
    private static SchemaObject getSchemaObject(Database db, DatabaseNode node) 
        throws DBException {
        String objName = (String)node.getProperty( "API_NAME");
        if( objName == null) {
            objName = (String)node.getProperty("NAME");
        }
        return db.getObject((String)node.getProperty("TYPE"),
                            db.getSchema((String)node.getProperty("SCHEMA")),
                            objName);
    }

    /**
     * Both conditions are needed: the type must be in EDITABLE_TYPES, and the permission registry
     * must allow ALTER on a DBObject built from the node. A null or unlisted type returns false
     * without checking permissions.
     */
    private static boolean canEditObject(DatabaseNode node) {
        String type = (String)node.getProperty("TYPE");
        if (EDITABLE_TYPES.contains(type)) {
            DBObject dbObject = new DBObject(node);
            return PermissionRegistry.canAlter(dbObject);
        } else {
            return false;
        }
    }

    /**
     * Refresh the parent of the selected (single) node
     * @param ctx
     */
    public void refreshParent(Context ctx) {
        // Nothing happens unless the context yields a single tree node and the view is a
        // NavigatorWindow.
        TNode tNode = ExplorerContext.getSingleTNode(ctx);
        if (tNode != null) {
            View v = ctx.getView();
            if (v instanceof NavigatorWindow) {
                // Refresh parent in tree
                tNode = tNode.getAncestorTNode(ObjectFolder.class, false);
                TreeExplorer tree = ((NavigatorWindow)v).getTreeExplorer();
                tree.refresh(tNode);
            }
        }

    }

    /**
     * Refresh the selected (single) node
     * @param ctx
     */
    public void refreshNode(Context ctx) {
        // Same guards as refreshParent, but the selected node itself is refreshed.
        TNode tNode = ExplorerContext.getSingleTNode(ctx);
        if (tNode != null) {
            View v = ctx.getView();
            if (v instanceof NavigatorWindow) {
                // Refresh local
                TreeExplorer tree = ((NavigatorWindow)v).getTreeExplorer();
                tree.refresh(tNode);
            }
        }
    }

    /**
     * Update the state of the action.
     */
    @Override
      public boolean update(IdeAction action, Context ctx) {
        // Sets enabled state for the same command ids that handleEvent runs. The method returns
        // true only when a branch here dealt with the action; otherwise the parent decides.
        boolean result = false;
        if (DatabaseNavigatorManager.isDatabaseNavigatorContext(ctx)) {
            final Element sel = ctx.getElement();
            int id = action.getCommandId();
            if (id == 51) {
                View v = ctx.getView();
                TreeExplorer exp = ((NavigatorWindow)v).getTreeExplorer();
                TNode tnode = ExplorerContext.getSingleTNode(ctx);
                if (tnode != null) {
                    Object data = tnode.getData();
                    boolean enabled = false;
                    // Database nodes are always refreshable. For any other data, the tree explorer
                    // is asked whether its class can be refreshed.
                    if (data instanceof DatabaseNode) {
                        enabled = true;
                    } else {
                        enabled = exp.canRefresh(tnode, data.getClass());
                    }
                    action.setEnabled(enabled);
                    result = true;
                }
            } else if (id == FILTER_CMD_ID) {
                action.setEnabled(isFilterable(sel));
                result = true;
            } else if (id == CLEAR_FILTER_CMD_ID) {
                // Clear Filter is enabled only when the folder instance reports an active filter.
                // With no node or filter, the enabled state is left as it was but the action still
                // counts as handled.
                TNode node = ExplorerContext.getFirstTNode(ctx);
                if (node != null) {
                    AbstractDatabaseFilter filter = (AbstractDatabaseFilter)node.getChildFilter();
                    if (filter != null) {
                        DBContainerInstance inst = filter.getFolderInstance();
                        action.setEnabled(inst.isFiltered());
                    }
                }
                result = true;
            } else if (id == OPEN_CMD_ID) {
                // Connect depends only on the focused element: it is enabled for a connection that
                // is not open. Disconnect below is the reverse.
                action.setEnabled(sel instanceof DatabaseConnection &&
                                  !((DatabaseConnection)sel).isOpen());
                result = true;
            } else if (id == CLOSE_CMD_ID) {
                action.setEnabled(sel instanceof DatabaseConnection &&
                                  ((DatabaseConnection)sel).isOpen());
                result = true;
            } else if (id == 20) {
                action.setEnabled(sel instanceof DatabaseConnection);
                result = true;
            } else if (id == 56) {
                action.setEnabled(sel instanceof DatabaseConnection);
                result = true;
            } else if (id == NEW_OJBECT_CMD_ID) {
                String type = (String)action.getValue(OBJECT_TYPE_KEY);
                Database db = (Database)action.getValue(DATABASE_KEY);
                DBEditorFactory factory = (DBEditorFactory)action.getValue(DB_EDITOR_FACTORY_KEY);
                // New Object is enabled only when the menu stored a factory and that factory
                // agrees it can create the stored type in the stored Database.
                action.setEnabled(factory != null && factory.canCreateDBObject(null, db, type));
                result = true;
            } else if (id == EDIT_OBJECT_CMD_ID) {
                // A TextNode can always be opened. For a DatabaseNode the editability rule from
                // canEditObject applies, and for other elements the enabled state is left
                // unchanged.
                if (sel instanceof TextNode) {
                    action.setEnabled(true);
                } else if (sel instanceof DatabaseNode) {
                    action.setEnabled(canEditObject((DatabaseNode)sel));
                }
                result = true;
            } else if (id == EXP_CONN_CMD_ID) {
                int numConns = 0;
                try {
                    numConns = Connections.getInstance().getCm().getConnectionNames().length;
                } catch (IOException e) {
                    //TODO log exception
                }
                
                // Export needs at least one saved connection name; a failed name lookup leaves the
                // count at 0, so export is disabled.
                if (numConns < 1) {
                    action.setEnabled(false);
                }
                else {
                    action.setEnabled(true);                 
                }
            }
        }
        return result || m_parent.update(action, ctx);
    }

    /**
     * Filtering is offered on object folders and on the other-schemas folder only.
     */
    private boolean isFilterable(Element sel) {
        return (sel instanceof ObjectFolder || sel instanceof OtherSchemasFolder);
    }

    /**
     * Adds navigator items to the IDE context menu. The items are created on the first showing and
     * reused after that, and the first selected element picks which of them appear.
     */
    private static class NavigatorMenuListener implements ContextMenuListener {
        // Context Menu Actions
        private JMenuItem m_NewConn;
        private JMenuItem m_import;
        private JMenuItem m_export;
        private JMenuItem m_connect;
        private JMenuItem m_disconnect;
        private JMenuItem m_delete;
        private JMenuItem m_editConnection;
        private JMenuItem m_refresh;
        private JMenuItem m_filter;
        private JMenuItem m_clearFilter;
        private JMenuItem m_newObject;
        private JMenuItem m_editObject;

        public void menuWillShow(ContextMenu menu) {
            Context ctx = menu.getContext();
            // check if menu is in Database Navigator
            if (DatabaseNavigatorManager.isDatabaseNavigatorContext(ctx)) {
                // The IDE's default New entry is removed before the navigator's own items are
                // added.
                menu.remove(NavigatorConstants.New);
                Element[] els = ctx.getSelection();
                boolean multiple = els.length > 1;
                // The first selected element decides the menu. Most single-element branches are
                // skipped when several elements are selected, but the Databases root and the
                // other-schemas folder get their items whatever the selection size.
                Element e = els[0];
                // Must run before the menu.add calls below, because it creates the items they add.
                buildMenus(menu);
                // Databases
                if (e instanceof Databases) {
                    menu.add(m_NewConn, 1.0F);
                    menu.add(m_import, 1.0F);
                    menu.add(m_export, 1.0F);
                // Single connection
                } else if (!multiple && e instanceof DatabaseConnection) {
                    menu.add(m_connect, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_CNXN_CTXT);
                    menu.add(m_disconnect,JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_CNXN_CTXT);
                    menu.add(m_delete, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_CNXN_CTXT);
                    menu.add(m_editConnection, JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
                // Single folder
                } else if (!multiple && e instanceof ObjectFolder) {
                    JMenuItem newItem = null;
                    ObjectFolder folder = (ObjectFolder)e;
                    DBFolderInstance inst = folder.getFolderInstance();
                    String type = inst.getType();
                    // The Database comes from the static cache, so repeated right-clicks on
                    // folders of one connection reuse a single Database.
                    final Database db = getDatabase(folder.getConnectionName());
                    if (db != null) {
                        // The create factory registered for this Database and folder type decides
                        // whether a New item appears at all; with no factory the folder shows only
                        // the refresh and filter items.
                        DBEditorFactory factory = DBEditorFactoryRegistry.getCreateFactory(db, type);
                        if (factory != null) {
                            String lbl = factory.getCreateLabel(type);
                            newItem = m_newObject;
                            Action action = newItem.getAction();
                            // The menu label comes from the factory. It is stripped of its
                            // mnemonic marker for the name, and its key code is stored separately,
                            // the same way the static actions are built.
                            action.putValue(Action.NAME, StringUtils.stripMnemonic(lbl));
                            action.putValue(Action.MNEMONIC_KEY, new Integer(StringUtils.getMnemonicKeyCode(lbl)));
                            action.putValue(Action.SMALL_ICON, DBTypeDisplayRegistry.getNodeIcon(type));
                            // These values stay on the shared action after the menu closes;
                            // createObject and update read them back later.
                            action.putValue(OBJECT_TYPE_KEY, type);
                            action.putValue(DATABASE_KEY, db);
                            action.putValue(DB_EDITOR_FACTORY_KEY, factory);
                        }
                    }
                    if (newItem != null) {
                        menu.add(newItem, 1.0F);
                        ((IdeAction)newItem.getAction()).updateAction(menu.getContext());
                    }
                    menu.add(m_refresh, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                    menu.add(m_filter, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                    menu.add(m_clearFilter, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                } else if (e instanceof OtherSchemasFolder) { // Other Schemas
                    menu.add(m_refresh, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                    menu.add(m_filter, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                    menu.add(m_clearFilter, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                } else {
                    JMenuItem editItem = null;
                    // A TextNode always gets the edit item. A DatabaseNode gets it only when its
                    // connection's Database loads and canEditObject allows it; type, Database and
                    // URL are then stored on the action.
                    if (!multiple && e instanceof TextNode) {
                        editItem = m_editObject;
                    } else if (!multiple && e instanceof DatabaseNode) {
                        DatabaseNode node = (DatabaseNode)e;
                        String cName = (String)node.getProperty("ConnectionName");
                        String type = (String)node.getProperty("TYPE");
                        final Database db = getDatabase(cName);
                        if (db != null && canEditObject(node)) {
                            editItem = m_editObject;
                            Action action = editItem.getAction();
                            action.putValue(OBJECT_TYPE_KEY, type);
                            action.putValue(DATABASE_KEY, db);
                            action.putValue(OBJECT_URL, node.getURL());
                        }
                    }
                    if (editItem != null)
                        menu.add(editItem, e instanceof TextNode ? 1 : JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
                }
            }
        }

        public void menuWillHide(ContextMenu menu) {
            // Not handling menuWillHide.
        }

        /**
         * A ChildObjectElement is resolved to a navigation point through its nearest
         * RunnableSourceNode ancestor and reported as handled even when no point is found. A
         * DatabaseSourceNode is expanded but reported as unhandled, so the default action still
         * runs for it.
         */
        public boolean handleDefaultAction(Context ctx) {
            boolean handled = false;
            NavigationPoint navPoint = null;
            if (DatabaseNavigatorManager.isDatabaseNavigatorContext(ctx)) {
                Element e = ctx.getElement();
                if (e instanceof ChildObjectElement) {
                    TNode tn = ExplorerContext.getSingleTNode(ctx);
                    if (tn != null) {
                        RunnableSourceNode rsn = 
                            (RunnableSourceNode)tn.getAncestor(RunnableSourceNode.class, true);
                        if (rsn != null)
                            navPoint = rsn.getNavigationPoint((ChildObjectElement)e);
                    }
                    handled = true;
                } else if (e instanceof DatabaseSourceNode) {
                    TNode node = ExplorerContext.getFirstTNode(ctx);
                    TreeExplorer explorer = node.getOwner();
                    explorer.expand(node, false);
                    handled = false;
                }
            }
            // When a navigation manager exists, it carries out the navigation; otherwise the point
            // navigates itself. Any exception is printed and does not reach the caller.
            if (navPoint != null) {
                NavigationManager mgr = NavigationManager.getNavigationManager();
                try {
                    if (mgr != null) {
                        mgr.navigateTo(navPoint);
                    } else {
                        navPoint.navigate(); 
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return handled;
        }

        /**
         * Create the context menu items once.
         */
        private void buildMenus(MenuManager mgr) {
            // m_NewConn serves as the marker for all items, because they are all created together
            // in this block.
            if (m_NewConn == null) {
                m_NewConn = mgr.createMenuItem(ACTION_NEW_CONN);
                m_import = mgr.createMenuItem(ACTION_IMP_CONN);
                m_export = mgr.createMenuItem(ACTION_EXP_CONN);
                m_connect = mgr.createMenuItem(ACTION_CONNECT);
                m_disconnect = mgr.createMenuItem(ACTION_DISCONNECT);
                m_refresh = createMenu(mgr, 51);
                m_delete = createMenu(mgr, 20);
                m_editConnection = createMenu(mgr, 56);
                m_filter = mgr.createMenuItem(ACTION_FILTER);
                m_clearFilter = mgr.createMenuItem(ACTION_CLEAR_FILTER);
                m_newObject = mgr.createMenuItem(ACTION_NEWOBJECT);
                m_editObject = mgr.createMenuItem(ACTION_EDITOBJECT);
            }
        }

        /**
         * Returns null when no action is registered for the id.
         */
        private JMenuItem createMenu(MenuManager mgr, int id) {
            IdeAction action = IdeAction.find(id);
            return action != null? mgr.createMenuItem(action) : null;
        }
    }

    /**
     * Opens the connection, then expands its tree node only if the connection is now open and the
     * context holds exactly one tree node; with a multiple selection nothing is expanded.
     */
    private static void connect(DatabaseConnection conn, Context ctx) {
        conn.ensureOpen();

        if (conn.isOpen()) {
            TNode[] tnodes = ExplorerContext.getTNodes(ctx);
            if (tnodes.length == 1) {
                final TNode tNode = tnodes[0];
                final TreeExplorer explorer = tNode.getOwner();
                explorer.expand(tNode, false);
            }
        }
    }

    /**
     * Closes the connection node through the IDE's close-node command. A null context is replaced
     * by one built from the connection, which is how ConnectionAdapter calls it.
     */
    private static boolean disconnect(DatabaseConnection conn, Context ctx) {
        assert conn != null;
        boolean result = false;
        if (ctx == null) ctx = Context.newIdeContext(conn);
        final Command closeCmd = CommandProcessor.createCommand("oracle.ide.cmd.CloseNodeCommand", ctx);
        // Any exception from the close command is reported, and false tells the caller the
        // disconnect did not happen.
        try {
            CommandProcessor.getInstance().invoke(closeCmd);
            result = true;
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return result;
    }

    /**
     * Asks for confirmation first. It then closes every open editor whose node is an IViewerNode,
     * or a PlSqlNode whose URL protocol is not "file". This filter does not check which connection
     * an editor belongs to.
     */
    private static void deleteConnection(DatabaseConnection conn, Context ctx) {
        assert conn != null;
        String connName = conn.getConnectionName();
        String msg = DatabaseNavigatorResources.format(5, connName);
        if (MessageDialog.confirm(null, msg, DatabaseNavigatorResources.getString(6), null, true)) {
          
            List<Editor> eds = EditorManager.getEditorManager().getAllEditors();
            List<Editor> toClose = new ArrayList<Editor>();

            for (Editor e : eds) {
                if (e.getContext().getNode() instanceof IViewerNode) {
                    toClose.add(e);
                } else if (e.getContext().getNode() instanceof PlSqlNode && !e.getContext().getNode().getURL().getProtocol().equals("file")) {
                	toClose.add(e);
                }
            }
            
            EditorManager.getEditorManager().closeEditors(toClose);
            
            boolean proceed = true;
            
            // An editor that is still visible after closeEditors, for example because its close
            // was cancelled, stops the deletion, and the connection is neither disconnected nor
            // removed.
            for (Editor e : toClose) {
            	if (e.isVisible())
            		proceed = false;
            }
            
            if (proceed) {       	                             
                
	            // The descriptor is removed only when the close command succeeded. A failed
	            // disconnect keeps the connection, and an IOException on removal is reported.
	            if (disconnect(conn, ctx)) {
	                // Now delete the connection.
	                try {
	                    ConnectionManager.getInstance().removeConnectionDescriptor(connName);
	                } catch (IOException e) {
	                    ExceptionHandler.handleException(e);
	                }
	            }
            }
        }
    }

    /**
     * Lists the connection types for the database class; if that lookup throws an IOException,
     * null is passed to the editor instead. A ConnectionExpander listens only while the dialog
     * runs, so it sees only connections added by this dialog.
     */
    static void runNewConnectionDialog(String connName,int cmd)
    {
        ConnectionManager cm = ConnectionManager.getInstance();
        String[] types = null;
        try {
            types = cm.getConnectionTypeNamesForClass("CLASS_DATABASE");
        } catch (IOException ioEx) {
            types = null;
        }

        ConnectionExpander ce = new ConnectionExpander();
        cm.addConnectionListener(ce);

        ConnectionEditor connEditor = new ConnectionEditor(Ide.getMainWindow());

        // selectConnection is called only when the editor reports success; the listener is removed
        // in both cases.
        if (connEditor.runConnectionEditor(connName,cmd, types)) {
            ce.selectConnection();
        }
        cm.removeConnectionListener(ce);
        connEditor = null;
    }

    /**
     * On a cache miss the Database is loaded from Connections and cached. A DBException returns
     * null and caches nothing, so the next call tries the load again.
     */
    private static Database getDatabase(String cName) {
        Database db = s_databases.get(cName);
        if (db == null) {
            try {
                db = Connections.getInstance().getDatabase(cName);
                s_databases.put(cName, db);
            } catch (DBException e) {
                // Eat exception, just return null
            }
        }
        return db;
    }
      
    /**
     * Of the six events, only open and close do anything; the other four are empty.
     */
    private static class ConnectionAdapter implements oracle.dbtools.raptor.connections.ConnectionListener {
        public void connectionAdded(oracle.dbtools.raptor.connections.ConnectionEvent evt) {
            // Not handling do nothing.
        }
        public void connectionRemoved(oracle.dbtools.raptor.connections.ConnectionEvent evt) {
            // Not handling do nothing.
        }
        public void connectionRenamed(oracle.dbtools.raptor.connections.ConnectionEvent evt) {
            // Not handling do nothing.
        }
        public void connectionModified(oracle.dbtools.raptor.connections.ConnectionEvent evt) {
            // Not handling do nothing.
        }
        /**
         * When a connection opens elsewhere, its tree node is fetched and brought to the open
         * state as well, so the navigator matches the connection.
         */
        public void connectionOpened(oracle.dbtools.raptor.connections.ConnectionEvent evt) {
            String name = evt.getConnectionName();
            DatabaseConnection node = Databases.getConnectionNode(name, true);
            if (node != null)
                node.ensureOpen();
        }
        /**
         * The cached Database is dropped and closed first, so the next getDatabase call loads a
         * fresh one. The tree node is then disconnected if it still shows as open.
         */
        public void connectionClosed(oracle.dbtools.raptor.connections.ConnectionEvent evt) {
            String name = evt.getConnectionName();
            Database db = s_databases.remove(name);
            if (db != null)
                db.close();
            DatabaseConnection node = Databases.getConnectionNode(name, false);
            if (node != null && node.isOpen())
                disconnect(node, null);
        }
    }
    
    /**
     * Records the name of a connection added while the connection dialog is open.
     */
    private static class ConnectionExpander implements ConnectionListener {
        /**
         * Name of the last connection added while the dialog was open; each later add overwrites
         * it.
         */
        private String _cName;

        /**
         * The event source is taken to be the ConnectionDescriptor of the new connection; a null
         * source leaves the recorded name unchanged.
         */
        public void connectionAdded(ConnectionEvent e) {
            ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
            if (desc != null)
                _cName = desc.getConnectionName();
        }

        public void connectionClosed(ConnectionEvent e) 
        {// Not handling do nothing.
        }

        public void connectionModified(ConnectionEvent e) 
        {// Not handling do nothing.
        }

        public void connectionOpened(ConnectionEvent e) 
        {// Not handling do nothing.
        }

        public void connectionRemoved(ConnectionEvent e) 
        {// Not handling do nothing.
        }
        
        private void selectConnection() {
          if (_cName != null) {
            NavigatorManager mgr = NavigatorManager.getConnectionNavigatorManager();
            if (mgr != null) {
              mgr.getNavigatorWindow();
            }
          }
        }
    }

    private static class SchemaObjectWrapper {
        
        private URL m_url;
        private SchemaObject m_so;
        
        SchemaObjectWrapper(URL url, SchemaObject so) {
            m_url = url;
            m_so = so;
        }
        
        public URL getURL() {
            return m_url;
        }
        
        public SchemaObject getSchemaObject() {
            return m_so;
        }
        
        @Override
		public int hashCode() {
            return m_url.hashCode();
        }
        
        @Override
		public String toString() {
            return m_url.toString();
        }
        
        @Override
		public boolean equals(Object obj) {
            return obj == this ||
                   obj instanceof SchemaObjectWrapper && 
                   ModelUtil.areEqual(m_url, ((SchemaObjectWrapper)obj).m_url);
        }
    }
    
}
