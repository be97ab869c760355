package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Walks the DOM tree as it stands. The parent of an attribute is its owner element.
 */
public class DocumentTreeTraversal extends TreeTraversal
{
  public static final DocumentTreeTraversal INSTANCE = new DocumentTreeTraversal();

  public Node getParentNode(Node node)
  {
    if (node == null)
      return null;
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
      return ((Attr)node).getOwnerElement();
    return node.getParentNode();
  }

  public Node getFirstChild(Node node)
  {
    return node == null ? null : node.getFirstChild();
  }

  public Node getNextSibling(Node node)
  {
    return node == null ? null : node.getNextSibling();
  }

  protected DocumentTreeTraversal()
  {
  }
}
