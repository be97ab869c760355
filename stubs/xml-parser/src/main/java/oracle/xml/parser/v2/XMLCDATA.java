// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLCDATA extends XMLText implements org.w3c.dom.CDATASection
{
  XMLCDATA(org.w3c.dom.CDATASection node)
  {
    super(node);
  }

  private org.w3c.dom.CDATASection own()
  {
    return (org.w3c.dom.CDATASection)m_node;
  }


}
