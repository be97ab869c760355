// Stand-in for the XML parser library (oracle.xml.parser.v2): the DOM parser, over the JDK's.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xml.parser.schema.XMLSchema;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses a document into an XMLDocument with the JDK's DocumentBuilder (namespace aware).
 * Without preserved whitespace, text nodes of only whitespace are dropped. With a schema and a
 * validation mode other than 0, the document is validated against it.
 */
public class DOMParser
{
  private boolean m_preserveWhitespace = true;
  private EntityResolver m_resolver;
  private XMLSchema m_schema;
  private int m_validationMode;
  private boolean m_retainCDATA = true;
  private final HashMap m_attributes = new HashMap();
  private XMLDocument m_doc;

  public void setPreserveWhitespace(boolean preserve)
  {
    m_preserveWhitespace = preserve;
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    m_resolver = resolver;
  }

  public void setXMLSchema(XMLSchema schema)
  {
    m_schema = schema;
  }

  /** Without retained CDATA sections, their text is joined into the text around them. */
  public void retainCDATASection(boolean retain)
  {
    m_retainCDATA = retain;
  }

  public void setValidationMode(int mode)
  {
    m_validationMode = mode;
  }

  /** Parser settings by name; the JDK's parser needs none of them. */
  public void setAttribute(String name, Object value)
  {
    m_attributes.put(name, value);
  }

  public void parse(Reader r) throws XMLParseException, SAXException, IOException
  {
    parse(new InputSource(r));
  }

  public void parse(java.io.InputStream in) throws XMLParseException, SAXException, IOException
  {
    parse(new InputSource(in));
  }

  /** Parses the document the URL names. */
  public void parse(java.net.URL url) throws XMLParseException, SAXException, IOException
  {
    InputSource src = new InputSource(url.toExternalForm());
    parse(src);
  }

  public void parse(InputSource in) throws XMLParseException, SAXException, IOException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setCoalescing(!m_retainCDATA);
      if (m_schema != null && m_validationMode != 0)
        f.setSchema(m_schema.getSchema());
      DocumentBuilder b = f.newDocumentBuilder();
      if (m_resolver != null)
        b.setEntityResolver(m_resolver);
      final XMLError errors = new XMLError();
      b.setErrorHandler(errors);
      org.w3c.dom.Document d = b.parse(in);
      if (!m_preserveWhitespace)
        stripWhitespace(d);
      errors.flushErrors();
      m_doc = (XMLDocument)XMLNode.wrap(d);
    }
    catch (SAXParseException e)
    {
      throw new XMLParseException("line " + e.getLineNumber() + ": " + e.getMessage());
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  private static void stripWhitespace(org.w3c.dom.Node n)
  {
    org.w3c.dom.Node c = n.getFirstChild();
    while (c != null)
    {
      org.w3c.dom.Node next = c.getNextSibling();
      if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && c.getNodeValue().trim().length() == 0)
        n.removeChild(c);
      else
        stripWhitespace(c);
      c = next;
    }
  }

  public XMLDocument getDocument()
  {
    return m_doc;
  }
}
