// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLDocumentFragment extends XMLNode implements org.w3c.dom.DocumentFragment
{
  XMLDocumentFragment(org.w3c.dom.DocumentFragment node)
  {
    super(node);
  }

  private org.w3c.dom.DocumentFragment own()
  {
    return (org.w3c.dom.DocumentFragment)m_node;
  }


}
