package oracle.ide.cmd;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.dialogs.SelectFilesPanel;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Folder;
import oracle.ide.model.LazyLoadable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;

/**
 * The command that closes a Node. Note that closing a Node does not remove
 * the Node and its contents from either the Workspace tree or the filesystem.
 *
 * <p>
 * Closing takes two steps: first the dirty Nodes are collected and the user is
 * asked to save them, then the Nodes are actually closed. If the user cancels
 * the save request, nothing is closed.
 * </p>
 *
 * <p>
 * Before the Nodes are closed, an UpdateMessage.OBJECT_CLOSING notification is
 * sent to each of them; after each Node is closed, an UpdateMessage.OBJECT_CLOSED
 * notification is sent. Both messages are derived with
 * {@link UpdateMessage#forNewMessageID} from the message template that can be
 * passed to the constructor.
 * </p>
 */
public class CloseNodeCommand extends Command
{

  /**
   * Collects every Node closed through this instance across close calls. Only clearAffectedNodes
   * empties it.
   */
  private List affectedNodes;
  private final UpdateMessage _messageTemplate;
  private boolean _confirm;

  private void initFields()
  {
    affectedNodes = new ArrayList(1);
    _confirm = true;
  }

  /**
   * Create a new Command instance.
   */
  public CloseNodeCommand()
  {
    this(null);
  }

  /**
   * Create a new Command instance, specifying the special UpdateMessage the
   * associated Nodes should receive when they are about to close so they can
   * customize their behaviour.
   *
   * @param messageTemplate the sample message object to send to Nodes when
   * they are about to close.
   */
  public CloseNodeCommand(UpdateMessage messageTemplate)
  {
    super(20, NO_CHANGE);
    initFields();
    // A null template falls back to a NO_MESSAGE message, so the notification methods never work
    // with a null template.
    _messageTemplate = messageTemplate != null ?
                       messageTemplate.copyMessage() :
                       new UpdateMessage(UpdateMessage.NO_MESSAGE, null);
  }

  /**
   * Does the work of this command. First collects all the dirty Nodes recursively
   * from the target Nodes in the Context and prompts the user for files which
   * should be saved, then closes the Nodes.
   *
   * @return the result of the operation.
   */
  @Override
  public int doit()
    throws Exception
  {
    Context context = getContext();
    TNode[] tnodes = ExplorerContext.getTNodes(context);
    List nodes;

    // A TNode array, even an empty one, takes precedence. Only when there is none does the context
    // Node become the target. An empty array returns CANCEL with nothing closed.
    if (tnodes != null)
    {
      if (tnodes.length == 0)
      {
        return Command.CANCEL;
      }
      nodes = confirmClose(tnodes);
    }
    else
    {
      nodes = confirmClose(context.getNode());
    }
    // Saving may be cancelled, Nodes stay cached, and Nodes whose files do not exist after closing
    // are removed from their owners.
    return close(nodes, false, true);
  }

  /**
   * Returns the flag indicating if a user needs to confirm a close operation. If
   * <i>true</i> a user is expected to confirm the operation; otherwise, closes the
   * targets without a user's input.
   *
   * @return the confirmation request flag
   */
  public boolean isNeedConfirm()
  {
    return _confirm;
  }

  /**
   * Sets up the flag indicating if a user needs to confirm a close operation. If
   * <i>true</i> a user is expected to confirm the operation; otherwise, closes the
   * targets without a user's input.
   *
   * @param confirm the confirmation request flag
   */
  public void setNeedConfirm(boolean confirm)
  {
    _confirm = confirm;
  }

  /**
   * Notifying the targets of a close operation they are about to be closed.
   * The message being send depends on the UpdateMessage set up in the command
   * constructor.
   *
   * @param nodes the targets
   */
  private void notifyNodesClosing(List nodes)
  {
    // Every Node is notified before any of them is closed.
    UpdateMessage change = _messageTemplate.
                               forNewMessageID(UpdateMessage.OBJECT_CLOSING);
    for (int i = 0; i < nodes.size(); i++)
    {
      Node node = (Node)nodes.get(i);
      node.notifyObservers(node, change);

    }
  }

  /**
   * Finds all open child children recursevly with their parent. The child
   * node is added to the <i>closingNodes</i> list first the the parent Node.
   *
   * @param nodes the elements to search for 
   * @param closingNodes the list of open Nodes to close
   */
  private void recCollectClosingNodes(Iterator nodes, List closingNodes)
  {
    // Dirty Nodes found along the way are discarded; this path never prompts for saving.
    collectAffectedNodes(nodes, new ArrayList(), closingNodes);
  }

  /**
   * Synchronously closes a list of Nodes. The closing steps are all executed
   * in a synchronous fashion: first the Nodes are saved, next a notification
   * is sent to listeners indicating the Nodes are closing, then the actual
   * close work is done, and finally a notification is sent to listeners 
   * indicating hte Nodes were closed. 
   * The Command context is used as the context of the close operation.
   *
   * @param nodes the list of Nodes to close
   * @param uncache 'true' to uncache Nodes when closing them
   * @param removeUnsavedNodes whether or not to remove unsaved Node
   * @return the status of the close operation
   */
  public int close(List nodes, boolean uncache, boolean removeUnsavedNodes)
  {
    List dirtyNodes = new ArrayList();
    List openNodes = new ArrayList();
    collectAffectedNodes(nodes.iterator(), dirtyNodes, openNodes);
    // If the save step does not return OK, nothing is notified or closed and that status is
    // returned.
    int status = checkSave(dirtyNodes, true);
    if (status != Command.OK)
    {
      return status;
    }
    return close(openNodes, getContext(), uncache, removeUnsavedNodes);
  }

  /**
   * Synchronously closes the Node <i>node</i>passed to the method. The actual 
   * closing of the Node is done in the same synchronous fashion and in the same 
   * steps as specified in the {@link #close(java.util.List,boolean,boolean)}. If 
   * the passed Node is not open, nothing is done.
   *
   * @param node the Node to close
   * @param uncache 'true' to uncache the <i>node</i>
   * @param removeUnsavedNode whether or not the Node should be removed if it has
   * unsaved source
   * @see #close(java.util.List,boolean,boolean)
   * @return the status of the close operation
   */
  public int close(Node node, boolean uncache, boolean removeUnsavedNode)
  {
    if (!node.isOpen())
    {
      return Command.OK;
    }
    return close(Collections.singletonList(node), uncache, removeUnsavedNode);
  }

  /**
   * Closes the Node <i>node</i> in a synchronous fashion. The actual closing of
   * the <i>node</i> is done in the same synchronous fashion as specified in the 
   * {@link #close(java.util.List,boolean,boolean)}. The nodes are not uncached,
   * and unsaved Nodes are removed. If the passed Node is not open, nothing is done.
   * A check for a proper save, if needed is done.
   *
   * @param node the Node to close
   * @return the result of the close operation
   */
  public int close(Node node)
  {
    if (!node.isOpen())
    {
      return Command.OK;
    }
    List dirtyNodes = new ArrayList();
    List openNodes = new ArrayList();
    collectAffectedNodes(Collections.singletonList(node).iterator(),
                         dirtyNodes, openNodes);
    // Cancel is not offered, and the save status is not consulted. Closing always goes ahead, even
    // when some saves failed.
    checkSave(dirtyNodes, false);
    return close(openNodes, getContext(), false, true);
  }

  /**
   * Method getAffectedNodes() returns an array of Nodes which were closed during
   * the close() processing.
   *
   * @see oracle.ide.controller.Command#getAffectedNodes
   * @return an array of closed Nodes        
   */
  @Override
  public Node[] getAffectedNodes()
  {
    Node[] nodes = new Node[affectedNodes.size()];
    affectedNodes.toArray(nodes);
    return nodes;
  }

  /**
   * Clears the list of affected Nodes.
   */
  public void clearAffectedNodes()
  {
    affectedNodes.clear();
  }

  /**
   * Determines all the dirty nodes that are used in a target closing
   * operation and prompts the user to save them.
   *
   * @param targets an iterator over a list of Elements whose dirty children Nodes
   * to close
   * @return the result of the save operation
   */
  public int checkSave(Iterator targets)
  {
    return checkSave(targets, true);
  }

  /**
   * Determines all the dirty nodes that are used in a target closing
   * operation and prompts the user to save them.
   *
   * @param targets an iterator over a list of Elements whose dirty children Nodes
   * to close
   * @param canCancel the flag indicating if the file saving can be canceled
   */
  public int checkSave(Iterator targets, boolean canCancel)
  {
    List dirtyNodes = new ArrayList();
    collectDirtyNodes(targets, dirtyNodes);
    return checkSave(dirtyNodes, canCancel);
  }

  /**
   * Prompts user to save dirty Nodes passed in the list <i>dirtyNodes</i>.
   *
   * @param dirtyNodes the list of dirty Nodes
   * @param canCancel the flag indicating if the file saving can be canceled
   */
  public int checkSave(List dirtyNodes, boolean canCancel)
  {
    // When nothing is dirty there is no prompt and the result is OK.
    if (dirtyNodes.size() == 0)
    {
      return Command.OK;
    }
    Iterator iterator = dirtyNodes.iterator();
    CheckBoxListModel listModel = new CheckBoxListModel();
    while (iterator.hasNext())
    {
      Node doc = (Node)iterator.next();
      String label = URLFileSystem.getPlatformPathName(doc.getURL());
      listModel.
        addElement(doc, doc.getIcon(), true, true, label, label);
    }
    int status = Command.CANCEL;
    int response;
    if (isNeedConfirm())
    {
      // canCancel selects which set of options the dialog shows.
      int options = 1;
      if (!canCancel)
      {
        options = 0;
      }
      response = SelectFilesPanel.showDialog (IdeArb.getString(IdeArb.SAVE_MODIFIED_FILES),
                            IdeArb.format(IdeArb.SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT,
                                            listModel.findTextForElement(0)),
                            IdeArb.getString(IdeArb.SELECT_FILES_PANEL_SAVE_MESSAGE),
                            listModel,
                            true,
                            options,
                            "f1_idedsavefiles_html");
    }
    else
    {
      // Without confirmation the dialog is skipped and handled as response 0.
      response = 0;
    }
    // Response 0 saves the checked Nodes, response 1 goes on without saving, and anything else
    // cancels.
    if (response == 0)
    {
      CheckBoxListModel notSavedListModel = new CheckBoxListModel();
      int numFiles = listModel.getSize();
      for (int i = 0; i < numFiles; i++)
      {
        if (listModel.isElementSelected(i))
        {
          Node doc = (Node)listModel.getUserObjectAt(i);
          // Read-only files are made writable before saving. Nodes without a URL are saved without
          // that step.
          if (doc.isReadOnly())
          {
            URL url = doc.getURL();
            if (url != null)
            {
              URLFileSystem.setReadOnly(url, false);
            }
          }
          try
          {
            doc.save();
          }
          catch (IOException e)
          {
            // A failed save does not stop the loop; the Node is kept for the close-anyway prompt.
            notSavedListModel.
              addElement(doc, doc.getIcon(), true, true, doc.getLongLabel());
          }
        }
      }
      int listSize = notSavedListModel.getSize();
      if (listSize > 0)
      {
        // Without confirmation, any failed save leaves the status at CANCEL.
        if (isNeedConfirm())
        {
          int closeAnyway = SelectFilesPanel.
                                showDialog(
                                  IdeArb.getString(IdeArb.CANNOT_SAVE_FILES),
                                  IdeArb.format(IdeArb.CANNOT_SAVE_SINGLE_FILE_ON_CLOSE_MESSAGE,
                                                  notSavedListModel.findTextForElement(0)),
                                  IdeArb.getString(IdeArb.CANNOT_SAVE_FILES_ON_CLOSE_MESSAGE),
                                  notSavedListModel,
                                  false,
                                  2,
                                  "f1_idedunabletosavefiles_html");
          status = closeAnyway == 0 ? Command.OK: Command.CANCEL;
        }
      }
      else
      {
        status = Command.OK;
      }
    }
    else if (response == 1)
    {
      status = Command.OK;
    }
    return status;
  }

  /**
   * Collects the open Nodes to close, children before their parents, and then
   * delegates all the work to
   * {@link #close(java.util.List,oracle.ide.Context,boolean,boolean)}.
   * Dirty Nodes are not saved by this method.
   *
   * @param nodes the Elements whose open Nodes are to be closed
   * @param context the context set on the notification sent to the closed Nodes
   * @param uncache if set, Nodes will be uncached after closing
   * @param removeUnsavedNodes if set, unsaved nodes are to be removed
   */
  public int close(Iterator nodes, Context context,
                   boolean uncache, boolean removeUnsavedNodes)
  {
    List nodeList = new ArrayList();
    recCollectClosingNodes(nodes, nodeList);
    return close(nodeList, context, uncache, removeUnsavedNodes);
  }

  /**
   * Sends the closing notification to the Nodes and then closes them.
   * This can be overriden to allow subclasses to do more work than it would
   * be possible with the default behaviour.
   *
   * @param nodes a clean-up list of Nodes actually scheduled to be closed
   * @param context the context set on the notification sent to the closed Nodes
   * @param uncache if true, Nodes are uncached after the close completes                   
   * @param removeUnsavedNodes if true, unsaved Nodes are to be removed
   */
  protected int close(List nodes, Context context,
                      boolean uncache, boolean removeUnsavedNodes)
  {
    notifyNodesClosing(nodes);
    return closeNoNotify(nodes, context, uncache, removeUnsavedNodes);
  }

  /**
   * Closes all Nodes; the message being sent to the Nodes is provided by
   * {@link UpdateMessage#forNewMessageID} with
   * {@link UpdateMessage#OBJECT_CLOSED} new message ID.
   *
   * @param nodes the list of targets to close
   * @param context the <i>context</i> is set as part of the notification process
   * @param uncache 'true' to uncache the Nodes passed to this method
   * @param removeUnsavedNodes whether or not the Nodes whose files do not
   * exist are to be removed
   * @return the result of the method
   */
  private int closeNoNotify(List nodes, Context context,
                            boolean uncache, boolean removeUnsavedNodes)
  {
    UpdateMessage update = _messageTemplate.
                               forNewMessageID(UpdateMessage.OBJECT_CLOSED);
    update.setContext(context);
    List unsavedNodes = new ArrayList();
    int size = nodes.size();
    for (int i = 0; i < size; i++)
    {
      Object obj = nodes.get(i);
      if (obj instanceof Node)
      {
        Node doc = (Node)obj;
        // A Project other than the context's Project gets a derived context. That context is kept
        // for the rest of the loop and for removing unsaved Nodes, while the message keeps the
        // context set above.
        if (doc instanceof Project && context.getProject() != doc)
        {
          Context ideCtx = new Context(context);
          ideCtx.setProject((Project)doc);
          context = ideCtx;
        }
        try
        {
          doc.notifyObservers(doc, update);
          doc.close();
          // A Node whose file does not exist after closing is treated as unsaved.
          if (removeUnsavedNodes &&
              !URLFileSystem.exists(doc.getURL()))
          {
            unsavedNodes.add(doc);
          }
          affectedNodes.add(doc);
        }
        catch (IOException e)
        {
          // A failed close is printed and the Node is not recorded as affected. It is still
          // uncached when requested, and the loop goes on.
          e.printStackTrace();
        }
        if (uncache)
        {
          NodeFactory.uncache(doc.getURL());
        }
      }
    }
    if (unsavedNodes.size() > 0)
    {
      removeUnsavedNodes(unsavedNodes, context);
    }
    // Always OK, even when single closes failed.
    return Command.OK;
  }

  /**
   * Recursively adds Nodes that need closing and needs to be checked for save.
   * A pair of list is maintained during the processing of the targets, all
   * children Nodes.
   *
   * @param targets the list of targets to explore 
   * @param dirtyNodes the list to add which are dirty and needs saving when closing
   * @param openNodes the list of open Nodes to close
   */
  private void
  collectAffectedNodes(Iterator targets, List dirtyNodes, List openNodes)
  {
    while (targets.hasNext())
    {
      Element element = (Element)targets.next();
      if (element instanceof Node)
      {
        Node doc = (Node)element;
        if (!dirtyNodes.contains(doc))
        {
          // Only dirty Nodes that are saveable are offered for saving, and each one only once.
          if (doc.isDirty())
          {
            if (doc.getAttributes().isSet(ElementAttributes.SAVEABLE))
            {
              dirtyNodes.add(doc);
            }
          }
        }
        // The openNodes check keeps a Node from being expanded twice. Children are added before
        // their parent, so they close first.
        if (doc.isOpen() && !openNodes.contains(doc))
        {
          if (doc.mayHaveChildren())
          {
            // A Project's members come from the open Nodes in its contents, not from getChildren.
            if (doc instanceof Project)
            {
              collectAffectedNodesFromProject((Project)doc,
                                              dirtyNodes, openNodes);
            }
            else
            {
              Iterator iter = doc.getChildren();
              if (iter != null)
              {
                collectAffectedNodes(iter, dirtyNodes, openNodes);
              }
            }
          }
          openNodes.add(doc);
        }
      }
      else if (element instanceof LazyLoadable &&
               !((LazyLoadable)element).isOpen())
      {
        // An unopened LazyLoadable that is not a Node is skipped together with its children.
        continue;
      }
      else
      {
        if (element.mayHaveChildren())
        {
          Iterator iter = element.getChildren();
          if (iter != null)
          {
            collectAffectedNodes(iter, dirtyNodes, openNodes);
          }
        }
      }
    }
  }

  /**
   * Collects all open Nodes belonging to the project which must be closed.
   * Dirty, saveable Nodes are also added to the list of Nodes to save.
   * Projects and Workspaces are skipped.
   *
   * @param project the project to explore
   * @param dirtyNodes the list of dirty Nodes added to it if targets to be closed
   * have unsaved modifications
   * @param openNodes the list of opened Nodes used to hold targets to close
   */
  private void
  collectAffectedNodesFromProject(Project project, List dirtyNodes,
                                  List openNodes)
  {
    ContentSet content = ProjectContent.getInstance(project).getAllContents();
    // Scans all open Nodes and keeps those the project's contents can hold. Nested Projects and
    // Workspaces are left out.
    Iterator targets = NodeFactory.getOpenNodes();
    while (targets.hasNext())
    {
      Node doc = (Node)targets.next();
      if (!isSystemNode(doc) && content.canHaveMember(doc.getURL()))
      {
        if (doc.isDirty())
        {
          if (!dirtyNodes.contains(doc))
          {
            if (doc.getAttributes().isSet(ElementAttributes.SAVEABLE))
            {
              dirtyNodes.add(doc);
            }
          }
        }
        if (doc.isOpen() && !openNodes.contains(doc))
        {
          openNodes.add(doc);
        }
      }
    }
  }

  /**
   * Checks whether or not the Node type matches Project or Workspace since system
   * Node are not to be dealt during the closing process.
   *
   * @param doc the Node to use for this check
   * @return true if it is any of the <i>system</i> Node types
   */
  private boolean isSystemNode(Node doc)
  {
    return doc instanceof Project || doc instanceof Workspace;
  }

  /**
   * Recursively searches Nodes which needs to be saved before they are actually
   * closed.
   *
   * @param targets the list of targets to explore 
   * @param dirtyNodes the list the dirty Nodes are added to
   */
  protected void collectDirtyNodes(Iterator targets, List dirtyNodes)
  {
    collectAffectedNodes(targets, dirtyNodes, new ArrayList());
  }

  /**
   * Collects Nodes which must be closed. During the close process subclasses
   * decide which Nodes should be saved and closed.                
   * @param tnodes the Tree Nodes
   */
  protected List confirmClose(TNode[] tnodes)
  {
    List nodes = new ArrayList();
    for (int i = 0; i < tnodes.length; i++)
    {
      TNode tnode = tnodes[i];
      // Data that is not a Node, and Nodes that are not open, are dropped.
      Element element = tnode.getData();
      if (element instanceof Node)
      {
        if (element instanceof Node)
        {
          Node doc = (Node)element;
          if (!doc.isOpen())
          {
            continue;
          }
        }
        nodes.add(element);
      }
    }
    return nodes;
  }

  protected List confirmClose(Element element)
  {
    List nodes = new ArrayList(1);
    // Only an open Node is returned. Anything else gives an empty list, which closes nothing and
    // returns OK.
    if (element instanceof Node)
    {
      Node doc = (Node)element;
      if (doc.isOpen())
      {
        nodes.add(element);
      }
    }
    return nodes;
  }

  /**
   * Removes unsaved Nodes from their owners.
   *
   * @param unsavedNodes the list of unsaved Nodes to remove
   */
  private void removeUnsavedNodes(List unsavedNodes, Context context)
  {
    // Nodes are grouped by owner, so each owner gets one remove call with all of its Nodes. A Node
    // with no owner, or one its owner will not remove, stays cached and in place.
    Map ownersMap = new HashMap();
    Iterator docs = unsavedNodes.iterator();
    while (docs.hasNext())
    {
      Node doc = (Node)docs.next();
      Folder owner = Workspaces.findOwner(doc, context);
      if (owner != null && owner.canRemove(doc))
      {
        List list = (List)ownersMap.get(owner);
        if (list == null)
        {
          list = new ArrayList();
          ownersMap.put(owner, list);
        }
        list.add(doc);
        NodeFactory.uncache(doc.getURL());
      }
    }
    RemoveFileCommand remCmd = new RemoveFileCommand();
    remCmd.setContext(context);
    Iterator keys = ownersMap.keySet().iterator();
    while (keys.hasNext())
    {
      Folder owner = (Folder)keys.next();
      List list = (List)ownersMap.get(owner);
      remCmd.remove(list, owner, false);
    }
  }
}
