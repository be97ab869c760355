package oracle.bali.xml.dom.position;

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
