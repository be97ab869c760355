// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLText extends XMLCharData implements org.w3c.dom.Text
{
  XMLText(org.w3c.dom.Text node)
  {
    super(node);
  }

  private org.w3c.dom.Text own()
  {
    return (org.w3c.dom.Text)m_node;
  }


  public org.w3c.dom.Text splitText(int offset) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Text)wrap(own().splitText(offset));
  }

  public boolean isElementContentWhitespace()
  {
    return own().isElementContentWhitespace();
  }

  public String getWholeText()
  {
    return own().getWholeText();
  }

  public org.w3c.dom.Text replaceWholeText(String content) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Text)wrap(own().replaceWholeText(content));
  }

}
