// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLPI extends XMLNode implements org.w3c.dom.ProcessingInstruction
{
  XMLPI(org.w3c.dom.ProcessingInstruction node)
  {
    super(node);
  }

  private org.w3c.dom.ProcessingInstruction own()
  {
    return (org.w3c.dom.ProcessingInstruction)m_node;
  }


  public String getTarget()
  {
    return own().getTarget();
  }

  public String getData()
  {
    return own().getData();
  }

  public void setData(String data) throws org.w3c.dom.DOMException
  {
    own().setData(data);
  }

}
