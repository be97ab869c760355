/*
 * Installs a system navigator at IDE start-up. initialize creates a SystemNavigatorManager, makes
 * it the workspace navigator, sets up its filters and support modules through initNavigator, and
 * adds a Workspace context menu. initNavigator registers filter factories for projects, the
 * application wrapper type and the workspaces wrapper, initializes the support modules, then calls
 * nav.initialize() as its last step. AutoSelecter watches open projects and opens newly added
 * nodes in the last active navigator. WorkspaceCML creates the Close, Remove and Properties
 * application commands once and applies them to the Workspace in the event's context.
 */
package oracle.jdevimpl.navigator;

import java.util.List;

import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.explorer.ChildFilterFactory;
import oracle.ide.model.ContentFilterFactory;
import oracle.ide.model.ContentSetFilter;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.PropertiesDialog;
import oracle.ide.navigator.ContentSetSupport;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorManager;

/**
 * Installs the system navigator.
 **/
public final class SystemNavigatorAddin implements Addin {

    public void initialize()
    {
        SystemNavigatorManager nav = new SystemNavigatorManager();
        NavigatorManager.setWorkspaceNavigatorManager(nav);
        // Only working sets are turned on here; category and composite-node support stay off.
        initNavigator(nav,true,false,false);
        // Added after initNavigator, so the listener goes onto a manager that has already been
        // initialized.
        nav.addContextMenuListener(new WorkspaceCML(), Workspace.class);

        // Open nodes newly added to projects in the last active navigator.
        String opRoot = "###"; 
        // AutoSelecter attaches itself to each project as it opens and detaches when it closes, so
        // it only hears child additions from open projects.
        Project.addProjectChangeListener(opRoot, new AutoSelecter());
    }
    
    class AutoSelecter extends ProjectChangeListener implements Observer {
        public void projectOpened(Project project) {
            project.attach(this);
        }
        public void projectClosed(Project project) {
            project.detach(this);
        }
        public void update(Object subject, UpdateMessage updateMessage) {
            // Reacts only to CHILD_ADDED with a non-empty added list; every other message is
            // ignored.
            if (updateMessage.getMessageID() == UpdateMessage.CHILD_ADDED) {
                List addedNodes = updateMessage.getAddObjects();
                if (addedNodes != null && addedNodes.size() > 0) {
                    Node theNode = null;
                    // Walks the added objects from last to first and opens the first Node that
                    // opens without an exception, then stops. For added [Node A, a String, Node
                    // B], B is tried first, and A only if opening B throws; non-Node entries are
                    // skipped.
                    for (int i = addedNodes.size(); i > 0; ) {
                        Object newChild = addedNodes.get(--i);
                        if (newChild instanceof Node) {
                            theNode = (Node)newChild;
                            // A fresh IDE context carries the project that sent the update, cast
                            // from the subject, together with the added node.
                            Context context = Context.newIdeContext();
                            context.setProject((Project)subject);
                            context.setNode(theNode);
                            try {
                                NavigatorWindow.openContextInLastActiveNavigator(context);
                                break;
                            }
                            catch (Exception e) {
                                e.printStackTrace(); 
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * The three flags choose the optional supports; the filter registrations and the general,
     * content-set and library supports are set up on every call.
     */
    static final void initNavigator(ProjectNavigatorManager nav,
                                    boolean enableWorkingSets,
                                    boolean enableCategories,
                                    boolean enableCompositeNodeSupport)
    {
        ChildFilterFactory projectFilterFactory =
            new ContentFilterFactory(Project.class);
        // Project children go through both the content-set filter and the library filter,
        // registered in that order.
        projectFilterFactory.addChildFilterHelper(new ContentSetFilter());
        projectFilterFactory.addChildFilterHelper(new LibraryFilter());
        nav.registerFilter(Project.class, projectFilterFactory);
        
        try
        {
            // The application wrapper type is loaded by name at run time; if that fails, the
            // exception is printed, this filter is not registered, and the rest of the setup still
            // runs.
            Class workspaceType = Class.forName("oracle.ide.navigator.ApplicationWrapper");
            ChildFilterFactory applicationFilterFactory =
                new ContentFilterFactory(workspaceType);
            applicationFilterFactory.addChildFilterHelper(new ApplicationFilter());
            nav.registerFilter(workspaceType, applicationFilterFactory);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        ChildFilterFactory applicationsFilterFactory =
            new ContentFilterFactory(WorkspacesWrapper.class);
        applicationsFilterFactory.addChildFilterHelper(new ApplicationsFilter());
        nav.registerFilter(WorkspacesWrapper.class, applicationsFilterFactory);

        GeneralSupport.init(nav);
    	ContentSetSupport.init(nav);
    	LibrarySupport.init(nav);
        // WORKING_SETS
        if (enableWorkingSets) {
            WorkingSetSupport.init(nav);
        }
        if (enableCategories) {
           	CategorySupport.init(nav);
        }
        if (enableCompositeNodeSupport) {
            CompositeNodeSupport.init(nav);
        }
    	// Runs after every filter and support is registered, so the manager starts with them all
    	// in place.
    	nav.initialize();
    }
    
    /**
     * Controller and menu listener for the Workspace context menu; a single instance registers
     * itself with the close, remove and properties actions and handles all three.
     */
    private static final class WorkspaceCML implements Controller, ContextMenuListener
    {

        WorkspaceCML()
        {
            // The close action is built by field initializers, which run before this body, so it
            // can be used here; the other two actions are built below.
            _closeApplicationAction.addController(this);

            _removeApplicationID =
                Ide.findOrCreateCmdID(REMOVE_APPLICATION_CMD_ID);
            _removeApplicationAction =
                IdeAction.get(_removeApplicationID,
                              REMOVE_APPLICATION_CMD_ID,
                              Res.getString(Res.REMOVE_APPLICATION_MENU_ITEM));
            _removeApplicationAction.addController(this);

            _applicationPropertiesID =
                Ide.findOrCreateCmdID(APPLICATION_PROPERTIES_CMD_ID);
            _applicationPropertiesAction =
                IdeAction.get(_applicationPropertiesID,
                              APPLICATION_PROPERTIES_CMD_ID,
                              Res.getString(Res.APPLICATION_PROPERTIES_MENU_ITEM));
            _applicationPropertiesAction.addController(this);
        }

        public boolean handleDefaultAction(Context context)
        {
          return false;
        }

        public void menuWillHide(ContextMenu menu)
        {
        }

        /**
         * Menu items are created on the first show and reused afterwards. Close and Remove are
         * added every time, Properties only when the Application properties dialog has a panel;
         * all three share one weight.
         */
        public void menuWillShow(ContextMenu menu)
        {
            maybeInitMenuItems(menu);
            menu.add(_closeApplicationMenuItem,
                     MenuConstants.WEIGHT_FILE_REMOVE_FROM_CONTAINER);
            menu.add(_removeApplicationMenuItem,
                     MenuConstants.WEIGHT_FILE_REMOVE_FROM_CONTAINER);
            PropertiesDialog applicationPropertiesDialog =
              PropertiesDialog.getInstance("Application");
            if (applicationPropertiesDialog.hasPanel())
            {
                menu.add(_applicationPropertiesMenuItem,
                         MenuConstants.WEIGHT_FILE_REMOVE_FROM_CONTAINER);
            }
        }

        /**
         * Acts only when the context has a workspace, and returns true in every case, including
         * when no workspace is set or the id matches none of the three commands.
         */
        public boolean handleEvent(IdeAction action, Context context)
        {
            Workspace workspace = context.getWorkspace();
            if (workspace != null)
            {
                int id = action.getCommandId();
                if (id == _closeApplicationID)
                {
                    // Closing goes through the command processor with the original context; a
                    // failure is printed, not rethrown.
                    Command command =
                        CommandProcessor.createCommand("oracle.ide.cmd.CloseNodeCommand",
                                                       context);
                    try
                    {
                        CommandProcessor.getInstance().invoke(command);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (id == _removeApplicationID)
                {
                    IdeAction removeAction =
                      IdeActions.getFileRemoveFromIDEAction();
                    try
                    {
                        // A copy of the context gets the workspace as its node and no project, so
                        // the IDE's remove action receives the workspace itself while the caller's
                        // context stays unchanged.
                        Context contextForRemoval = new Context(context);
                        contextForRemoval.setNode(context.getWorkspace());
                        contextForRemoval.setProject(null);
                        removeAction.performAction(contextForRemoval);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (id == _applicationPropertiesID)
                {
                    PropertiesDialog applicationPropertiesDialog =
                      PropertiesDialog.getInstance("Application");
                    // The dialog is shown for the workspace taken from the context at the start of
                    // this method.
                    applicationPropertiesDialog.showDialog(workspace);
                }
            }
            return true;
        }

        /**
         * Enables each of the three actions only while the context has a workspace; with no
         * workspace selected they show disabled.
         */
        public boolean update(IdeAction action, Context context)
        {
            Workspace workspace = context.getWorkspace();
            action.setEnabled(workspace != null);
            return true;
        }

        private void maybeInitMenuItems(MenuManager menuManager)
        {
            // Only the close item is tested because all three items are assigned together, so one
            // null check covers them.
            if (_closeApplicationMenuItem == null)
            {
                _closeApplicationMenuItem =
                  menuManager.createMenuItem(_closeApplicationAction);
                _removeApplicationMenuItem =
                  menuManager.createMenuItem(_removeApplicationAction);
                _applicationPropertiesMenuItem =
                  menuManager.createMenuItem(_applicationPropertiesAction);
            }
        }

        // close command
        private static final String CLOSE_APPLICATION_CMD_ID =
          "oracle.jdevimpl.navigator.SystemNavigatorAddin.CLOSE_APPLICATION";
        /**
         * Resolved during field initialization, before the constructor body; the id string is a
         * compile-time constant, so it is ready by then.
         */
        private final int _closeApplicationID =
          Ide.findOrCreateCmdID(CLOSE_APPLICATION_CMD_ID);
        private final IdeAction _closeApplicationAction =
          IdeAction.get(_closeApplicationID, CLOSE_APPLICATION_CMD_ID,
                        Res.getString(Res.CLOSE_APPLICATION_MENU_ITEM));
        private JMenuItem _closeApplicationMenuItem;
    
        // remove command
        private static final String REMOVE_APPLICATION_CMD_ID =
          "oracle.jdevimpl.navigator.SystemNavigatorAddin.REMOVE_APPLICATION";
        /**
         * Assigned in the constructor, unlike the close command's fields.
         */
        private final int _removeApplicationID;
        private final IdeAction _removeApplicationAction;
        private JMenuItem _removeApplicationMenuItem;

        // properties command
        private static final String APPLICATION_PROPERTIES_CMD_ID =
          "oracle.jdevimpl.navigator.SystemNavigatorAddin.APPLICATION_PROPERTIES";
        private final int _applicationPropertiesID;
        private final IdeAction _applicationPropertiesAction;
        private JMenuItem _applicationPropertiesMenuItem;
    
    }

}
