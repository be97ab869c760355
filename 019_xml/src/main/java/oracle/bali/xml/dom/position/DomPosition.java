package oracle.bali.xml.dom.position;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * A place in a DOM document: a character offset in the value of a text or attribute node, or,
 * for an element or document, the index of the child before which something would go.
 */
public class DomPosition
{
  DomPosition(Node node, int offset)
  {
    if (node == null)
      throw new IllegalArgumentException("No node");
    if (offset < 0)
      throw new IllegalArgumentException("Negative offset " + offset);
    _node = node;
    _offset = offset;
  }

  /**
   * @return the node the position is in
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * @return the character offset in a text or attribute value, or the child index in an element
   * or document
   */
  public int getOffset()
  {
    return _offset;
  }

  /**
   * @return true when the offset counts characters of the node's value
   */
  public boolean isCharacterPosition()
  {
    short type = _node.getNodeType();
    return type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE ||
           type == Node.COMMENT_NODE || type == Node.ATTRIBUTE_NODE ||
           type == Node.PROCESSING_INSTRUCTION_NODE;
  }

  /**
   * @return the child the position is before, or null at the end or in a character position
   */
  public Node getChildAfter()
  {
    if (isCharacterPosition())
      return null;
    Node child = _node.getFirstChild();
    for (int i = 0; child != null && i < _offset; i++)
      child = child.getNextSibling();
    return child;
  }

  /**
   * @return the node the position points at: the node itself for a character position (the
   * owning element for a position in an attribute value, whose name getAttributeQName gives),
   * else the child the position is before, or the node when the position is after its last child
   */
  public Node getTargetNode()
  {
    if (hasAttributeQName())
      return ((Attr)_node).getOwnerElement();
    if (isCharacterPosition())
      return _node;
    Node child = getChildAfter();
    return child != null ? child : _node;
  }

  /**
   * @return the element or document the position is in: the node itself for a child position,
   * else the node holding the text or the element owning the attribute
   */
  public Node getContainerNode(TreeTraversal traversal)
  {
    if (!isCharacterPosition())
      return _node;
    return traversal.getParentNode(_node);
  }

  /**
   * @return the container node as the DOM itself nests it
   */
  public Node getContainerNode()
  {
    if (!isCharacterPosition())
      return _node;
    return _node.getNodeType() == Node.ATTRIBUTE_NODE ?
      ((org.w3c.dom.Attr)_node).getOwnerElement() : _node.getParentNode();
  }

  /**
   * @return true when the position is in an attribute value
   */
  public boolean hasAttributeQName()
  {
    return _node.getNodeType() == Node.ATTRIBUTE_NODE;
  }

  /**
   * @return the name of the attribute the position is in; null when it is in none
   */
  public QualifiedName getAttributeQName()
  {
    if (!hasAttributeQName())
      return null;
    String localName = _node.getLocalName() != null ? _node.getLocalName() : _node.getNodeName();
    return QualifiedName.getQualifiedName(_node.getNamespaceURI(), localName);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof DomPosition))
      return false;
    DomPosition other = (DomPosition)o;
    return _node == other._node && _offset == other._offset;
  }

  public int hashCode()
  {
    return System.identityHashCode(_node) * 31 + _offset;
  }

  public String toString()
  {
    return "DomPosition[" + _node.getNodeName() + ", " + _offset + "]";
  }

  private final Node _node;
  private final int _offset;
}
