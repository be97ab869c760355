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


  public void setAttribute(String a0, String a1) throws org.w3c.dom.DOMException
  {
    own().setAttribute(a0, a1);
  }

  public String getAttribute(String a0)
  {
    return own().getAttribute(a0);
  }

  public String getTagName()
  {
    return own().getTagName();
  }

  public void removeAttribute(String a0) throws org.w3c.dom.DOMException
  {
    own().removeAttribute(a0);
  }

  public org.w3c.dom.Attr getAttributeNode(String a0)
  {
    return (org.w3c.dom.Attr)wrap(own().getAttributeNode(a0));
  }

  public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().setAttributeNode((org.w3c.dom.Attr)unwrap(a0)));
  }

  public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().removeAttributeNode((org.w3c.dom.Attr)unwrap(a0)));
  }

  public org.w3c.dom.NodeList getElementsByTagName(String a0)
  {
    return wrapList(own().getElementsByTagName(a0));
  }

  public String getAttributeNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return own().getAttributeNS(a0, a1);
  }

  public void setAttributeNS(String a0, String a1, String a2) throws org.w3c.dom.DOMException
  {
    own().setAttributeNS(a0, a1, a2);
  }

  public void removeAttributeNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    own().removeAttributeNS(a0, a1);
  }

  public org.w3c.dom.Attr getAttributeNodeNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().getAttributeNodeNS(a0, a1));
  }

  public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().setAttributeNodeNS((org.w3c.dom.Attr)unwrap(a0)));
  }

  public org.w3c.dom.NodeList getElementsByTagNameNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return wrapList(own().getElementsByTagNameNS(a0, a1));
  }

  public boolean hasAttribute(String a0)
  {
    return own().hasAttribute(a0);
  }

  public boolean hasAttributeNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return own().hasAttributeNS(a0, a1);
  }

  public org.w3c.dom.TypeInfo getSchemaTypeInfo()
  {
    return own().getSchemaTypeInfo();
  }

  public void setIdAttribute(String a0, boolean a1) throws org.w3c.dom.DOMException
  {
    own().setIdAttribute(a0, a1);
  }

  public void setIdAttributeNS(String a0, String a1, boolean a2) throws org.w3c.dom.DOMException
  {
    own().setIdAttributeNS(a0, a1, a2);
  }

  public void setIdAttributeNode(org.w3c.dom.Attr a0, boolean a1) throws org.w3c.dom.DOMException
  {
    own().setIdAttributeNode((org.w3c.dom.Attr)unwrap(a0), a1);
  }

}
