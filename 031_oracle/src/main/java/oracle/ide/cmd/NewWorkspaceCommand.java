/*
 * Runs the new-workspace dialog, creates an empty workspace at the chosen URL and, if requested,
 * creates a first project in it through the registered project command. Afterwards it shows a
 * navigator, expands the new workspace node and selects the new project once the node expands. The
 * two static flags remember the dialog's add-project and open-navigator choices between runs.
 * createEmptyWorkspace is also called from outside this class to create a workspace without the
 * rest of the flow.
 */
package oracle.ide.cmd;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectVersion;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.WorkspaceMigrator;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.NewWorkspacePanel;

public class NewWorkspaceCommand extends Command {
    /**
     * Static, so these choices are shared by every instance and carry over from one run to the
     * next.
     */
    private static boolean addProject;
    private static boolean openNavigator;

    public NewWorkspaceCommand() {
        super(0);
    }

    /**
     * A null URL from a cancelled dialog makes createEmptyWorkspace return null, which ends the
     * command early.
     */
    public int doit() throws Exception {
        URL wspURL = this.getWorkspaceURL();
        Workspace newWorkspace = createEmptyWorkspace(this.getContext(), wspURL);
        if (newWorkspace == null) {
            // CANCEL is returned when the dialog is cancelled or the workspace could not be created. OK
            // is returned on success.
            return CANCEL;
        } else {
            Project temp = null;
            if (addProject) {
                temp = createProject(this.getContext(), newWorkspace);
            }

            final Project project = temp;
            NavigatorWindow navigator = null;
            TNode wspTNode = null;
            // Shows the workspace navigator with a new context that selects the workspace and has
            // no project. The tree root is taken as the workspace node.
            if (openNavigator) {
                Context newContext = new Context(this.getContext());
                newContext.setWorkspace(newWorkspace);
                Element[] selection = new Element[]{ newWorkspace};
                newContext.setSelection(selection);
                newContext.setProject(null);
                NavigatorManager mgr = NavigatorManager.getWorkspaceNavigatorManager();
                if (mgr != null) {
                    navigator = mgr.showNavigator(newContext);
                    wspTNode = navigator.getTreeExplorer().getRoot();
                }
            } else {
                // Otherwise the navigator chosen by getNavigatorManager is searched breadth-first
                // for the workspace node, and it is shown only if that node is found.
                NavigatorManager mgr = this.getNavigatorManager();
                if (mgr != null) {
                    navigator = mgr.getNavigatorWindow();
                    wspTNode = navigator.getTreeExplorer().findTNodeBreadthFirst(newWorkspace, null);
                    if (wspTNode != null) {
                        navigator.show();
                    }
                }
            }

            // The listener is one-shot: on the first expansion it selects the project node, if
            // found under the workspace node, and then removes itself.
            if (project != null && navigator != null && wspTNode != null) {
                final JTree tree = navigator.getTreeExplorer().getJTree();
                final NavigatorWindow navWin = navigator;
                final TNode tnode = wspTNode;
                tree.addTreeExpansionListener(new TreeExpansionListener() {
                    public void treeExpanded(TreeExpansionEvent e) {
                        TNode prjTNode = navWin.findTNode(project, tnode);
                        if (prjTNode != null) {
                            navWin.getTreeExplorer().setSelected(prjTNode);
                        }

                        tree.removeTreeExpansionListener(this);
                    }

                    public void treeCollapsed(TreeExpansionEvent e) {
                    }
                });
            }

            // This expand comes after the listener is registered, so the listener sees the
            // expansion it triggers.
            if (wspTNode != null) {
                navigator.expand(wspTNode, true);
            }

            return OK;
        }
    }

    /**
     * Runs the command registered under id 3 in a context whose workspace is the new one. If no
     * such command exists, nothing runs and the result depends on the workspace's existing
     * children.
     */
    public static Project createProject(Context context, Workspace workspace) throws Exception {
        Context newCtx = Context.newIdeContext((Node)workspace);
        newCtx.setView(context.getView());
        newCtx.setWorkspace(workspace);
        AddinManager addinMgr = AddinManager.getAddinManager();
        String cmdName = addinMgr.getCommand(3, null);
        CommandProcessor cmdProc = CommandProcessor.getInstance();
        Command cmd = CommandProcessor.createCommand(cmdName, newCtx);
        if (cmd != null) {
            cmdProc.invoke(cmd);
        }

        // The project is taken to be the first child of the workspace and is cast to Project. With
        // no children the result is null, and doit then skips the project selection.
        Iterator iterator = workspace.getChildren();
        Project temp = null;
        if (iterator.hasNext()) {
            temp = (Project)iterator.next();
        }

        return temp;
    }

    /**
     * Returns null for a null URL. The work directory is set to the parent of the workspace's own
     * folder.
     */
    public static Workspace createEmptyWorkspace(Context context, URL wspURL) throws IllegalAccessException, InstantiationException {
        if (wspURL == null) {
            return null;
        } else {
            // For a workspace URL /a/b/c, the workspace folder is /a/b and the work directory is
            // /a.
            URL wspDirURL = URLFileSystem.getParent(wspURL);
            URL workDirURL = URLFileSystem.getParent(wspDirURL);
            Workspaces workspaces = Ide.getWorkspaces();
            workspaces.setWorkDirectory(workDirURL);
            // An existing node at the same URL is removed first. Any status other than OK aborts and
            // returns null.
            Node node = NodeFactory.find(wspURL);
            int status;
            if (node != null) {
                RemoveFileCommand rfcmd = new RemoveFileCommand();
                rfcmd.setContext(context);
                List files = new ArrayList(1);
                files.add(node);
                status = rfcmd.remove(files, workspaces, true);
                if (status != OK) {
                    return null;
                }
            }

            // The default workspace, if there is one, is cloned to the new URL and its versions
            // are initialized; otherwise a workspace node is found or created at the URL.
            Workspace defaultWsp = Ide.getDefaultWorkspace();
            Workspace newWorkspace;
            if (defaultWsp != null) {
                newWorkspace = (Workspace)NodeFactory.clone(defaultWsp, wspURL);
                ProjectVersion.initializeVersions(newWorkspace, WorkspaceMigrator.MIGRATOR_NAME);
            } else {
                newWorkspace = NodeFactory.findOrCreate(Workspace.class, wspURL);
            }

            // The children of the new workspace, such as those copied from the default workspace,
            // are dropped from the node cache and then removed. This leaves the workspace empty
            // before it is added and announced.
            Iterator iter = newWorkspace.getChildren();

            while(iter.hasNext()) {
                Element child = (Element)iter.next();
                if (child instanceof Node) {
                    NodeFactory.uncache(((Node)child).getURL());
                }
            }

            newWorkspace.removeAll();
            workspaces.add(newWorkspace);
            UpdateMessage.fireChildAdded(workspaces, newWorkspace);
            return newWorkspace;
        }
    }

    /**
     * Priority order: with no last active navigator, the application manager. Next, the last
     * active navigator's own manager, if that window is visible and its manager is the application
     * or workspace manager. Then the application manager if its window is visible, then the
     * workspace manager if its window is visible, and the application manager otherwise.
     */
    private NavigatorManager getNavigatorManager() {
        NavigatorWindow nw = Ide.getLastActiveNavigator();
        if (nw == null) {
            return NavigatorManager.getApplicationNavigatorManager();
        } else {
            NavigatorManager navMan;
            if (nw.isVisible()) {
                navMan = nw.getManager();
                if (navMan == NavigatorManager.getApplicationNavigatorManager()) {
                    return navMan;
                }

                if (navMan == NavigatorManager.getWorkspaceNavigatorManager()) {
                    return navMan;
                }
            }

            NavigatorManager appnav = NavigatorManager.getApplicationNavigatorManager();
            if (appnav.getNavigatorWindow().isVisible()) {
                return appnav;
            } else {
                navMan = NavigatorManager.getWorkspaceNavigatorManager();
                return navMan.getNavigatorWindow().isVisible() ? navMan : appnav;
            }
        }
    }

    /**
     * The dialog opens with the remembered flags. Only confirming it stores the new choices and
     * returns the file URL; cancelling returns null and keeps the old flags.
     */
    private URL getWorkspaceURL() {
        NewWorkspacePanel wspPanel = new NewWorkspacePanel(true, true, true);
        wspPanel.setAddProject(addProject);
        wspPanel.setOpenNavigator(openNavigator);
        if (wspPanel.runDialog()) {
            addProject = wspPanel.isAddProject();
            openNavigator = wspPanel.isOpenNavigator();
            return wspPanel.getFileURL();
        } else {
            return null;
        }
    }

    static {
        // First-run defaults: add a project, and use the existing navigator rather than opening
        // the workspace navigator.
        addProject = true;
        openNavigator = false;
    }
}
