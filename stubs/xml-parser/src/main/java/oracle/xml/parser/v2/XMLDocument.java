// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import org.w3c.dom.Node;

public class XMLDocument extends XMLNode implements org.w3c.dom.Document
{
  XMLDocument(org.w3c.dom.Document node)
  {
    super(node);
  }

  private org.w3c.dom.Document own()
  {
    return (org.w3c.dom.Document)m_node;
  }

  /** A new empty document. */
  public XMLDocument()
  {
    this(newDocument());
  }

  static org.w3c.dom.Document newDocument()
  {
    try
    {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().newDocument();
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new RuntimeException(e);
    }
  }


  public org.w3c.dom.DocumentType getDoctype()
  {
    return (org.w3c.dom.DocumentType)wrap(own().getDoctype());
  }

  public org.w3c.dom.DOMImplementation getImplementation()
  {
    return own().getImplementation();
  }

  public org.w3c.dom.Element getDocumentElement()
  {
    return (org.w3c.dom.Element)wrap(own().getDocumentElement());
  }

  public org.w3c.dom.Element createElement(String a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Element)wrap(own().createElement(a0));
  }

  public org.w3c.dom.DocumentFragment createDocumentFragment()
  {
    return (org.w3c.dom.DocumentFragment)wrap(own().createDocumentFragment());
  }

  public org.w3c.dom.Text createTextNode(String a0)
  {
    return (org.w3c.dom.Text)wrap(own().createTextNode(a0));
  }

  public org.w3c.dom.Comment createComment(String a0)
  {
    return (org.w3c.dom.Comment)wrap(own().createComment(a0));
  }

  public org.w3c.dom.CDATASection createCDATASection(String a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.CDATASection)wrap(own().createCDATASection(a0));
  }

  public org.w3c.dom.ProcessingInstruction createProcessingInstruction(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.ProcessingInstruction)wrap(own().createProcessingInstruction(a0, a1));
  }

  public org.w3c.dom.Attr createAttribute(String a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().createAttribute(a0));
  }

  public org.w3c.dom.EntityReference createEntityReference(String a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.EntityReference)wrap(own().createEntityReference(a0));
  }

  public org.w3c.dom.NodeList getElementsByTagName(String a0)
  {
    return wrapList(own().getElementsByTagName(a0));
  }

  public org.w3c.dom.Node importNode(org.w3c.dom.Node a0, boolean a1) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(own().importNode(unwrap(a0), a1));
  }

  public org.w3c.dom.Element createElementNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Element)wrap(own().createElementNS(a0, a1));
  }

  public org.w3c.dom.Attr createAttributeNS(String a0, String a1) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().createAttributeNS(a0, a1));
  }

  public org.w3c.dom.NodeList getElementsByTagNameNS(String a0, String a1)
  {
    return wrapList(own().getElementsByTagNameNS(a0, a1));
  }

  public org.w3c.dom.Element getElementById(String a0)
  {
    return (org.w3c.dom.Element)wrap(own().getElementById(a0));
  }

  public String getInputEncoding()
  {
    return own().getInputEncoding();
  }

  public String getXmlEncoding()
  {
    return own().getXmlEncoding();
  }

  public boolean getXmlStandalone()
  {
    return own().getXmlStandalone();
  }

  public void setXmlStandalone(boolean a0) throws org.w3c.dom.DOMException
  {
    own().setXmlStandalone(a0);
  }

  public String getXmlVersion()
  {
    return own().getXmlVersion();
  }

  public void setXmlVersion(String a0) throws org.w3c.dom.DOMException
  {
    own().setXmlVersion(a0);
  }

  public boolean getStrictErrorChecking()
  {
    return own().getStrictErrorChecking();
  }

  public void setStrictErrorChecking(boolean a0)
  {
    own().setStrictErrorChecking(a0);
  }

  public String getDocumentURI()
  {
    return own().getDocumentURI();
  }

  public void setDocumentURI(String a0)
  {
    own().setDocumentURI(a0);
  }

  public org.w3c.dom.Node adoptNode(org.w3c.dom.Node a0) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(own().adoptNode(unwrap(a0)));
  }

  public org.w3c.dom.DOMConfiguration getDomConfig()
  {
    return own().getDomConfig();
  }

  public void normalizeDocument()
  {
    own().normalizeDocument();
  }

  public org.w3c.dom.Node renameNode(org.w3c.dom.Node a0, String a1, String a2) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(own().renameNode(unwrap(a0), a1, a2));
  }


  private oracle.xml.parser.schema.XMLSchema m_schema;

  /** The schema the document is written against. */
  public void setSchema(oracle.xml.parser.schema.XMLSchema schema)
  {
    m_schema = schema;
  }

  // Added for the IDE's settings marshalling (oracle.ide.marshal.xml): the XML declaration.
  private String m_encoding;

  /** The version written in the XML declaration. */
  public void setVersion(String version)
  {
    own().setXmlVersion(version);
  }

  public String getVersion()
  {
    return own().getXmlVersion();
  }

  /** The encoding the document is written in; the parsed one until set. */
  public void setEncoding(String encoding)
  {
    m_encoding = encoding;
  }

  public String getEncoding()
  {
    return m_encoding != null ? m_encoding : own().getXmlEncoding();
  }
}
