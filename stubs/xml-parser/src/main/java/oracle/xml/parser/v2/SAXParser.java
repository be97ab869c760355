// Stand-in for the XML parser library's SAX parser: an XMLReader over the JDK's own SAX parser.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A namespace-aware SAX parser, made by name through XMLReaderFactory.
 */
public class SAXParser implements XMLReader
{
  private XMLReader m_reader;
  private boolean m_preserveWhitespace = true;
  private final HashMap m_attributes = new HashMap();

  public SAXParser()
  {
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      m_reader = factory.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IllegalStateException("No SAX parser available: " + e.getMessage(), e);
    }
  }

  public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    return m_reader.getFeature(name);
  }

  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    m_reader.setFeature(name, value);
  }

  public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    return m_reader.getProperty(name);
  }

  public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    m_reader.setProperty(name, value);
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    m_reader.setEntityResolver(resolver);
  }

  public EntityResolver getEntityResolver()
  {
    return m_reader.getEntityResolver();
  }

  public void setDTDHandler(DTDHandler handler)
  {
    m_reader.setDTDHandler(handler);
  }

  public DTDHandler getDTDHandler()
  {
    return m_reader.getDTDHandler();
  }

  public void setContentHandler(ContentHandler handler)
  {
    m_reader.setContentHandler(handler);
  }

  public ContentHandler getContentHandler()
  {
    return m_reader.getContentHandler();
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    m_reader.setErrorHandler(handler);
  }

  public ErrorHandler getErrorHandler()
  {
    return m_reader.getErrorHandler();
  }

  /**
   * This overload and parse(String) go straight to the JDK reader, so whitespace is kept through
   * them whatever setPreserveWhitespace says; only the Reader and InputStream overloads filter it.
   */
  public void parse(InputSource input) throws IOException, SAXException
  {
    m_reader.parse(input);
  }

  public void parse(String systemId) throws IOException, SAXException
  {
    m_reader.parse(systemId);
  }

  /** Without preserved whitespace, runs of character data made only of whitespace are not reported. */
  public void setPreserveWhitespace(boolean preserve)
  {
    m_preserveWhitespace = preserve;
  }

  /** Parser settings by name; the JDK's parser needs none of them. */
  public void setAttribute(String name, Object value)
  {
    // Attributes are stored and never read, so none of them changes parsing here, unlike the
    // library's parser, which applies the attributes it knows.
    m_attributes.put(name, value);
  }

  /** Validation modes other than 0 (none) need a validating parser, which this one is not. */
  public void setValidationMode(int mode)
  {
    // Any mode but 0 throws here, unlike the library's parser, which offers DTD and schema
    // validation modes; mode 0 is accepted and changes nothing.
    if (mode != 0)
      throw new UnsupportedOperationException("validation mode " + mode);
  }

  public void parse(Reader in) throws IOException, SAXException
  {
    parseFiltered(new InputSource(in));
  }

  public void parse(InputStream in) throws IOException, SAXException
  {
    parseFiltered(new InputSource(in));
  }

  private void parseFiltered(InputSource in) throws IOException, SAXException
  {
    ContentHandler handler = m_reader.getContentHandler();
    if (m_preserveWhitespace || handler == null)
    {
      parse(in);
      return;
    }
    WhitespaceFilter filter = new WhitespaceFilter();
    filter.setContentHandler(handler);
    m_reader.setContentHandler(filter);
    try
    {
      parse(in);
    }
    finally
    {
      m_reader.setContentHandler(handler);
    }
  }

  /** Collects each run of character data and passes it on unless it is only whitespace. */
  private static class WhitespaceFilter extends XMLFilterImpl
  {
    private final StringBuilder m_run = new StringBuilder();

    public void characters(char[] ch, int start, int length) throws SAXException
    {
      m_run.append(ch, start, length);
    }

    private void flush() throws SAXException
    {
      int length = m_run.length();
      if (length == 0)
        return;
      boolean blank = true;
      for (int i = 0; i < length && blank; i++)
        blank = Character.isWhitespace(m_run.charAt(i));
      char[] run = m_run.toString().toCharArray();
      m_run.setLength(0);
      if (!blank)
        super.characters(run, 0, run.length);
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts) throws SAXException
    {
      flush();
      super.startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
      flush();
      super.endElement(uri, localName, qName);
    }

    public void processingInstruction(String target, String data) throws SAXException
    {
      flush();
      super.processingInstruction(target, data);
    }

    public void endDocument() throws SAXException
    {
      flush();
      super.endDocument();
    }
  }
}
