// Stand-in for the XML parser library (oracle.xml.parser.v2): a node over the JDK's own DOM.
package oracle.xml.parser.v2;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM node of this library. Each one stands over a node of the JDK's DOM; the same JDK node
 * always gives back the same XMLNode, so identity tests on nodes hold.
 */
public class XMLNode implements Node
{
  private static final String KEY = "oracle.xml.parser.v2.XMLNode";

  protected final Node m_node;

  protected XMLNode(Node node)
  {
    m_node = node;
    node.setUserData(KEY, this, null);
  }

  /** The JDK node under n (n itself when it is not one of ours). */
  public static Node unwrap(Node n)
  {
    return (n instanceof XMLNode) ? ((XMLNode)n).m_node : n;
  }

  /** The XMLNode over a JDK node, made on first use. */
  public static XMLNode wrap(Node n)
  {
    if (n == null)
      return null;
    if (n instanceof XMLNode)
      return (XMLNode)n;
    Object w = n.getUserData(KEY);
    if (w instanceof XMLNode)
      return (XMLNode)w;
    switch (n.getNodeType())
    {
      case ELEMENT_NODE: return new XMLElement((org.w3c.dom.Element)n);
      case ATTRIBUTE_NODE: return new XMLAttr((Attr)n);
      case DOCUMENT_NODE: return new XMLDocument((org.w3c.dom.Document)n);
      case DOCUMENT_FRAGMENT_NODE: return new XMLDocumentFragment((org.w3c.dom.DocumentFragment)n);
      case CDATA_SECTION_NODE: return new XMLCDATA((org.w3c.dom.CDATASection)n);
      case TEXT_NODE: return new XMLText((org.w3c.dom.Text)n);
      case COMMENT_NODE: return new XMLComment((org.w3c.dom.Comment)n);
      case PROCESSING_INSTRUCTION_NODE: return new XMLPI((org.w3c.dom.ProcessingInstruction)n);
      default: return new XMLNode(n);
    }
  }

  static NodeList wrapList(final NodeList nl)
  {
    if (nl == null)
      return null;
    return new NodeList()
    {
      public Node item(int i) { return wrap(nl.item(i)); }
      public int getLength() { return nl.getLength(); }
    };
  }

  static NamedNodeMap wrapMap(final NamedNodeMap m)
  {
    if (m == null)
      return null;
    return new NamedNodeMap()
    {
      public Node getNamedItem(String n) { return wrap(m.getNamedItem(n)); }
      public Node setNamedItem(Node n) { return wrap(m.setNamedItem(unwrap(n))); }
      public Node removeNamedItem(String n) { return wrap(m.removeNamedItem(n)); }
      public Node item(int i) { return wrap(m.item(i)); }
      public int getLength() { return m.getLength(); }
      public Node getNamedItemNS(String ns, String n) { return wrap(m.getNamedItemNS(ns, n)); }
      public Node setNamedItemNS(Node n) { return wrap(m.setNamedItemNS(unwrap(n))); }
      public Node removeNamedItemNS(String ns, String n) { return wrap(m.removeNamedItemNS(ns, n)); }
    };
  }

  /** The text value: the node value, or the text of all descendants for elements and documents. */
  public String getText()
  {
    String v = m_node.getNodeValue();
    if (v != null)
      return v;
    String t = m_node.getTextContent();
    if (t != null)
      return t;
    if (m_node.getNodeType() == DOCUMENT_NODE)
    {
      StringBuffer sb = new StringBuffer();
      for (Node c = m_node.getFirstChild(); c != null; c = c.getNextSibling())
        if (c.getNodeType() == ELEMENT_NODE || c.getNodeType() == TEXT_NODE
            || c.getNodeType() == CDATA_SECTION_NODE)
          sb.append(c.getTextContent());
      return sb.toString();
    }
    return "";
  }

  /** The expanded name of an element, attribute or processing instruction; null otherwise. */
  public QName getQName()
  {
    String local = m_node.getLocalName();
    if (local == null)
    {
      if (m_node.getNodeType() != ELEMENT_NODE && m_node.getNodeType() != ATTRIBUTE_NODE
          && m_node.getNodeType() != PROCESSING_INSTRUCTION_NODE)
        return null;
      local = m_node.getNodeName();
      int c = local.indexOf(':');
      if (c >= 0)
        return new QName(m_node.lookupNamespaceURI(local.substring(0, c)) == null ? ""
                         : m_node.lookupNamespaceURI(local.substring(0, c)),
                         local.substring(c + 1), local.substring(0, c));
      return new QName(local);
    }
    String ns = m_node.getNamespaceURI();
    String prefix = m_node.getPrefix();
    return new QName(ns == null ? "" : ns, local, prefix == null ? "" : prefix);
  }

  /** A copy of this node (with its subtree) owned by doc. */
  public XMLNode copyNode(XMLDocument doc, boolean preserveNamespaces)
  {
    org.w3c.dom.Document d = (org.w3c.dom.Document)unwrap(doc);
    if (m_node.getNodeType() == DOCUMENT_NODE)
    {
      org.w3c.dom.DocumentFragment f = d.createDocumentFragment();
      for (Node c = m_node.getFirstChild(); c != null; c = c.getNextSibling())
        f.appendChild(d.importNode(c, true));
      return wrap(f);
    }
    return wrap(d.importNode(m_node, true));
  }

  /** Writes the node as XML text. */
  public void print(OutputStream out)
  {
    PrintWriter pw = new PrintWriter(out);
    print(pw);
    pw.flush();
  }

  public void print(XMLPrintDriver driver) throws java.io.IOException
  {
    driver.printNode(m_node);
  }

  public void print(PrintWriter out)
  {
    out.print(toXMLString(m_node));
    out.flush();
  }

  static String toXMLString(Node n)
  {
    try
    {
      StringWriter sw = new StringWriter();
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      if (n.getNodeType() == ATTRIBUTE_NODE)
        return n.getNodeName() + "=\"" + n.getNodeValue() + "\"";
      t.transform(new DOMSource(n), new StreamResult(sw));
      return sw.toString();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /** Releases the node; the JDK's DOM needs nothing done. */
  public void freeNode()
  {
  }

  /** Node flags are set by a schema-aware parser; this one sets none. */
  public boolean isNodeFlag(int flag)
  {
    return false;
  }

  /** No schema type is known for nodes of this parser. */
  public String getSchemaTypeName()
  {
    return null;
  }

  public int getPrimitiveTypeId()
  {
    return 0;
  }

  public String toString()
  {
    return toXMLString(m_node);
  }

  public void normalize()
  {
    m_node.normalize();
  }

  public org.w3c.dom.NamedNodeMap getAttributes()
  {
    return wrapMap(m_node.getAttributes());
  }

  public boolean isSupported(String feature, String version)
  {
    return m_node.isSupported(feature, version);
  }

  public String getNodeName()
  {
    return m_node.getNodeName();
  }

  public String getNodeValue() throws org.w3c.dom.DOMException
  {
    return m_node.getNodeValue();
  }

  public void setNodeValue(String nodeValue) throws org.w3c.dom.DOMException
  {
    m_node.setNodeValue(nodeValue);
  }

  public short getNodeType()
  {
    return m_node.getNodeType();
  }

  public org.w3c.dom.Node getParentNode()
  {
    return (org.w3c.dom.Node)wrap(m_node.getParentNode());
  }

  public org.w3c.dom.NodeList getChildNodes()
  {
    return wrapList(m_node.getChildNodes());
  }

  public org.w3c.dom.Node getFirstChild()
  {
    return (org.w3c.dom.Node)wrap(m_node.getFirstChild());
  }

  public org.w3c.dom.Node getLastChild()
  {
    return (org.w3c.dom.Node)wrap(m_node.getLastChild());
  }

  public org.w3c.dom.Node getPreviousSibling()
  {
    return (org.w3c.dom.Node)wrap(m_node.getPreviousSibling());
  }

  public org.w3c.dom.Node getNextSibling()
  {
    return (org.w3c.dom.Node)wrap(m_node.getNextSibling());
  }

  public org.w3c.dom.Document getOwnerDocument()
  {
    return (org.w3c.dom.Document)wrap(m_node.getOwnerDocument());
  }

  public org.w3c.dom.Node insertBefore(org.w3c.dom.Node newChild, org.w3c.dom.Node refChild) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(m_node.insertBefore(adopt(newChild), unwrap(refChild)));
  }

  public org.w3c.dom.Node replaceChild(org.w3c.dom.Node newChild, org.w3c.dom.Node oldChild) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(m_node.replaceChild(adopt(newChild), unwrap(oldChild)));
  }

  public org.w3c.dom.Node removeChild(org.w3c.dom.Node oldChild) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(m_node.removeChild(unwrap(oldChild)));
  }

  public org.w3c.dom.Node appendChild(org.w3c.dom.Node newChild) throws org.w3c.dom.DOMException
  {
    return (org.w3c.dom.Node)wrap(m_node.appendChild(adopt(newChild)));
  }

  /**
   * The JDK node under a node to be put into this one; a free node (from a NodeFactory) or one of
   * another document is first moved into this node's document.
   */
  private Node adopt(Node child)
  {
    Node n = unwrap(child);
    org.w3c.dom.Document doc = m_node.getNodeType() == DOCUMENT_NODE ?
      (org.w3c.dom.Document)m_node : m_node.getOwnerDocument();
    if (doc != null && n.getOwnerDocument() != doc && n.getNodeType() != DOCUMENT_NODE)
    {
      Node adopted = doc.adoptNode(n);
      if (adopted != null)
        n = adopted;
    }
    return n;
  }

  public boolean hasChildNodes()
  {
    return m_node.hasChildNodes();
  }

  public org.w3c.dom.Node cloneNode(boolean deep)
  {
    return (org.w3c.dom.Node)wrap(m_node.cloneNode(deep));
  }

  public String getNamespaceURI()
  {
    return m_node.getNamespaceURI();
  }

  public String getPrefix()
  {
    return m_node.getPrefix();
  }

  public void setPrefix(String prefix) throws org.w3c.dom.DOMException
  {
    m_node.setPrefix(prefix);
  }

  public String getLocalName()
  {
    return m_node.getLocalName();
  }

  public boolean hasAttributes()
  {
    return m_node.hasAttributes();
  }

  public String getBaseURI()
  {
    return m_node.getBaseURI();
  }

  public short compareDocumentPosition(org.w3c.dom.Node other) throws org.w3c.dom.DOMException
  {
    return m_node.compareDocumentPosition(unwrap(other));
  }

  public String getTextContent() throws org.w3c.dom.DOMException
  {
    return m_node.getTextContent();
  }

  public void setTextContent(String textContent) throws org.w3c.dom.DOMException
  {
    m_node.setTextContent(textContent);
  }

  public boolean isSameNode(org.w3c.dom.Node other)
  {
    return m_node.isSameNode(unwrap(other));
  }

  public String lookupPrefix(String namespaceURI)
  {
    return m_node.lookupPrefix(namespaceURI);
  }

  public boolean isDefaultNamespace(String namespaceURI)
  {
    return m_node.isDefaultNamespace(namespaceURI);
  }

  public String lookupNamespaceURI(String prefix)
  {
    return m_node.lookupNamespaceURI(prefix);
  }

  public boolean isEqualNode(org.w3c.dom.Node other)
  {
    return m_node.isEqualNode(unwrap(other));
  }

  public Object getFeature(String feature, String version)
  {
    return m_node.getFeature(feature, version);
  }

  public Object setUserData(String key, Object data, org.w3c.dom.UserDataHandler handler)
  {
    return m_node.setUserData(key, data, handler);
  }

  public Object getUserData(String key)
  {
    return m_node.getUserData(key);
  }


  /**
   * Added for the IDE's settings marshalling: the nodes the XPath expression selects from this
   * node. Prefixes in the expression resolve through the namespaces declared in scope here.
   */
  public NodeList selectNodes(String xpath)
  {
    try
    {
      final Node ctx = m_node;
      javax.xml.xpath.XPath xp = javax.xml.xpath.XPathFactory.newInstance().newXPath();
      xp.setNamespaceContext(new javax.xml.namespace.NamespaceContext()
      {
        public String getNamespaceURI(String prefix)
        {
          Node n = ctx.getNodeType() == DOCUMENT_NODE
            ? ((org.w3c.dom.Document)ctx).getDocumentElement() : ctx;
          String uri = n != null ? n.lookupNamespaceURI(prefix) : null;
          return uri != null ? uri : javax.xml.XMLConstants.NULL_NS_URI;
        }
        public String getPrefix(String uri)
        {
          return ctx.lookupPrefix(uri);
        }
        public java.util.Iterator getPrefixes(String uri)
        {
          String p = getPrefix(uri);
          return p == null ? java.util.Collections.emptyIterator()
                           : java.util.Collections.singletonList(p).iterator();
        }
      });
      return wrapList((NodeList)xp.evaluate(xpath, m_node, javax.xml.xpath.XPathConstants.NODESET));
    }
    catch (javax.xml.xpath.XPathExpressionException e)
    {
      throw new XSLException(e.getMessage(), e);
    }
  }

  /**
   * The first node the XPath expression selects from this node, or null.
   */
  public Node selectSingleNode(String xpath)
  {
    NodeList nodes = selectNodes(xpath);
    return nodes.getLength() > 0 ? nodes.item(0) : null;
  }
}
