/*
 * Opens files, projects and workspaces, either from one given URL or from URLs picked in a chooser
 * dialog. checkAddURL resolves each URL to a node and queues it in one of three shared lists:
 * nodes the current workspace accepts, nodes the workspace list accepts, and everything else as
 * plain files. In the dialog path, the chooser's approveSelection fills these lists while
 * showOpenDialog is running. When the result is 0, open migrates and adds the queued workspaces
 * and projects, and schedules plain files to open in editors on the event dispatch thread. Any
 * other result uncaches the nodes this command created. The fields project, workspace and
 * workspaces are set at the start of open and are read by checkAddURL and by the deferred
 * runnables.
 */
package oracle.ide.cmd;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Command;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.NewWorkspacePanel;
import oracle.ide.panels.Traversable;
import oracle.ide.resource.IdeArb;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 *  Opens project/workspace included in the application specified workspaces.
 *
 */
public class OpenCommand extends Command {

    /**
     * Project that decides how a plain file is opened later; the deferred runnable reads this
     * field when it runs, not when it is scheduled.
     */
    private Project project;
    /**
     * Container tried first in checkAddURL; it may be replaced there by a newly created workspace,
     * which open then fills from addToWorkspace.
     */
    private Workspace workspace;
    private Workspaces workspaces;
    /**
     * AddInfo entries for nodes that neither container accepts and that are not projects; open
     * only opens them when no OpenCommandData is attached.
     */
    private List addFiles;
    private List addToWorkspace;    // Workspace
    private List addToWorkspaces;   // Workspaces

    /**
     * The three queues are created once per command; only approveSelection clears them.
     */
    private void initFields() {
        addFiles = new ArrayList();
        addToWorkspace = new ArrayList();
        addToWorkspaces = new ArrayList();
    }

    public OpenCommand() {
        super(9);
        initFields();
    }

    /**
     * Open the given <code>URL</code> as if it were chosen by the user
     * via the open file chooser.
     *
     * @param url The <code>URL</code> to open.
     *
     * @return Always 0.
     *
     * @throws Exception If the open fails.
     */
    public final int openURL(URL url) throws Exception {
        // The URL is canonicalized before checkAddURL looks it up with NodeFactory.find.
        return open(URLFileSystem.canonicalize(url));
    }

    /**
     *  Show a file chooser, choose files to open, and open them.
     *
     *  @return Always 0.
     *
     *  @throws Exception   If the open fails.
     */
    public final int doit() throws Exception {
        // A null URL makes open show the chooser instead of resolving one URL directly.
        return open(null);
    }

    private int open(URL optionalURL) throws Exception {
        int retval = 0;
        Context context = getContext();
        // A context project takes priority; the active project is only a fallback for the dialog
        // path.
        project = context.getProject();
        // If we're not in a project context and a project is open, open the
        // file with the active project.
        if (project == null && optionalURL == null) {
            project = Ide.getActiveProject();
        }

        // When present, this data replaces the dialog title and URL filter and also skips opening
        // plain files further down.
        OpenCommandData data = (OpenCommandData) getData();


        workspace = context.getWorkspace();
        workspaces = Ide.getWorkspaces();

        String dialogTitle = IdeArb.getString(IdeArb.OPEN_DIALOG_TITLE);
        if (optionalURL != null) {
            // checkAddURL returns nonzero only when no node or new workspace could be obtained. Its error has
            // already been shown, so the command just ends with 0 and nothing is queued for this
            // URL.
            if ((retval = checkAddURL(optionalURL)) != 0) {
                return 0;
            }
        } else {
            // Being an inner class, the chooser calls this command's checkAddURL during approval,
            // so the queues are filled before showOpenDialog returns.
            OpenURLChooser chooser = new OpenURLChooser();
            DialogUtil.initURLChooser(chooser, context);
            // Overrides the selection scope the chooser's constructor set.
            chooser.setSelectionScope(0);
            if (data != null) {
                dialogTitle = data.dialogTitle;
                chooser.clearChooseableURLFilters();
                chooser.setURLFilter(data.urlFilter);
            }
            // Only a result of 0 goes on to add the queued nodes; any other value takes the else
            // branch, which uncaches nodes created here.
            retval = chooser.showOpenDialog(Ide.getMainWindow(), (Traversable) chooser, dialogTitle);
            // The chooser's selection is stored under "selected-urls" whatever the dialog result
            // was.
            context.setProperty("selected-urls", chooser.getSelectedURLs());
        }

        if (retval == 0) {
            // Collects the nodes actually added, so each container gets one children-added
            // notification rather than one per node.
            List childrenAdded = new ArrayList(1);
            Iterator iter = addToWorkspaces.iterator();
            AddInfo info;
            while (iter.hasNext()) {
                info = (AddInfo) iter.next();
                // A workspace that is already listed is skipped, so selecting an open workspace
                // again does not add it twice.
                if (!workspaces.containsChild(info.node)) {
                    checkWorkspaceOpen(info, workspaces, childrenAdded);
                }
            }
            if (childrenAdded.size() > 0) {
                UpdateMessage.fireChildrenAdded(workspaces, childrenAdded);
            }
            // The list is emptied so it can be reused for the projects added to the workspace.
            childrenAdded.clear();

            iter = addToWorkspace.iterator();
            while (iter.hasNext()) {
                info = (AddInfo) iter.next();
                // addToWorkspace only gets entries while workspace is non-null, so this
                // dereference follows that rule.
                if (!workspace.containsChild(info.node)) {
                    checkProjectOpen(info, workspace, childrenAdded);
                }
            }
            if (childrenAdded.size() > 0) {
                UpdateMessage.fireChildrenAdded(workspace, childrenAdded);
            }

            info = null;

            // With OpenCommandData attached, queued plain files are neither opened nor recorded in
            // the history.
            if (data == null) {
                // Each file is opened later on the event dispatch thread.
                iter = addFiles.iterator();
                while (iter.hasNext()) {
                    info = (AddInfo) iter.next();
                    // A final copy is needed because the anonymous Runnable captures the node.
                    final Node node = info.node;

                    // The history is updated right away, before the editor opens on the event
                    // dispatch thread.
                    FileOpenHistory.getInstance().updateFileHistory(node.getURL());
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // A node that the project contains opens in the default editor
                                // frame; any other node goes through openWithNoProject.
                                if (project != null && project.containsChild(node)) {
                                    EditorUtil.openExplicitDefaultEditorInFrame(node);
                                } else {
                                    openWithNoProject(node);
                                }
                                // A new node is saved right away so that it exists on disk.
                                if (node.isNew()) {
                                    try {
                                        node.save();
                                        // A child-added notice is only fired for a project that is
                                        // open; the save happens either way.
                                        if (project != null && project.isOpen()) {
                                            UpdateMessage.fireChildAdded(project,
                                                                         node);
                                        }
                                    } catch (IOException ex) {
                                        // A failed save only shows an error dialog; the editor
                                        // that has already opened stays open.
                                        String filename = URLFileSystem.getPlatformPathName(node.getURL());
                                        String msg =
                                            IdeArb.format(IdeArb.SAVE_FILE_ERROR,
                                                          filename);
                                        javax.swing.JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                                                                  msg,
                                                                                  IdeArb.getString(IdeArb.SAVE_ERROR_MSGBOX_TITLE),
                                                                                  javax.swing.JOptionPane.ERROR_MESSAGE);
                                    }
                                }
                            }
                        });
                }
            }
        } else {
            Iterator iter = addToWorkspaces.iterator();
            while (iter.hasNext()) {
                remove((AddInfo) iter.next());
            }
            iter = addToWorkspace.iterator();
            while (iter.hasNext()) {
                remove((AddInfo) iter.next());
            }
            iter = addFiles.iterator();
            while (iter.hasNext()) {
                remove((AddInfo) iter.next());
            }
        }
        return 0;
    }

    /**
     * Looks the node up again by URL with findOrCreate, so the editor gets the node cached for
     * that URL. It then builds an IDE context and opens an editor through EditorManager. Errors
     * are shown in an exception dialog rather than thrown, because this runs inside an invokeLater
     * runnable.
     */
    private void openWithNoProject(Node node) {
        URL url = node.getURL();
        try {
            node = NodeFactory.findOrCreate(url);
            Context context = Context.newIdeContext(node);
            EditorManager editorMgr = EditorManager.getEditorManager();
            OpenEditorOptions openEdOpt = new OpenEditorOptions(context);

            editorMgr.openEditor(openEdOpt);
        } catch (Exception e) {
            IdeMainWindow mainWin = Ide.getMainWindow();
            ExceptionDialog.showExceptionDialog(mainWin, e);
        }
    }

    /**
     * Only nodes this command created are uncached; nodes that were already in the factory stay
     * cached for their other users.
     */
    private void remove(AddInfo info) {
        if (info.newNode) {
            NodeFactory.uncache(info.node.getURL());
        }
    }

    /**
     * Resolves url to a node and queues it in one of the three lists. It returns 1 only when no
     * node could be obtained or a new workspace could not be created, after showing a message. A
     * project whose new workspace is cancelled still returns 0, after uncaching a node created here.
     */
    private int checkAddURL(URL url) {
        int retval = 0;
        // The filename is only used for the error message.
        String filename = URLFileSystem.getPlatformPathName(url);

        Node node = null;
        boolean newNode = false;
        // A node found here already existed, so newNode stays false and later cleanup leaves it
        // cached.
        node = NodeFactory.find(url);
        if (node == null) {
            newNode = true;
            try {
                node = NodeFactory.findOrCreate(url);
                // The created node may be swapped for a text node; a null result means
                // checkOpenAsText has already shown its error.
                node = checkOpenAsText(node, newNode);
                if (node == null) {
                    return 1;
                }

                // node read from the URL might not have changes saved
                // previously. To make sure user gets a warning when exit IDE
                // etc.
                if (node.isNew()) {
                    node.markDirty(true);
                }

            } catch (Exception e) {
                // Any failure while creating or checking the node shows an open-file error and
                // returns 1, which approveSelection does not count.
                String msg =
                    IdeArb.format(IdeArb.OPEN_FILE_ERROR, filename);
                javax.swing.JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                                          msg,
                                                          IdeArb.getString(IdeArb.OPEN_FILE_ERROR_TITLE),
                                                          javax.swing.JOptionPane.ERROR_MESSAGE);

                return 1;
            }
        } else {
            // An existing node is checked as well; since newNode is false, its original URL is not
            // uncached when it is swapped.
            node = checkOpenAsText(node, newNode);
            if (node == null) {
                return 1;
            }
        }
        AddInfo info = new AddInfo(node, newNode);

        // Order matters: the current workspace is tried first, then the workspace list, then
        // projects are given a new workspace, and anything left counts as a plain file. For
        // example, a workspace file that the current workspace rejects but the list accepts ends
        // up in addToWorkspaces.
        if (workspace != null && workspace.canAdd(node)) {
            addToWorkspace.add(info);
        } else if (workspaces != null && workspaces.canAdd(node)) {
            addToWorkspaces.add(info);
        } else {
            if (node instanceof Project) {
                NewWorkspacePanel cont =
                        new NewWorkspacePanel(false, false, true);
                // The new workspace dialog defaults to the directory that holds the project file.
                cont.defaultWorkspaceDirToURL(URLFileSystem.getParent(node.getURL()));

                if (cont.runDialog(IdeArb.getString(IdeArb.NEW_WSP_TITLE_FOR_HOLDING_PRJ))) {
                    URL workspaceURL = cont.getFileURL();

                    try {
                        // workspace is the active workspace
                        workspace =
                                NewWorkspaceCommand.createEmptyWorkspace(getContext(), workspaceURL);
                        // If the new workspace still rejects the node, nothing is queued, yet 0 is
                        // returned.
                        if (workspace != null && workspace.canAdd(node)) {
                            addToWorkspace.add(info);
                        }
                    } catch (Exception e) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
                        if (newNode) {
                            NodeFactory.uncache(url);
                        }
                        // A failed creation uncaches a created node and returns 1.
                        return 1;
                    }
                } else {
                    // A cancelled dialog is set to 1 only to reach the cleanup below, which then
                    // resets it to 0.
                    retval = 1;
                }
                if (retval == 1) {
                    if (newNode) {
                        NodeFactory.uncache(url);
                    }
                    retval = 0;
                }
            } else {
                // Plain files are only collected here; no project or
                // workspace is created for them at this stage.
                addFiles.add(info);
            }
        }
        // Every path that reaches this point returns 0.
        return retval;
    }

    /**
     * When the OPEN_AS_TEXT attribute is set, the node is replaced by a text node whose "ide.text"
     * IDE URL wraps the original URL. A cached text node is reused; otherwise a TextNode is built
     * directly and given that URL. A replaced node that this command created is uncached. On
     * failure it shows an error and returns null.
     */
    private Node checkOpenAsText(Node node, boolean newNode) {
        // Handle the case when file is opened as in text format instead in
        // using available Editors
        if (node.getAttributes().isSet(ElementAttributes.OPEN_AS_TEXT)) {
            URL nodeUrl = node.getURL();
            try {
                URL textUrl = URLFactory.newIdeURL("ide.text", nodeUrl);
                node = NodeFactory.find(textUrl);
                if (node == null) {
                    node = new TextNode();
                    node.setURL(textUrl);
                }
                if (newNode) {
                    NodeFactory.uncache(nodeUrl);
                }
            } catch (Exception e) {
                String msg =
                    IdeArb.format(IdeArb.OPEN_FILE_ERROR, URLFileSystem.getPlatformPathName(nodeUrl));
                javax.swing.JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                                          msg,
                                                          IdeArb.getString(IdeArb.OPEN_FILE_ERROR_TITLE),
                                                          javax.swing.JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        return node;
    }

    /**
     * Migration runs unless the ide.skipmigration system property is "true". A node whose version
     * is not current must migrate to MIGRATION_DONE; otherwise it is removed through remove and
     * not added. A node that passes is added to the workspace, collected for the notification and
     * recorded in the project history.
     */
    private void checkProjectOpen(AddInfo info, Workspace workspace,
                                  List childrenAdded) {
        NodeMigrator migrator =
            NodeMigrator.getNodeMigrator(NodeMigrator.getLookupKey(info.node));
        boolean skip = Boolean.getBoolean("ide.skipmigration");

        if (!skip && migrator != null) {
            MigrationInfo minfo = migrator.getMigrationInfo(info.node);
            if (minfo.getVersionStatus() != MigrationInfo.VERSION_CURRENT &&
                migrator.migrate(minfo).getMigrationStatus() !=
                MigrationInfo.MIGRATION_DONE) {
                remove(info);
                return;
            }
        }
        workspace.add(info.node);
        childrenAdded.add(info.node);
        FileOpenHistory.getInstance().updateProjectHistory(info.node.getURL());
    }

    /**
     * Works the same way as checkProjectOpen, but it adds to the workspace list and records the
     * workspace history.
     */
    private void checkWorkspaceOpen(AddInfo info, Workspaces workspaces,
                                    List childrenAdded) {
        NodeMigrator migrator =
            NodeMigrator.getNodeMigrator(NodeMigrator.getLookupKey(info.node));
        boolean skip = Boolean.getBoolean("ide.skipmigration");

        if (!skip && migrator != null) {
            MigrationInfo minfo = migrator.getMigrationInfo(info.node);
            if (minfo.getVersionStatus() != MigrationInfo.VERSION_CURRENT &&
                migrator.migrate(minfo).getMigrationStatus() !=
                MigrationInfo.MIGRATION_DONE) {
                remove(info);
                return;
            }
        }
        workspaces.add(info.node);
        childrenAdded.add(info.node);
        FileOpenHistory.getInstance().updateWorkspaceHistory(info.node.getURL());
    }

    /**
     * Pairs a queued node with whether this command created it in NodeFactory, which decides
     * whether remove uncaches it.
     */
    private static class AddInfo {
        final Node node;
        final boolean newNode;
        
        AddInfo(Node node, boolean newNode) {
            this.node = node;
            this.newNode = newNode;
        }
    }

    private class OpenURLChooser extends URLChooser {
        private static final String HELP_TOPIC_OPEN =
            "f1_idedopenorcreatefile_html";

        OpenURLChooser() {
            setSelectionScope(2);
            // Sets the help topic ID for the open dialog.
            setHelpID(HELP_TOPIC_OPEN);
        }

        public boolean approveSelection() {
            if (!super.approveSelection()) {
                return false;
            }

            // The queues are cleared first, so an approval that was rejected earlier leaves no
            // stale entries behind.
            addFiles.clear();
            addToWorkspace.clear();
            addToWorkspaces.clear();

            URL[] selectedFiles = getSelectedURLs();
            int addCtr = 0;
            if (selectedFiles != null && selectedFiles.length > 0) {
                // Only a single selection that URLFileSystem reports as unbound needs the user to
                // confirm creating it; multiple selections skip this prompt.
                if (selectedFiles.length == 1) {
                    URL url = selectedFiles[0];
                    if (!URLFileSystem.isBound(url)) {
                        String filename =
                            URLFileSystem.getPlatformPathName(url);
                        String msg =
                            IdeArb.format(IdeArb.OPEN_FILE_CREATE_FMT,
                                          filename);
                        if (!MessageDialog.confirm(Ide.getMainWindow(),
                                                   msg,
                                                   IdeArb.getString(IdeArb.OPEN_FILE_CREATE_TITLE),
                                                   null)) {
                            return false;
                        }
                    }
                }
                // addCtr counts the URLs for which checkAddURL returned 0; a project whose new
                // workspace was cancelled also counts, even though nothing was queued for it.
                for (int i = 0; i < selectedFiles.length; i++) {
                    if (checkAddURL(selectedFiles[i]) == 0) {
                        addCtr++;
                    }
                }
            } else {
                // nothing was selected
                return false;
            }

            // Approval succeeds if at least one URL resolved; for example, with three selections
            // of which two fail, addCtr is 1 and the result is true.
            if (addCtr > 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
