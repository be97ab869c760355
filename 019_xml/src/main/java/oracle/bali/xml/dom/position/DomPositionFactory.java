package oracle.bali.xml.dom.position;

import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes DomPositions.
 */
public class DomPositionFactory
{
  /**
   * @return the position after the last child of the node
   */
  public static DomPosition inside(Node node)
  {
    int count = 0;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      count++;
    return new DomPosition(node, count);
  }

  /**
   * @return the position at the offset in the attribute's value
   */
  public static DomPosition createAttributePosition(Attr attr, int offset)
  {
    if (offset > attr.getValue().length())
      throw new IllegalArgumentException("Offset " + offset + " beyond value of " + attr);
    return new DomPosition(attr, offset);
  }

  /**
   * @return the position at the offset in the value of the element's attribute of that name
   * @throws IllegalArgumentException when the element has no such attribute
   */
  public static DomPosition createDomPosition(Element element, QualifiedName attrName,
                                              int offset)
  {
    Attr attr = element.getAttributeNodeNS(attrName.getNamespace(), attrName.getName());
    if (attr == null && attrName.getNamespace() == null)
      attr = element.getAttributeNode(attrName.getName());
    if (attr == null)
      throw new IllegalArgumentException("No attribute " + attrName + " on " + element);
    return createAttributePosition(attr, offset);
  }

  /**
   * @return the position at the offset among the node's children (for an element) or in its
   *         data (for text)
   */
  public static DomPosition createDomPosition(Node node, int offset)
  {
    return new DomPosition(node, offset);
  }

  /**
   * @return the position at the offset in the text's data
   */
  public static DomPosition createTextPosition(CharacterData text, int offset)
  {
    if (offset > text.getLength())
      throw new IllegalArgumentException("Offset " + offset + " beyond text length");
    return new DomPosition(text, offset);
  }

  /**
   * @return the position just before the node, among its parent's children
   */
  public static DomPosition before(Node node)
  {
    return new DomPosition(node.getParentNode(), _indexOf(node));
  }

  /**
   * @return the position just after the node, among its parent's children
   */
  public static DomPosition after(Node node)
  {
    return new DomPosition(node.getParentNode(), _indexOf(node) + 1);
  }

  private static int _indexOf(Node node)
  {
    int index = 0;
    for (Node n = node.getPreviousSibling(); n != null; n = n.getPreviousSibling())
      index++;
    return index;
  }

  private DomPositionFactory()
  {
  }
}
