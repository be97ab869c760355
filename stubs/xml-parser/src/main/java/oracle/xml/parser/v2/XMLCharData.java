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

  public void setData(String data) throws org.w3c.dom.DOMException
  {
    own().setData(data);
  }

  public String substringData(int offset, int count) throws org.w3c.dom.DOMException
  {
    return own().substringData(offset, count);
  }

  public void appendData(String data) throws org.w3c.dom.DOMException
  {
    own().appendData(data);
  }

  public void insertData(int offset, String data) throws org.w3c.dom.DOMException
  {
    own().insertData(offset, data);
  }

  public void deleteData(int offset, int count) throws org.w3c.dom.DOMException
  {
    own().deleteData(offset, count);
  }

  public void replaceData(int offset, int count, String data) throws org.w3c.dom.DOMException
  {
    own().replaceData(offset, count, data);
  }

}
