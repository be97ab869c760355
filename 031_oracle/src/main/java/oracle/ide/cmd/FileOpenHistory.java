/*
 * Keeps three persisted, size-limited history lists of recently opened files, projects and
 * workspaces, stored as URL strings and loaded only on first use. The lists feed a reopen submenu
 * that is rebuilt each time its popup is about to show. Each menu entry is a local copy of one
 * shared global action that carries its URL as user data. Choosing an entry comes back through
 * handleEvent to reopen, which tries to place the node in the workspaces list, then the context
 * workspace, then the context project. A project that fits none of these leads to a prompt for a
 * new workspace.
 */
package oracle.ide.cmd;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.layout.URL2String;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.NewWorkspacePanel;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.HistoryList;

public final class FileOpenHistory implements Controller {
    public static final String OPENED_FILES_NAME;
    public static final String OPENED_PROJECTS_NAME;
    public static final String OPENED_WORKSPACES_NAME;
    /**
     * Created in the static initializer, so loading the class also runs initialize and looks up
     * the reopen menu.
     */
    private static FileOpenHistory instance;

    private HistoryList openedFiles;
    private HistoryList openedProjects;
    private HistoryList openedWorkspaces;
    private JMenu reopenMenu;
    /**
     * Disabled placeholder shown when all three histories are empty; created once and reused.
     */
    private JMenuItem EMPTY_ITEM;
    /**
     * Upper bound given to each history list when it is first loaded; defaults to 4 unless the IDE
     * property overrides it.
     */
    private int historyCount;
    /**
     * Maps a URL string to the menu item built for it, so entries are reused each time the popup
     * is rebuilt instead of being recreated.
     */
    private Map menuCache;
    /**
     * Created lazily by getGlobalReopenAction; every per-URL reopen action is derived from it.
     */
    private static IdeAction GLOBAL_REOPEN_ACTION;

    static {
        OPENED_FILES_NAME = "OpenedFiles";
        OPENED_PROJECTS_NAME = "OpenedProjects";
        OPENED_WORKSPACES_NAME = "OpenedWorkspaces";
        instance = new FileOpenHistory();
    }

    private void initFields() {
        this.historyCount = 4;
        this.menuCache = new HashMap();
    }

    private FileOpenHistory() {
        this.initFields();
        this.initialize();
    }

    public static FileOpenHistory getInstance() {
        return instance;
    }

    public void updateFileHistory(URL url) {
        this.getOpenedFiles().update(URL2String.toString(url));
    }

    public void updateProjectHistory(URL url) {
        this.getOpenedProjects().update(URL2String.toString(url));
    }

    public void updateWorkspaceHistory(URL url) {
        this.getOpenedWorkspaces().update(URL2String.toString(url));
    }

    /**
     * Workspace is tested before Project, and any other node is counted as a file, so each node
     * lands in exactly one of the three lists.
     */
    public void updateHistory(Node node) {
        if (node instanceof Workspace) {
            this.getOpenedWorkspaces().update(URL2String.toString(node.getURL()));
        } else if (node instanceof Project) {
            this.getOpenedProjects().update(URL2String.toString(node.getURL()));
        } else {
            this.getOpenedFiles().update(URL2String.toString(node.getURL()));
        }

    }

    /**
     * Uses the same classification as updateHistory, so a node is removed from the list it was
     * added to.
     */
    public void removeHistory(Node node) {
        if (node instanceof Workspace) {
            this.getOpenedWorkspaces().remove(URL2String.toString(node.getURL()));
        } else if (node instanceof Project) {
            this.getOpenedProjects().remove(URL2String.toString(node.getURL()));
        } else {
            this.getOpenedFiles().remove(URL2String.toString(node.getURL()));
        }
    }

    public String[] getFileHistory() {
        return this.getOpenedFiles().getHistory();
    }

    public String[] getProjectHistory() {
        return this.getOpenedProjects().getHistory();
    }

    public String[] getWorkspaceHistory() {
        return this.getOpenedWorkspaces().getHistory();
    }

    public int getHistoryCount() {
        return this.historyCount;
    }

    public void setHistoryCount(int count) {
        this.historyCount = count;
    }

    /**
     * Saves only the lists that have already been loaded; a list never read or updated in this
     * session is not written.
     */
    public void save() {
        if (this.openedFiles != null) {
            this.openedFiles.save();
        }

        if (this.openedProjects != null) {
            this.openedProjects.save();
        }

        if (this.openedWorkspaces != null) {
            this.openedWorkspaces.save();
        }

    }

    /**
     * Handles only command id 10, the same id the global reopen action is created with in
     * getGlobalReopenAction.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int cmdId = action.getCommandId();
        if (cmdId == 10) {
            this.reopen(action, context);
            return true;
        } else {
            return false;
        }
    }

    public boolean update(IdeAction action, Context context) {
        return false;
    }

    protected void initialize() {
        // A missing or non-numeric property leaves the default count of 4 in place. This runs
        // before any list is loaded, so the count read here becomes each list's maximum size.
        String historyCountProp = Ide.getProperty("Ide.DefaultReopenHistoryCount");
        if (historyCountProp != null) {
            try {
                this.historyCount = Integer.parseInt(historyCountProp);
                this.setHistoryCount(this.historyCount);
            } catch (NumberFormatException ex) {
            }
        }

        // If the menu cannot be found, no popup listener is attached and the submenu is never
        // rebuilt.
        this.reopenMenu = MenuManager.getJMenu("FileReopen");
        if (this.reopenMenu != null) {
            this.reopenMenu.add(this.getEmptyItem());
            this.reopenMenu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    FileOpenHistory.this.callPoppingUp();
                }

                public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                public final void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
        }

    }

    /**
     * The maximum size is applied only when the list is first loaded, so it uses the history count
     * in effect at that moment. The project and workspace getters below follow the same pattern.
     */
    protected HistoryList getOpenedFiles() {
        if (this.openedFiles == null) {
            this.openedFiles = Ide.loadHistoryList("OpenedFiles");
            this.openedFiles.setMaxHistorySize(this.getHistoryCount());
        }

        return this.openedFiles;
    }

    protected HistoryList getOpenedProjects() {
        if (this.openedProjects == null) {
            this.openedProjects = Ide.loadHistoryList("OpenedProjects");
            this.openedProjects.setMaxHistorySize(this.getHistoryCount());
        }

        return this.openedProjects;
    }

    protected HistoryList getOpenedWorkspaces() {
        if (this.openedWorkspaces == null) {
            this.openedWorkspaces = Ide.loadHistoryList("OpenedWorkspaces");
            this.openedWorkspaces.setMaxHistorySize(this.getHistoryCount());
        }

        return this.openedWorkspaces;
    }

    /**
     * Clears the menu and refills it in the order files, projects, workspaces. The running count
     * tells addMenuItems whether an earlier group added anything and so whether a separator is
     * needed.
     */
    private void callPoppingUp() {
        int count = 0;
        String[] files = this.getFileHistory();
        String[] projects = this.getProjectHistory();
        String[] workspaces = this.getWorkspaceHistory();
        this.reopenMenu.removeAll();
        if (files.length == 0 && projects.length == 0 && workspaces.length == 0) {
            this.reopenMenu.add(this.getEmptyItem());
        } else {
            count = this.addMenuItems(files, count);
            count = this.addMenuItems(projects, count);
            this.addMenuItems(workspaces, count);
        }
    }

    /**
     * Returns the number of items this group added, or the incoming count when the group is empty.
     * With 2 files, 0 projects and 1 workspace, the files call returns 2. The projects call
     * returns 2 unchanged. The workspaces call sees 2, adds a separator, then adds one item.
     */
    private int addMenuItems(String[] items, int count) {
        if (items.length > 0) {
            if (count > 0) {
                this.reopenMenu.add(new JSeparator());
            }

            count = 0;

            for (int i = 0; i < items.length; ++i) {
                JMenuItem menuItem = this.getMenuItem(items[i]);
                if (menuItem != null) {
                    this.reopenMenu.add(menuItem);
                    ++count;
                }
            }
        }

        return count;
    }

    private JMenuItem getEmptyItem() {
        if (this.EMPTY_ITEM == null) {
            this.EMPTY_ITEM = new JMenuItem(IdeArb.getString(IdeArb.EMPTY));
            this.EMPTY_ITEM.setEnabled(false);
        }

        return this.EMPTY_ITEM;
    }

    /**
     * A cached item is returned directly. Otherwise the string is turned back into a URL and
     * wrapped in a new reopen action and menu item, which are then cached. A null URL or any
     * exception yields null, and the caller skips that entry.
     */
    private JMenuItem getMenuItem(String urlString) {
        JMenuItem menuItem = (JMenuItem) this.menuCache.get(urlString);
        if (menuItem != null) {
            return menuItem;
        } else {
            try {
                URL url = URL2String.toURL(urlString);
                if (url == null) {
                    return null;
                } else {
                    IdeAction action = getNewReopenAction(url);
                    menuItem = Ide.getMenubar().createMenuItem(action);
                    this.menuCache.put(urlString, menuItem);
                    return menuItem;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The icon comes from the node for the URL; if finding or creating that node throws, the
     * generic reopen icon is used instead. The URL is stored as UserData so reopen can read it
     * back when the entry is chosen.
     */
    public static IdeAction getNewReopenAction(URL url) {
        Icon icon = null;
        try {
            Node node = NodeFactory.findOrCreate(url);
            icon = node.getIcon();
        } catch (Exception e) {
            icon = IdeArb.getIcon(IdeArb.REOPEN_ICON);
        }

        IdeAction action = getGlobalReopenAction().newLocalAction(null);
        action.putValue("Name", URLFileSystem.getPlatformPathName(url));
        action.putValue("SmallIcon", icon);
        action.putValue("UserData", url);
        return action;
    }

    /**
     * On first use, builds the action for command id 10, falling back to the named command class,
     * and registers the singleton as its controller.
     */
    public static IdeAction getGlobalReopenAction() {
        if (GLOBAL_REOPEN_ACTION == null) {
            GLOBAL_REOPEN_ACTION = IdeAction.get(10, AddinManager.getAddinManager().getCommand(10, "oracle.ide.cmd.NotImplementedCommand"), null, IdeMainWindow.ACTION_CATEGORY_FILE, null, null, null, true);
            GLOBAL_REOPEN_ACTION.addController(getInstance());
        }

        return GLOBAL_REOPEN_ACTION;
    }

    /**
     * Each try method returns true once it has placed or opened the node, which ends the search.
     * If every attempt fails or throws, an error dialog naming the URL is shown. Cancelling the
     * new-workspace dialog returns without one.
     */
    private void reopen(IdeAction action, Context context) {
        URL url = (URL) action.getValue("UserData");

        try {
            Node node = NodeFactory.findOrCreate(url);
            if (tryWorkspacesFolder(Ide.getWorkspaces(), node)) {
                return;
            }

            if (tryWorkspaceFolder(context.getWorkspace(), node)) {
                return;
            }

            if (tryProjectFolder(context.getProject(), node)) {
                return;
            }

            // Only a project gets this fallback. A new workspace is created at the chosen URL and
            // made active, and the project is then offered to it.
            if (node instanceof Project) {
                NewWorkspacePanel workspacePanel = new NewWorkspacePanel(false, false, true);
                if (!workspacePanel.runDialog()) {
                    return;
                }

                URL workspaceURL = workspacePanel.getFileURL();
                Workspace workspace = NewWorkspaceCommand.createEmptyWorkspace(context, workspaceURL);
                Ide.setActiveWorkspace(workspace);
                if (tryWorkspaceFolder(workspace, node)) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.showErrorDialog(url);
    }

    /**
     * Returns true if the node is already in the workspaces list or is added to it now. A
     * workspace that is already present gets its navigator opened, with the workspace's active
     * project as the context project.
     */
    private boolean tryWorkspacesFolder(Workspaces folder, Node node) {
        if (folder == null) {
            return false;
        } else {
            if (folder.canAdd(node)) {
                if (folder.containsChild(node)) {
                    if (node instanceof Workspace) {
                        Workspace workspace = (Workspace) node;
                        Context newContext = Context.newIdeContext(workspace);
                        newContext.setWorkspace(workspace);
                        newContext.setProject(workspace.currentActiveProject());
                        NavigatorManager.getWorkspaceNavigatorManager().openNavigator(newContext);
                    }

                    return true;
                }

                if (folder.add(node)) {
                    UpdateMessage.fireChildAdded(folder, node);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Mirrors tryWorkspacesFolder one level down: a project already in the workspace gets a
     * navigator opened for it, and otherwise the node is added and a child-added event is fired.
     */
    private boolean tryWorkspaceFolder(Workspace folder, Node node) {
        if (folder == null) {
            return false;
        } else {
            if (folder.canAdd(node)) {
                if (folder.containsChild(node)) {
                    if (node instanceof Project) {
                        Project project = (Project) node;
                        Context newContext = Context.newIdeContext(project);
                        newContext.setWorkspace(folder);
                        newContext.setProject(project);
                        NavigatorManager.getWorkspaceNavigatorManager().openNavigator(newContext);
                    }

                    return true;
                }

                if (folder.add(node)) {
                    UpdateMessage.fireChildAdded(folder, node);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The editor opens whenever the project accepts the node. The file history is updated only
     * when the node is not already a child of the project.
     */
    private boolean tryProjectFolder(Project folder, Node node) {
        if (folder != null && folder.canAdd(node)) {
            boolean updateHistory = !folder.containsChild(node);
            this.openEditor(node, updateHistory);
            return true;
        } else {
            return false;
        }
    }

    private void openEditor(Node node) {
        this.openEditor(node, true);
    }

    /**
     * The history is updated right away, while the editor is opened later on the Swing event
     * thread through invokeLater.
     */
    private void openEditor(final Node node, boolean updateHistory) {
        if (updateHistory) {
            this.updateFileHistory(node.getURL());
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EditorUtil.openDefaultEditorInFrame(node);
            }
        });
    }

    /**
     * The message is built from the platform path of the URL that failed to open.
     */
    private void showErrorDialog(URL url) {
        String name = URLFileSystem.getPlatformPathName(url);
        String msg = IdeArb.format(IdeArb.OPEN_FILE_ERROR, name);
        JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, IdeArb.getString(IdeArb.OPEN_FILE_ERROR_TITLE), JOptionPane.ERROR_MESSAGE);
    }

}
