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
    // Returns the JDK's DOMImplementation, not an XMLDOMImplementation as the library does, so
    // documents made through it are plain JDK documents, not XMLDocument.
    return own().getImplementation();
  }

  public org.w3c.dom.Element getDocumentElement()
  {
    return (org.w3c.dom.Element)wrap(own().getDocumentElement());
  }

  public org.w3c.dom.Element createElement(String tagName) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Element)wrap(own().createElement(tagName));
  }

  public org.w3c.dom.DocumentFragment createDocumentFragment()
  {
    return (org.w3c.dom.DocumentFragment)wrap(own().createDocumentFragment());
  }

  public org.w3c.dom.Text createTextNode(String data)
  {
    return (org.w3c.dom.Text)wrap(own().createTextNode(data));
  }

  public org.w3c.dom.Comment createComment(String data)
  {
    return (org.w3c.dom.Comment)wrap(own().createComment(data));
  }

  public org.w3c.dom.CDATASection createCDATASection(String data) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.CDATASection)wrap(own().createCDATASection(data));
  }

  public org.w3c.dom.ProcessingInstruction createProcessingInstruction(String target, String data) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.ProcessingInstruction)wrap(own().createProcessingInstruction(target, data));
  }

  public org.w3c.dom.Attr createAttribute(String name) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().createAttribute(name));
  }

  public org.w3c.dom.EntityReference createEntityReference(String name) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.EntityReference)wrap(own().createEntityReference(name));
  }

  public org.w3c.dom.NodeList getElementsByTagName(String tagname)
  {
    return wrapList(own().getElementsByTagName(tagname));
  }

  public org.w3c.dom.Node importNode(org.w3c.dom.Node importedNode, boolean deep) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(own().importNode(unwrap(importedNode), deep));
  }

  public org.w3c.dom.Element createElementNS(String namespaceURI, String qualifiedName) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Element)wrap(own().createElementNS(namespaceURI, qualifiedName));
  }

  public org.w3c.dom.Attr createAttributeNS(String namespaceURI, String qualifiedName) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Attr)wrap(own().createAttributeNS(namespaceURI, qualifiedName));
  }

  public org.w3c.dom.NodeList getElementsByTagNameNS(String namespaceURI, String localName)
  {
    return wrapList(own().getElementsByTagNameNS(namespaceURI, localName));
  }

  public org.w3c.dom.Element getElementById(String elementId)
  {
    return (org.w3c.dom.Element)wrap(own().getElementById(elementId));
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

  public void setXmlStandalone(boolean xmlStandalone) throws org.w3c.dom.DOMException
  {
    own().setXmlStandalone(xmlStandalone);
  }

  public String getXmlVersion()
  {
    return own().getXmlVersion();
  }

  public void setXmlVersion(String xmlVersion) throws org.w3c.dom.DOMException
  {
    own().setXmlVersion(xmlVersion);
  }

  public boolean getStrictErrorChecking()
  {
    return own().getStrictErrorChecking();
  }

  public void setStrictErrorChecking(boolean strictErrorChecking)
  {
    own().setStrictErrorChecking(strictErrorChecking);
  }

  public String getDocumentURI()
  {
    return own().getDocumentURI();
  }

  public void setDocumentURI(String documentURI)
  {
    own().setDocumentURI(documentURI);
  }

  public org.w3c.dom.Node adoptNode(org.w3c.dom.Node source) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(own().adoptNode(unwrap(source)));
  }

  public org.w3c.dom.DOMConfiguration getDomConfig()
  {
    return own().getDomConfig();
  }

  public void normalizeDocument()
  {
    own().normalizeDocument();
  }

  public org.w3c.dom.Node renameNode(org.w3c.dom.Node node, String namespaceURI, String qualifiedName) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(own().renameNode(unwrap(node), namespaceURI, qualifiedName));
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
