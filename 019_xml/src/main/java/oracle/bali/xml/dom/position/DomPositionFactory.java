package oracle.bali.xml.dom.position;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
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
   * @return the position at the offset in the text's data
   */
  public static DomPosition createTextPosition(CharacterData text, int offset)
  {
    if (offset > text.getLength())
      throw new IllegalArgumentException("Offset " + offset + " beyond text length");
    return new DomPosition(text, offset);
  }

  private DomPositionFactory()
  {
  }
}
