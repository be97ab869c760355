// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLComment extends XMLCharData implements org.w3c.dom.Comment
{
  XMLComment(org.w3c.dom.Comment node)
  {
    super(node);
  }

  private org.w3c.dom.Comment own()
  {
    return (org.w3c.dom.Comment)m_node;
  }


}
