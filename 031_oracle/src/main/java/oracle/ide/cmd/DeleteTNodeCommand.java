/*
 * Removes the elements behind the selected explorer tree nodes from the folders that own them,
 * with undo and redo. The first doit call removes each element whose tree parent is the first
 * selected node's parent, and records in childParentMap the folder it came from. undo adds each
 * recorded element back, and any later doit call repeats the removals through redo. Changes are
 * grouped per folder by updateFor and then sent by notifyFolders. An element's owner comes from
 * Workspaces.findOwner, or from the fallback folder when that finds none.
 */
package oracle.ide.cmd;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspaces;
import oracle.ide.resource.IdeArb;

public class DeleteTNodeCommand extends Command {
  /**
   * Maps each removed element to the folder it was removed from. It stays null until the first
   * doit run gets a non-null selection, and doit uses that to choose between a first run and redo.
   */
  Hashtable childParentMap;

  public DeleteTNodeCommand() {
    super(20, NORMAL);
  }

  protected DeleteTNodeCommand(int cmdId,int type) {
    super(cmdId, type);
  }

  public int doit() throws Exception {
    // A second run (after undo) repeats the earlier removal.
    if (childParentMap != null) {
      return redo();
    }
    Context context = getContext();
    TNode[] tnodes = ExplorerContext.getTNodes(context);
    // Starts at 1, meaning nothing was removed, and becomes 0 once any element is removed. A null
    // selection returns 1 and leaves childParentMap null.
    int status = 1;
    if (tnodes != null) {
      childParentMap = new Hashtable();
      Hashtable updates = new Hashtable();
      // The map is created before this check, so an empty selection still leaves an empty map, and
      // a later doit goes to redo, which returns 1.
      if (tnodes.length == 0) {
        return CANCEL;
      }
      TNode tparent = tnodes[0].getParent();
      Folder parentFolder = null;
      if (tparent != null) {
        parentFolder = (Folder)tparent.getData();
      }
      // The tree parent's folder is the fallback owner for every removal, so without it the
      // command cancels.
      if (parentFolder == null) {
        return CANCEL;
      }
      Folder ownerFolder = null;
      for (int i = 0; i < tnodes.length; i++) {
        TNode tnode = tnodes[i];
        Element element = tnode.getData();
        TNode parent = tnode.getParent();
        // Only nodes that share the first node's tree parent are handled. For example, with A and
        // B selected under folder F and C under G, only A and B are removed.
        if (tparent == parent) {
          ownerFolder = getElementOwner(element, context, parentFolder);
          // An element its owner refuses to remove is neither removed nor recorded, so undo never
          // adds it.
          if (ownerFolder.canRemove(element)) {
            childParentMap.put(element, ownerFolder);
            ownerFolder.remove(element);
            updateFor(updates, ownerFolder, UpdateMessage.CHILD_REMOVED)
              .getRemoveObjects().add(element);
            status = 0;
          }
        }
      }
      // Each owner folder receives one CHILD_REMOVED message carrying the elements removed from it.
      notifyFolders(updates);
    }
    return status;
  }

  public int undo() throws Exception {
    if (this.childParentMap != null && this.childParentMap.size() > 0) {
      Enumeration e = this.childParentMap.keys();
      Folder parentFolder = null;
      Folder ownerFolder = null;
      Hashtable updates = new Hashtable();
      while (e.hasMoreElements() ) {
        Element element = (Element)e.nextElement();
        // Hashtable key order is unspecified. Each element is restored to the folder recorded
        // for it.
        parentFolder = (Folder)this.childParentMap.get(element);
        // The owner is looked up again here. The recorded folder is used only when findOwner
        // returns null.
        ownerFolder = getElementOwner(element, getContext(), parentFolder);
        ownerFolder.add(element);
        updateFor(updates, ownerFolder, UpdateMessage.CHILD_ADDED).getAddObjects().add(element);
      }
      notifyFolders(updates);
      return OK;
    }
    else {
      return CANCEL;
    }
  }

  /** The message for folder in updates, made with messageID the first time it is asked for. */
  private static UpdateMessage updateFor(Hashtable updates, Folder folder, int messageID) {
    // The map is keyed by folder, so every element from the same folder lands in the same message.
    UpdateMessage update = (UpdateMessage)updates.get(folder);
    if (update == null) {
      update = new UpdateMessage(messageID, null);
      updates.put(folder, update);
    }
    return update;
  }

  /** Sends each folder in updates the one message that carries its elements. */
  private static void notifyFolders(Hashtable updates) {
    Enumeration folders = updates.keys();
    while (folders.hasMoreElements()) {
      Folder folder = (Folder)folders.nextElement();
      // Folders that are not a Subject get no message, though their removals or additions still
      // stand.
      if (folder instanceof Subject) {
        ((Subject)folder).notifyObservers(folder, (UpdateMessage)updates.get(folder));
      }
    }
  }

  public String getName() {
    return IdeArb.getString(IdeArb.DELETE);
  }

  private int redo() {
    if (childParentMap.size() > 0) {
      Enumeration e = childParentMap.keys();
      Folder parentFolder = null;
      Folder ownerFolder = null;
      Hashtable updates = new Hashtable();
      while (e.hasMoreElements() ) {
        Element element = (Element)e.nextElement();
        parentFolder = (Folder)childParentMap.get(element);
        ownerFolder = getElementOwner(element, getContext(), parentFolder);
        // Elements their owner now refuses to remove are skipped, and they get no message.
        if (ownerFolder.canRemove(element)) {
          ownerFolder.remove(element);
          updateFor(updates, ownerFolder, UpdateMessage.CHILD_REMOVED)
            .getRemoveObjects().add(element);
        }
      }
      notifyFolders(updates);
      // Returns 0 whenever the map has entries, even if every canRemove check failed.
      return 0;
    }
    else {
      return 1;
    }
  }

  private Folder getElementOwner(Element element,
                                 Context context,
                                 Folder parent) {
    Folder owner = Workspaces.findOwner(element, context);
    if (owner == null) {
      owner = parent;
    }
    return owner;
  }
}
