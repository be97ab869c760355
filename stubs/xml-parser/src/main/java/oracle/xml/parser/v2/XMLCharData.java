// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLCharData extends XMLNode implements org.w3c.dom.CharacterData
{
  XMLCharData(org.w3c.dom.CharacterData node)
  {
    super(node);
  }

  private org.w3c.dom.CharacterData own()
  {
    return (org.w3c.dom.CharacterData)m_node;
  }


  public int getLength()
  {
    return own().getLength();
  }

  public String getData() throws org.w3c.dom.DOMException
  {
    return own().getData();
  }

  public void setData(String a0) throws org.w3c.dom.DOMException
  {
    own().setData(a0);
  }

  public String substringData(int a0, int a1) throws org.w3c.dom.DOMException
  {
    return own().substringData(a0, a1);
  }

  public void appendData(String a0) throws org.w3c.dom.DOMException
  {
    own().appendData(a0);
  }

  public void insertData(int a0, String a1) throws org.w3c.dom.DOMException
  {
    own().insertData(a0, a1);
  }

  public void deleteData(int a0, int a1) throws org.w3c.dom.DOMException
  {
    own().deleteData(a0, a1);
  }

  public void replaceData(int a0, int a1, String a2) throws org.w3c.dom.DOMException
  {
    own().replaceData(a0, a1, a2);
  }

}
