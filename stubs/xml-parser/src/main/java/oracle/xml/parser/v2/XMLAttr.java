// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLAttr extends XMLNode implements org.w3c.dom.Attr
{
  XMLAttr(org.w3c.dom.Attr node)
  {
    super(node);
  }

  private org.w3c.dom.Attr own()
  {
    return (org.w3c.dom.Attr)m_node;
  }

  /** The next attribute of the owner element, skipping namespace declarations, or null. */
  public XMLAttr getNextAttribute()
  {
    org.w3c.dom.Element e = own().getOwnerElement();
    if (e == null)
      return null;
    org.w3c.dom.NamedNodeMap m = e.getAttributes();
    for (int i = 0; i < m.getLength(); i++)
      if (m.item(i) == m_node)
        return attrFrom(e, i + 1);
    return null;
  }

  static XMLAttr attrFrom(org.w3c.dom.Element e, int start)
  {
    org.w3c.dom.NamedNodeMap m = e.getAttributes();
    for (int i = start; i < m.getLength(); i++)
    {
      Node a = m.item(i);
      if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())
          && !a.getNodeName().equals("xmlns") && !a.getNodeName().startsWith("xmlns:"))
        return (XMLAttr)wrap(a);
    }
    return null;
  }

  /** Marks the value as untyped (0) or of a schema primitive type. */
  public void setPrimitiveTypeId(int id)
  {
    m_typeId = id;
  }

  public int getPrimitiveTypeId()
  {
    return m_typeId;
  }

  private int m_typeId;


  public String getName()
  {
    return own().getName();
  }

  public String getValue()
  {
    return own().getValue();
  }

  public void setValue(String value) throws org.w3c.dom.DOMException
  {
    own().setValue(value);
  }

  public boolean getSpecified()
  {
    return own().getSpecified();
  }

  public org.w3c.dom.Element getOwnerElement()
  {
    return (org.w3c.dom.Element)wrap(own().getOwnerElement());
  }

  public org.w3c.dom.TypeInfo getSchemaTypeInfo()
  {
    return own().getSchemaTypeInfo();
  }

  public boolean isId()
  {
    return own().isId();
  }

}
