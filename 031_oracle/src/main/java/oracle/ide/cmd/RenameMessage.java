package oracle.ide.cmd;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

/**
 * The UpdateMessage sent when a node is renamed: its modify objects hold the old URL, its add
 * objects the node that now stands for the file (when it is another node), and it carries the
 * context of the rename.
 */
public class RenameMessage extends UpdateMessage
{
  private final URL _oldURL;
  private final Node _renamedNode;
  private final Node _duplicate;

  private RenameMessage(int id, URL oldURL, Node renamedNode, Node duplicate, Context context)
  {
    super(id, null);
    _oldURL = oldURL;
    _renamedNode = renamedNode;
    _duplicate = duplicate;
    setContext(context);
    if (oldURL != null)
    {
      getModifyObjects().add(oldURL);
    }
  }

  public Node getDuplicate()
  {
    return _duplicate;
  }

  /**
   * Returns the node that stands for the renamed file, or null if the message is no rename
   * message.
   */
  public static Node getRenamedNode(UpdateMessage message)
  {
    return message instanceof RenameMessage ? ((RenameMessage) message)._renamedNode : null;
  }

  public static URL getOldURL(UpdateMessage message)
  {
    return message instanceof RenameMessage ? ((RenameMessage) message)._oldURL : null;
  }

  /**
   * Tells the owner's observers that one of its children is about to be renamed.
   */
  public static void firePreChildRenamed(Subject owner, Context context)
  {
    owner.notifyObservers(owner, new RenameMessage(CHILD_WILL_BE_RENAMED, null, null, null, context));
  }

  public static void fireObjectRenamed(Node node, URL oldURL, Context context)
  {
    fireObjectRenamed(node, oldURL, node, null, context);
  }

  public static void fireObjectRenamed(Node node, URL oldURL, Node renamedNode, Context context)
  {
    fireObjectRenamed(node, oldURL, renamedNode, null, context);
  }

  public static void fireObjectRenamed(Node node, URL oldURL, Node renamedNode, Node duplicate,
                                       Context context)
  {
    RenameMessage m = new RenameMessage(OBJECT_RENAMED, oldURL, renamedNode, duplicate, context);
    if (renamedNode != null && renamedNode != node)
    {
      m.getAddObjects().add(renamedNode);
    }
    node.notifyObservers(node, m);
  }

  public static void fireChildRenamed(Subject owner, URL oldURL, Node node, Context context)
  {
    fireChildRenamed(owner, oldURL, node, null, context);
  }

  public static void fireChildRenamed(Subject owner, Node node, URL oldURL, Node renamedNode,
                                      Context context)
  {
    RenameMessage m = new RenameMessage(CHILD_RENAMED, oldURL, renamedNode, null, context);
    m.getRemoveObjects().add(node);
    if (renamedNode != null)
    {
      m.getAddObjects().add(renamedNode);
    }
    owner.notifyObservers(owner, m);
  }

  public static void fireChildRenamed(Subject owner, URL oldURL, Node node, Node duplicate,
                                      Context context)
  {
    RenameMessage m = new RenameMessage(CHILD_RENAMED, oldURL, node, duplicate, context);
    m.getAddObjects().add(node);
    owner.notifyObservers(owner, m);
  }
}
