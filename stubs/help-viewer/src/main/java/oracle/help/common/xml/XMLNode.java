// Stand-in for the help viewer library (oracle.help.common.xml): a node of a parsed help data file.
package oracle.help.common.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node of a parsed document, walked element by element: the document node, whose first child
 * is the top-level element, or an element with its tag (token) and attributes (token properties).
 * Text and comments are skipped.
 */
public class XMLNode
{
  private final Node m_node;

  XMLNode(Node node)
  {
    m_node = node;
  }

  /** The element's tag name. */
  public String getTokenValue()
  {
    return m_node.getNodeName();
  }

  /** The attribute's value, or null when the element has no such attribute. */
  public String getTokenProperty(String name)
  {
    if (m_node instanceof Element && ((Element) m_node).hasAttribute(name))
      return ((Element) m_node).getAttribute(name);
    return null;
  }

  /** The text the node holds, trimmed. */
  public String getText()
  {
    return m_node.getTextContent() == null ? null : m_node.getTextContent().trim();
  }

  public XMLNode getFirstChild()
  {
    return _element(m_node.getFirstChild());
  }

  public XMLNode getNextSibling()
  {
    return _element(m_node.getNextSibling());
  }

  private static XMLNode _element(Node n)
  {
    while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
      n = n.getNextSibling();
    return n == null ? null : new XMLNode(n);
  }
}
