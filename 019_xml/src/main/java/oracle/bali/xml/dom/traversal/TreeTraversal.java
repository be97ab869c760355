package oracle.bali.xml.dom.traversal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;

/**
 * A way of walking a DOM tree. Subclasses decide which nodes a view of the document shows; the
 * walk methods are built on getParentNode, getFirstChild and getNextSibling.
 */
public abstract class TreeTraversal
{
  public abstract Node getParentNode(Node node);

  public abstract Node getFirstChild(Node node);

  public abstract Node getNextSibling(Node node);

  /**
   * @return the node and all its descendants, in document order. Attributes are not included.
   */
  public Iterable<Node> allNodes(final Node root)
  {
    return new Iterable<Node>()
    {
      public Iterator<Node> iterator()
      {
        return new PreOrder(root);
      }
    };
  }

  /**
   * Pre-order walk below a root, never leaving the root's subtree.
   */
  private class PreOrder implements Iterator<Node>
  {
    PreOrder(Node root)
    {
      _root = root;
      _next = root;
    }

    public boolean hasNext()
    {
      return _next != null;
    }

    public Node next()
    {
      if (_next == null)
        throw new NoSuchElementException();
      Node current = _next;
      _next = _advance(current);
      return current;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    private Node _advance(Node current)
    {
      Node child = getFirstChild(current);
      if (child != null)
        return child;
      for (Node n = current; n != null && n != _root; n = getParentNode(n))
      {
        Node sibling = getNextSibling(n);
        if (sibling != null)
          return sibling;
      }
      return null;
    }

    private final Node _root;
    private Node _next;
  }
}
