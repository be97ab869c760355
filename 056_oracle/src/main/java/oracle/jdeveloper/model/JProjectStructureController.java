/*
 * Drives project and workspace commands in the IDE. initialize makes this object the controller
 * for several IdeActions, creates the add-to-project action, loads keyboard accelerator
 * definitions and attaches two context-menu listeners to the workspace navigator. handleEvent
 * carries out the commands: it opens the properties dialog for the context or default project,
 * runs the new-interface command, or hands open-dialog settings for workspace or project files to
 * another action. update enables those actions and sets their labels from the current context.
 * Menu items are built lazily, the first time either listener shows a popup, and are then added to
 * each popup according to the selected element and view.
 */
package oracle.jdeveloper.model;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.cmd.OpenCommandData;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.dialogs.ExceptionDialog;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.jdeveloper.cmd.NewInterfaceCommand;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.resource.CommandArb;
import oracle.jdeveloper.resource.ModelArb;

class JProjectStructureController implements Addin, Controller
{
    /**
     * Uses AddContentCommand's id, so this controller handles and updates that same action rather
     * than a separate one.
     */
    public static final int ADD_TO_PROJECT_CMD_ID = AddContentCommand.ADD_TO_PROJECT_CMD_ID;

    /**
     * Static, like addToProjectContextItem, so the one item created by buildMenus is shared by
     * every instance and every popup.
     */
    private static JMenuItem editConfigurationsDlgItem;

    private static JMenuItem addToProjectContextItem;
    /**
     * Set only at the end of buildMenus. Both listeners test it before calling buildMenus, and
     * buildMenus tests it again while holding the lock, so the items are created only once.
     */
    private static boolean menusBuilt = false;

    /**
     * Created by buildMenus and reused in every popup; the listeners read these fields, so
     * buildMenus must have run before they are used.
     */
    private JMenuItem newClassItem;
    private JMenuItem newInterfaceItem;
    /**
     * Created and disabled in initialize.
     */
    private JMenuItem emptyItem;
    private JMenuItem deleteMenuItem;

    private IdeAction  projectSettingsAction;
    private IdeAction  defaultProjectSettingsAction;
    private IdeAction  addToProjectAction;

    public JProjectStructureController()
    {
    }

    /**
     * Dispatches on the action's command id. It returns true when the id is one it owns and false
     * otherwise, including an add-to-project request whose element is neither the workspaces root
     * nor a workspace.
     */
    public boolean handleEvent(IdeAction action, Context context)
    {
        int cmdId = action.getCommandId();

        // Id 35 shows the properties dialog for the context's project and id 37 for the IDE's
        // default project. Both return true even when there is no project and no dialog is shown.
        if (cmdId == 35)
        {
            Project project = context.getProject();

            if (project != null)
                ProjectPropertiesDialog.showDialog(project);
            return true;
        }
        else if (cmdId == 37)
        {
            Project project = Ide.getDefaultProject();

            if (project != null)
                ProjectPropertiesDialog.showDialog(project);
            return true;
        }
        else if (cmdId == NewInterfaceCommand.CMD_ID)
        {
            CommandProcessor cmdProc = CommandProcessor.getInstance();
            // Builds a Command from the action's command name and binds it to this context.
            // buildMenus sets that name with setCommand. A failure is shown in an exception dialog
            // instead of being thrown, and the event still counts as handled.
            Command cmd = CommandProcessor.createCommand(action.getCommand(), context);

            try
            {
                cmdProc.invoke(cmd);
            }
            catch (Exception ex)
            {
                ExceptionDialog.showExceptionDialog(context, ex);
            }
            return true;
        }
        else if (cmdId == ADD_TO_PROJECT_CMD_ID)
        {
            Element element = context.getElement();
            if (element == null) {
                return false;
            }

            // The title and filter stay null unless the element matches one of the two cases
            // below. In that case urlFilter stays null and the method falls through to return
            // false.
            OpenCommandData data =
                new OpenCommandData(true);
            String openTitle = null;
            DefaultURLFilter urlFilter = null;

            // The data check comes first. An element wrapping the Workspaces root gets a ".jws"
            // filter with strings 135 and 136, and a Workspace element gets a ".jpr" filter with
            // strings 137 and 138.
            if (element.getData() instanceof Workspaces)
            {
                openTitle = ModelArb.getString(135);

                urlFilter = new DefaultURLFilter(ModelArb.getString(136));
                urlFilter.addExtension(".jws");
            }
            else if (element instanceof Workspace)
            {
                openTitle = ModelArb.getString(137);

                urlFilter = new DefaultURLFilter(ModelArb.getString(138));
                urlFilter.addExtension(".jpr");
            }

            if (urlFilter != null)
            {
                data.dialogTitle = openTitle;
                data.urlFilter   = urlFilter;

                // Passes the dialog settings to the action with id 9 through its "UserData" value.
                // The finally block clears it so that a later run of that action, from anywhere,
                // does not pick up this title and filter.
                IdeAction action2 = IdeAction.find(9);

                action2.putValue("UserData",
                                 data);

                try
                {
                    action2.performAction(context);
                }
                catch (Exception ex2)
                {
                    // Errors here are shown with the javatools ExceptionDialog parented to the
                    // main window, not with the ide ExceptionDialog used above.
                    oracle.javatools.dialogs.ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex2);
                }
                finally
                {
                    action2.putValue("UserData", null);
                }
                return true;
            }

            return false;
        }
        else
            return false;
    }


    /**
     * Sets enabled state and labels before an action is shown. It returns true only for the
     * branches that set that state; any other id returns false.
     */
    public boolean update(IdeAction action, Context context)
    {
        int cmdId = action.getCommandId();
        if (cmdId == 35)
        {
            // Id 37 has no branch here; initialize enables it once and it stays enabled.
            boolean enabled = (context.getProject() != null);
            action.setEnabled(enabled);
            return true;
        }
        else if (cmdId == ADD_TO_PROJECT_CMD_ID)
        {
            Element element = context.getElement();
            String label = null;
            boolean enableAction = false;

            if (element == null) {
                return false;
            }

            // The label depends on the selection. For the workspaces root or a workspace, string
            // 43 is formatted with the element's short label. For a project element, or any
            // context that has a project, it is string 42. Otherwise the label stays null and the
            // action is disabled.
            if ((element.getData() instanceof Workspaces) ||
                element instanceof Workspace)
            {
                label = ModelArb.format(43,
                                        element.getShortLabel());

                enableAction = true;
            }
            else if (element instanceof Project || context.getProject() != null)
            {
                label = ModelArb.getString(42);

                enableAction = true;
            }

            action.setEnabled(enableAction);
            action.putValue(IdeAction.NAME, StringUtils.stripMnemonic(label));
            return true;
        }
        else if (cmdId == 21)
        {
            // Handled only when the view is the ProjectNavigatorWindow. The target is the
            // container of the first selected element: for a project, its workspace; for a
            // workspace, the workspaces root; for any other element, its project. For example,
            // selecting a project in a workspace labelled "App" formats string 224 with "App".
            String target = null;
            View view = context != null ? context.getView() : null;
            if (view instanceof ProjectNavigatorWindow)
            {
                Element[] selection = context.getSelection();
                if (selection != null && selection.length > 0)
                {
                    if (selection[0] instanceof Project)
                    {
                        target = context.getWorkspace().getShortLabel();
                        action.setEnabled(true);
                    }
                    else if (selection[0] instanceof Workspace)
                    {
                        target = Ide.getWorkspaces().getShortLabel();
                        action.setEnabled(true);
                    }
                    else if (selection[0] == Ide.getWorkspaces() ||
                             selection[0].getData() == Ide.getWorkspaces())
                    {
                        action.setEnabled(false);
                    }
                    else
                    {
                        Project project = context.getProject();
                        if (project != null)
                        {
                            target = project.getShortLabel();
                            action.setEnabled(true);
                        }
                    }
                }

                // With no target, the plain label 223 is used. Otherwise 224 is formatted with the
                // target name.
                String label = null;
                if (target == null)
                    label = IdeArb.getString(223);
                else
                    label = IdeArb.format(224, target);

                action.putValue(IdeAction.NAME, label);
                return true;
            }
        }
        else if (cmdId == NewInterfaceCommand.CMD_ID)
        {
            // Checks for a null context before asking it for a project.
            boolean enabled = context != null && context.getProject() != null;
            action.setEnabled(enabled);
            return true;
        }
        return false;
    }


    /**
     * Finds the action with id 35 only when the field is still null; initialize normally fills the
     * field first.
     */
    private IdeAction getProjectSettingsAction()
    {
        if (projectSettingsAction == null)
            projectSettingsAction = IdeAction.find(35);

        return projectSettingsAction;
    }


    /**
     * Called with a popup as the MenuManager. The weights passed to createMenuItem decide where
     * each item sits in the menu.
     */
    private synchronized void buildMenus(MenuManager mgr)
    {
        if (! menusBuilt)
        {
            // Action 8 is created with no controller, so this class neither handles nor updates
            // it; it is only enabled here.
            IdeAction action = getAction(8,
                                         IdeArb.getString(50),
                                         IdeArb.getInteger(51),
                                         IdeArb.getInstance(),
                                         52,
                                         null);

            action.setEnabled(true);
            newClassItem = mgr.createMenuItem(action, 1.0f);

            action = getAction(NewInterfaceCommand.CMD_ID,
                               CommandArb.getString(5),
                               CommandArb.getInteger(6),
                               CommandArb.getInstance(),
                               7,
                               this);

            // Gives the action the command name that handleEvent later turns into a Command.
            action.setCommand(NewInterfaceCommand.CMD_NAME);
            action.setEnabled(true);
            newInterfaceItem = mgr.createMenuItem(action, 1.0f);

            editConfigurationsDlgItem =
              mgr.createMenuItem(getProjectSettingsAction(),
                                 MenuConstants.WEIGHT_TOOLS_PROJECT_PROPERTIES);


            // Looks up the add-to-project action by id; initialize is where this controller
            // creates it with getAction.
            action = IdeAction.find(ADD_TO_PROJECT_CMD_ID);

            addToProjectContextItem =
              mgr.createMenuItem(action, MenuConstants.WEIGHT_FILE_ADD_TO_PROJECT);

            action = IdeAction.find(20);
            deleteMenuItem = mgr.createMenuItem(action, MenuConstants.WEIGHT_FILE_ERASE);
            menusBuilt = true;
        }
    }
    
    /**
     * True only when the view is a NavigatorWindow managed by the workspace navigator manager. It
     * is used to limit the new class and new interface items to that navigator.
     */
    static boolean isSystemNavigator(View view)
    {
        final NavigatorManager manager = NavigatorManager.getWorkspaceNavigatorManager();
        return viewNavigatorMatchesManager( view, manager );
    }

    private static boolean isApplicationNavigator(View view)
    {
        final NavigatorManager manager = NavigatorManager.getApplicationNavigatorManager();
        return viewNavigatorMatchesManager( view, manager );
    }

    /**
     * Covers two navigators: views from either the connection manager or the app-server manager
     * count as connection navigators.
     */
    private static boolean isConnectionNavigator(View view)
    {
        final NavigatorManager manager = NavigatorManager.getConnectionNavigatorManager();
        final NavigatorManager manager2 = NavigatorManager.getAppServerNavigatorManager();
        
        return viewNavigatorMatchesManager( view, manager ) ||
               viewNavigatorMatchesManager( view, manager2 );
    }
    
    /**
     * Compares the managers by identity. Any view that is not a NavigatorWindow, including null,
     * gives false.
     */
    private static boolean viewNavigatorMatchesManager(View view, NavigatorManager manager)
    {
        if (view instanceof NavigatorWindow)
        {
            NavigatorWindow navWin = (NavigatorWindow) view;
            NavigatorManager navMgr = navWin.getManager();
            
            return (navMgr == manager);
        }
        else
            return false;
    }

    /**
     * Registers this object as controller for actions 35 and 37 and for the file-remove action,
     * then sets up the add-to-project action and the navigator listeners.
     */
    public void initialize()
    {
        Ide.getMenubar();

        projectSettingsAction = IdeAction.find(35);
        projectSettingsAction.addController(this);

        defaultProjectSettingsAction = IdeAction.find(37);
        defaultProjectSettingsAction.addController(this);
        defaultProjectSettingsAction.setEnabled(true);

        IdeAction removeFileAction = IdeActions.getFileRemoveFromIDEAction();
        removeFileAction.addController(this);

        // Formats string 43 with an empty name. The mnemonic key code is read from the label
        // before stripMnemonic removes the marker.
        String label = ModelArb.format(43, "");
        addToProjectAction = getAction(ADD_TO_PROJECT_CMD_ID,
                                       StringUtils.stripMnemonic(label),
                                       new Integer(StringUtils.getMnemonicKeyCode(label)),
                                       ModelArb.getInstance(),
                                       45,
                                       this);

        emptyItem = new JMenuItem(IdeArb.getString(233));
        emptyItem.setEnabled(false);

        KeyStrokeContextRegistry kscr = Ide.getKeyStrokeContextRegistry();

        // The accelerator file path is resolved through this class's own class loader.
        kscr.addAcceleratorDefinitionFile(getClass().getClassLoader(),
                                          "oracle/jdeveloper/model/projectaccelerators.xml");

        final NavigatorManager navMgr =
          NavigatorManager.getWorkspaceNavigatorManager();

        // One listener instance serves both Workspaces and Project elements. Node elements get a
        // separate NodeMenuListener.
        final JProjectMenuListener jpmListener = new JProjectMenuListener();
        
        navMgr.addContextMenuListener(jpmListener,
                                      Workspaces.class);

        navMgr.addContextMenuListener(jpmListener,
                                      Project.class);

        navMgr.addContextMenuListener(new NodeMenuListener(),
                                      Node.class);

        JDevTechnologies.register();
        JProjectTechnologyNotifier.initialize();
    }

    /**
     * Creates or fetches the action for cmdId with the command name the AddinManager holds for
     * that id. The action starts disabled, so it is enabled only by update or by an explicit
     * setEnabled. A null controller leaves the action without one.
     */
    private IdeAction getAction(int cmdId, String label, Integer mnemonic,
                                ArrayResourceBundle arb, int iconId,
                                Controller controller)
    {
        IdeAction action = IdeAction.get(cmdId,
                                         AddinManager.getAddinManager().getCommand(cmdId, null), // Command
                                         label,
                                         arb,
                                         iconId);
        action.setEnabled(false);
        action.putValue(IdeAction.MNEMONIC_KEY, mnemonic);
        if (controller != null)
            action.addController(controller);

        return action;
    }


    /**
     * Fills context menus for projects and the workspaces root. Its default action opens the
     * project properties.
     */
    private class JProjectMenuListener implements ContextMenuListener
    {
        public void menuWillShow(ContextMenu popup)
        {
            if (popup != null)
            {
                final Context   context = popup.getContext();

                if (context != null)
                {
                    // The popup itself serves as the MenuManager for building the items on first
                    // use.
                    if (!menusBuilt) buildMenus(popup);
                    if (context.getProject() != null)
                    {

                        if (isSystemNavigator( context.getView() ) )
                        {
                            popup.add( newClassItem,
                                       1.0F );
                            popup.add(newInterfaceItem,
                                      1.0f);
                            
                        }
                        popup.add(addToProjectContextItem,
                                  1.0f);

                        // Re-enabled every time, so whatever state the item held before has no
                        // effect in a project context.
                        editConfigurationsDlgItem.setEnabled(true);
                        popup.add(editConfigurationsDlgItem,
                                  MenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
                    }
                    else
                          popup.add(addToProjectContextItem,
                                    1.0f);
                    // The delete item appears whenever the context has a project or a workspace,
                    // whichever branch ran above.
                    if ( context.getProject() != null ||
                         context.getWorkspace() != null )
                    
                        popup.add(deleteMenuItem,
                                  MenuConstants.SECTION_FILE_ERASE_REMOVE);
                }
            }
        }


        public void menuWillHide(ContextMenu popup)
        {
        }


        public boolean handleDefaultAction(Context context)
        {
            // Runs the same path as id 35, so it shows the properties dialog for the context's
            // project and returns true.
            return handleEvent(getProjectSettingsAction(),
                               context);
        }

    }

    /**
     * Fills context menus for nodes. While such a menu is shown it listens for active-view changes
     * so that the delete item's action is updated.
     */
    private class NodeMenuListener implements ActiveViewListener, ContextMenuListener
    {
        public void menuWillShow(ContextMenu popup)
        {
            if (popup != null)
            {
                final Context   context = popup.getContext();

                if (context != null) 
                {
                    final View view = context.getView();
                
                    // Nothing is added for a null view, for the connection and app-server
                    // navigators, or for a null or Library element.
                    if ((view != null) && !isConnectionNavigator( view ))
                    {
                        final Element element = context.getElement();
                        if ((element != null) && !(element instanceof oracle.jdeveloper.library.Library))
                        {
                            if (!menusBuilt)
                                buildMenus(popup);
                            if (element instanceof Workspace)
                            {
                                popup.add(addToProjectContextItem,
                                          1.0f);
                            }
                            popup.add(deleteMenuItem,
                                      1.0f);
                            // register to listen for active view changes
                            Ide.getMainWindow().addActiveViewListener(this);
                        }
                    }
                }
            }
        }


        public void menuWillHide(ContextMenu popup)
        {
            //remove the active view listener
            Ide.getMainWindow().removeActiveViewListener(this);
        }


        public boolean handleDefaultAction(Context context)
        {
            return false;
        }

        /**
         * We get to know when a
         * view became active and at that time we want to update the
         * IdeAction associated with deleteMenuItem.
         */
        public void activeViewChanged(ActiveViewEvent e)
        {
            // The cast assumes that createMenuItem in buildMenus attached the IdeAction as the
            // item's action. updateAction makes it recompute its state for the newly active view.
            IdeAction action = (IdeAction)deleteMenuItem.getAction();
            action.updateAction();
        }
    }

}
