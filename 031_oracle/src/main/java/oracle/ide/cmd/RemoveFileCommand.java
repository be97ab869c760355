package oracle.ide.cmd;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.VetoableSubject;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

/**
 *  Shared calls for remove related commands.
 */
public class RemoveFileCommand extends Command {

    /**
     * Entries are added on every successful removal and never cleared here, so the list covers all
     * removals made through this instance.
     */
    private List affectedNodes;

    private void initFields() {
        affectedNodes = new ArrayList(1);
    }

    public RemoveFileCommand() {
        super(21, NO_UNDO);
        initFields();
    }

    public RemoveFileCommand(int cmdID, int type) {
        super(cmdID, type);
        initFields();
    }

    public int doit() throws Exception {
        Context context = getContext();
        List files = new ArrayList();
        List unremovedFiles = new ArrayList();
        Folder ownerFolder;

        TNode[] tnodes = ExplorerContext.getTNodes(context);
        if (tnodes != null) {
            // All selected tree nodes must resolve to one owner folder; a mix or none gives null.
            ownerFolder = findOwner(tnodes, context);
            if (ownerFolder == null) {
                // If no owner was found or there were multiple owners, bail out.
                return CANCEL;
            }
            // This fails only when nothing at all can be removed. Vetoed items go to
            // unremovedFiles and are reported after the rest are removed.
            if (!canRemove(tnodes, ownerFolder, files, unremovedFiles)) {
                return CANCEL;
            }
        } else {
            // Without explorer nodes only a Workspace can be removed, and its owner is the
            // workspace list.
            Node node = context.getNode();
            if (node instanceof Workspace) {
                files.add(node);
                ownerFolder = Ide.getWorkspaces();
            } else {
                return CANCEL;
            }
        }

        int status = remove(files, ownerFolder, true, unremovedFiles);
        // The warning appears only after a successful run, and at most four names are listed.
        if (status == OK && unremovedFiles.size() > 0) {
            // Need to inform the user that some of the files were not removed.
            String filenames = buildFileNamesString(unremovedFiles);
            String msg = IdeArb.format(IdeArb.REMOVE_FROM_IDE_WARNING, filenames);
            javax.swing.JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                                      msg,
                                                      IdeArb.getString(IdeArb.REMOVE_FROM_IDE_WARNING_TITLE),
                                                      javax.swing.JOptionPane.WARNING_MESSAGE);
        }
        return status;
    }

    /**
     *  This method returns the array of nodes that this command affected.
     *  This allows other operations such as CopyCommand to operate on the
     *  files just affected by this command without having to search the
     *  ProjectNavigator.
     *
     *  @return The array of nodes these operations affected.
     */
    public Node[] getAffectedNodes() {
        Node[] nodes = new Node[affectedNodes.size()];
        affectedNodes.toArray(nodes);
        return nodes;
    }

    /**
     *  Remove the specified list of files from the folder, first closing
     *  the selected nodes.
     *
     *  @param files The elements to remove.
     *  @param owner Associated folder.
     *  @param close If true closes the nodes before removing them.
     *  @return The given command return code.
     */
    protected int remove(List files, Folder owner, boolean close) {
        return remove(files, owner, close, null);
    }

    protected int remove(List files, Folder owner, boolean close,
                         List output) {
        UpdateMessage update = createUpdateMessage();

        if (close) {
            // Close nodes, doesn't matter if they are open.
            CloseNodeCommand clsCmd = new CloseNodeCommand(update);
            // The close command shares the update message. A close status other than OK aborts before
            // any element is removed.
            clsCmd.setContext(getContext());
            clsCmd.setNeedConfirm(isNeedConfirmClose());
            int status = clsCmd.close(files, false, false);
            if (status != OK) {
                return status;
            }
        }

        for (int i = 0; i < files.size(); i++) {
            Element element = (Element) files.get(i);
            // Elements that are not Nodes are skipped and are not reported in output either.
            if (element instanceof Node) {
                if (remove((Node) element, owner)) {
                    update.getRemoveObjects().add(element);
                    affectedNodes.add(element);
                } else {
                    if (output != null) {
                        output.add(element);
                    }
                }
            }
        }

        // Notify observers, if something was removed only
        if (update.getRemoveObjects().size() > 0) {
            // One notification carries all removed children, and it is sent only when the owner is
            // a Subject.
            if (owner instanceof Subject) {
                Subject subject = (Subject) owner;
                update.setContext(getContext());
                subject.notifyObservers(owner, update);
            }
        }
        // This returns OK even when nothing could be removed; such failures show only in output.
        return OK;
    }

    /** Create an <code>UpdateMessage</code>.
     *
     * @return an <code>UpdateMessage</code>
     */
    protected UpdateMessage createUpdateMessage() {
        UpdateMessage message =
            new UpdateMessage(UpdateMessage.CHILD_REMOVED, null);
        // The command ID tagged here is always 21, whatever ID this instance was built with.
        message.setProperty("Message.COMMAND_ID_PROP",
                            new Integer(21));
        return message;
    }

    /**
     * Remove the given <code>Node</code> from its owner.
     *
     * @param node The <code>Node</code> to remove
     * @param owner The <code>Folder</code> that owns <code>node</code>
     *
     * @return <code>true</code> if removal is succesful
     */
    protected boolean remove(final Node node, final Folder owner) {
        // History changes only for a node the owner actually removed.
        boolean result = owner.remove(node);
        // Update the history list
        if (result) {
            FileOpenHistory.getInstance().updateHistory(node);
        }
        return result;
    }

    /**
     *  Build a string containing the names of at most the first four nodes
     *  delimited by the newline char. Returns "" if elementList arg is empty.
     *
     *  @param elementList
     *  @return The string containing the file names.
     */
    protected String buildFileNamesString(List elementList) {
        String result = "";
        // Example: with six nodes only the first four appear, joined as "p1\np2\np3\np4". Non-Node
        // entries are skipped.
        int maxLen = Math.min(elementList.size(), 4);
        for (int i = 0; i < maxLen; i++) {
            Element element = (Element) elementList.get(i);
            if (element instanceof Node) {
                Node node = (Node) element;
                // Since the node can be domain:url, we call
                // URLFileSystem.getPlatformPathName()
                if (i > 0) {
                    result += "\n";
                }
                result += URLFileSystem.getPlatformPathName(node.getURL());
            }
        }
        return result;
    }


    /**
     *  Find the owner folder of the specified tnodes.
     *
     *  @param tnodes
     *  @param context
     *  @return The owner folder if found, otherwise null.
     */
    Folder findOwner(TNode[] tnodes, Context context) {
        if (tnodes.length == 0) {
            return null;
        }
        Folder owner = null;
        // Owners are compared by identity. A null owner for the leading nodes is replaced by a
        // later one. Once an owner is set, any different result, including null, returns null.
        for (int i = 0; i < tnodes.length; i++) {
            TNode tnode = tnodes[i];
            Folder newOwner;
            newOwner = findOwner(tnode, context);
            // Check for multiple owner conflict.
            if (owner == null) {
                owner = newOwner;
            } else if (owner != newOwner) {
                return null;
            }
        }
        return owner;
    }

    /**
     * Find the owner <code>Folder</code> of the specified <code>TNode</code>.
     *
     * @param tnode The <code>TNode</code> whose owner we need to find.
     *
     * @return the owner <code>Folder</code> is found, null otherwise.
     */
    Folder findOwner(TNode tnode, Context context) {
        Element element = tnode.getData();
        Folder ownerFolder = Workspaces.findOwner(element, context);

        // This is for some rare case where we couldn't find owner for element
        if (ownerFolder == null) {
            // The fallback is the parent tree node's data, used only if it is a Folder.
            TNode parent = tnode.getParent();
            if (parent != null) {
                Object owner = parent.getData();
                if (owner instanceof Folder) {
                    ownerFolder = (Folder) owner;
                }
            }
        }
        return ownerFolder;
    }


    /**
     * Checks with model to see if <code>element</code> can be removed from
     * <code>ownerFolder</code>. The <code>Observers</code> can veto the
     * request.
     *
     * @param element The <code>Element</code> to remove.
     * @param ownerFolder The <code>Folder</code> that owns <code>element</code>.
     *
     * @return <code>true</code> if the removal is allowed.
     */
    protected boolean canRemove(Element element, Folder ownerFolder) {
        // A null owner allows removal.
        if (ownerFolder != null) {
            if (!ownerFolder.canRemove(element)) {
                return false;
            } else {

                try {
                    // Observers veto by throwing, and any exception from this check counts as a
                    // veto.
                    if (ownerFolder instanceof VetoableSubject) {
                        UpdateMessage.fireCanRemoveChild((VetoableSubject) ownerFolder,
                                                         element);
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     *  Selects from the list of the specified tnodes, the ones that can be
     *  removed and adds them to the specified list.
     *
     *  @param tnodes
     *  @param ownerFolder
     *  @param removedFiles
     *  @param unremovedFiles
     *  @return True if at least one TNode can be removed.
     */
    protected boolean canRemove(TNode[] tnodes, Folder ownerFolder,
                                List removedFiles, List unremovedFiles) {
        // Each element lands in exactly one of the two lists. The result is true whenever
        // removedFiles is non-empty, including items it held on entry.
        for (int i = 0; i < tnodes.length; i++) {
            TNode tnode = tnodes[i];
            Element element = tnode.getData();
            if (canRemove(element, ownerFolder)) {
                removedFiles.add(element);
            } else {
                unremovedFiles.add(element);
            }
        }
        return removedFiles.size() > 0 ? true : false;
    }

    /**
     * Determine if we should always prompt to confirm that the nodes that are
     * open should be closed.
     * @return true
     */
    protected boolean isNeedConfirmClose() {
        // This is passed to CloseNodeCommand, so subclasses can override it to close open nodes
        // without asking.
        return true;
    }

}
