package oracle.bali.xml.dom.whitespace;

import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Applies the modes of a WhitespaceHandler to the text of a DOM tree.
 */
public final class WhitespaceUtils
{
  private WhitespaceUtils()
  {
  }

  /**
   * Replaces or collapses the whitespace of the text and attribute values under the root as the
   * handler's modes say; text that collapses to nothing is removed.
   *
   * @param traversal how the tree is walked; null walks the DOM as it stands
   */
  public static void applyWhitespaceRulesToSubtree(WhitespaceHandler handler,
                                                   TreeTraversal traversal, Node root)
  {
    if (traversal == null)
      traversal = DocumentTreeTraversal.INSTANCE;
    java.util.List<Node> texts = new java.util.ArrayList<Node>();
    for (Node node : traversal.allNodes(root))
    {
      if (node.getNodeType() == Node.TEXT_NODE)
        texts.add(node);
      else if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        Element element = (Element)node;
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
          Attr attr = (Attr)attrs.item(i);
          String name = attr.getLocalName() != null ? attr.getLocalName() : attr.getName();
          WhitespaceMode mode = handler.getAttributeContentWhitespaceMode(
            traversal, element, attr.getNamespaceURI(), name);
          attr.setValue(_applyMode(mode, attr.getValue()));
        }
      }
    }
    for (Node text : texts)
    {
      Node parent = traversal.getParentNode(text);
      if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE)
        continue;
      String value = _applyMode(
        handler.getElementContentWhitespaceMode(traversal, (Element)parent), text.getNodeValue());
      if (value.length() == 0)
        parent.removeChild(text);
      else
        text.setNodeValue(value);
    }
  }

  /**
   * @return the text with the mode applied
   */
  private static String _applyMode(WhitespaceMode mode, String text)
  {
    if (mode == null || mode == WhitespaceMode.MODE_PRESERVE || text == null)
      return text;
    String replaced = text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    if (mode == WhitespaceMode.MODE_REPLACE)
      return replaced;
    return replaced.trim().replaceAll(" +", " ");
  }
}
