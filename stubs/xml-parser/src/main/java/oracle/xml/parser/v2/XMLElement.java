// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLElement extends XMLNode implements org.w3c.dom.Element
{
  XMLElement(org.w3c.dom.Element node)
  {
    super(node);
  }

  private org.w3c.dom.Element own()
  {
    return (org.w3c.dom.Element)m_node;
  }

  /** The child elements named name (direct children only). */
  public org.w3c.dom.NodeList getChildrenByTagName(String name)
  {
    final java.util.List<Node> l = new java.util.ArrayList<Node>();
    for (Node c = m_node.getFirstChild(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == ELEMENT_NODE && name.equals(c.getNodeName()))
        l.add(wrap(c));
    return new org.w3c.dom.NodeList()
    {
      public Node item(int i) { return (i >= 0 && i < l.size()) ? l.get(i) : null; }
      public int getLength() { return l.size(); }
    };
  }

  /** Validates this element with the validator and gives back the element. */
  public XMLNode validateContent(oracle.xml.parser.schema.XSDValidator validator, boolean replace)
    throws Exception
  {
    validator.validate(this);
    return this;
  }

  /** The first attribute that is not a namespace declaration, or null. */
  public XMLAttr getFirstAttribute()
  {
    return XMLAttr.attrFrom(own(), 0);
  }


  public void setAttribute(String name, String value) throws org.w3c.dom.DOMException
  {
    own().setAttribute(name, value);
  }

  public String getAttribute(String name)
  {
    return own().getAttribute(name);
  }

  public String getTagName()
  {
    return own().getTagName();
  }

  public void removeAttribute(String name) throws org.w3c.dom.DOMException
  {
    own().removeAttribute(name);
  }

  public org.w3c.dom.Attr getAttributeNode(String name)
  {
    return (org.w3c.dom.Attr)wrap(own().getAttributeNode(name));
  }

  public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr newAttr) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().setAttributeNode((org.w3c.dom.Attr)unwrap(newAttr)));
  }

  public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr oldAttr) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().removeAttributeNode((org.w3c.dom.Attr)unwrap(oldAttr)));
  }

  public org.w3c.dom.NodeList getElementsByTagName(String name)
  {
    return wrapList(own().getElementsByTagName(name));
  }

  public String getAttributeNS(String namespaceURI, String localName) throws org.w3c.dom.DOMException
  {
    return own().getAttributeNS(namespaceURI, localName);
  }

  public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws org.w3c.dom.DOMException
  {
    own().setAttributeNS(namespaceURI, qualifiedName, value);
  }

  public void removeAttributeNS(String namespaceURI, String localName) throws org.w3c.dom.DOMException
  {
    own().removeAttributeNS(namespaceURI, localName);
  }

  public org.w3c.dom.Attr getAttributeNodeNS(String namespaceURI, String localName) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().getAttributeNodeNS(namespaceURI, localName));
  }

  public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr newAttr) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().setAttributeNodeNS((org.w3c.dom.Attr)unwrap(newAttr)));
  }

  public org.w3c.dom.NodeList getElementsByTagNameNS(String namespaceURI, String localName) throws org.w3c.dom.DOMException
  {
    return wrapList(own().getElementsByTagNameNS(namespaceURI, localName));
  }

  public boolean hasAttribute(String name)
  {
    return own().hasAttribute(name);
  }

  public boolean hasAttributeNS(String namespaceURI, String localName) throws org.w3c.dom.DOMException
  {
    return own().hasAttributeNS(namespaceURI, localName);
  }

  public org.w3c.dom.TypeInfo getSchemaTypeInfo()
  {
    return own().getSchemaTypeInfo();
  }

  public void setIdAttribute(String name, boolean isId) throws org.w3c.dom.DOMException
  {
    own().setIdAttribute(name, isId);
  }

  public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws org.w3c.dom.DOMException
  {
    own().setIdAttributeNS(namespaceURI, localName, isId);
  }

  public void setIdAttributeNode(org.w3c.dom.Attr idAttr, boolean isId) throws org.w3c.dom.DOMException
  {
    own().setIdAttributeNode((org.w3c.dom.Attr)unwrap(idAttr), isId);
  }

}
