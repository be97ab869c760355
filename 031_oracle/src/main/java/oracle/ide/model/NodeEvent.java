package oracle.ide.model;

import java.net.URL;
import java.util.EventObject;

/**
 * The event handed to a NodeListener; its source is the Node.
 */
public class NodeEvent extends EventObject
{
  public NodeEvent(Node node)
  {
    super(node);
  }

  public Node getNode()
  {
    return (Node) getSource();
  }

  /**
   * Returns the URL of the node.
   */
  public URL getNodeURL()
  {
    return getNode().getURL();
  }
}
