package oracle.ide.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.ide.net.URLFileSystem;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * XML helpers for the IDE's own files: their namespaces, writing a document to a URL, and
 * reading a document's root element without parsing the rest.
 */
public final class XMLUtil
{
  /** The namespaces of the IDE's own file formats all start with this. */
  private static final String NAMESPACE_BASE = "http://xmlns.oracle.com/jdeveloper/1013/";

  private XMLUtil()
  {
  }

  /**
   * The namespace URI of one of the IDE's file formats, e.g. "dt-cache" gives
   * "http://xmlns.oracle.com/jdeveloper/1013/dt-cache".
   */
  public static String toNamespaceURI(String name)
  {
    return NAMESPACE_BASE + name;
  }

  /**
   * Writes the document, indented, to the URL in the document's encoding (UTF-8 when it has
   * none), replacing what the URL held.
   */
  public static void writeXML(XMLDocument doc, URL url) throws IOException
  {
    final OutputStream out = URLFileSystem.openOutputStream(url);
    try
    {
      writeXML(doc, out);
    }
    finally
    {
      out.close();
    }
  }

  public static void writeXML(XMLDocument doc, OutputStream out) throws IOException
  {
    final String encoding = doc.getEncoding() != null ? doc.getEncoding() : "UTF-8";
    try
    {
      final Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, encoding);
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
      t.transform(new DOMSource(XMLNode.unwrap(doc)), new StreamResult(out));
      out.flush();
    }
    catch (TransformerException e)
    {
      final IOException ioe = new IOException(e.getMessage());
      ioe.initCause(e);
      throw ioe;
    }
  }

  /**
   * Reads the root element of the document at the URL; null when the document has none.
   */
  public static StartElementPacket getXMLRootElement(URL url) throws IOException
  {
    final InputStream in = URLFileSystem.openInputStream(url);
    try
    {
      final InputSource source = new InputSource(in);
      source.setSystemId(url.toExternalForm());
      return getXMLRootElement(source);
    }
    finally
    {
      in.close();
    }
  }

  public static StartElementPacket getXMLRootElement(Reader reader) throws IOException
  {
    return getXMLRootElement(new InputSource(reader));
  }

  /** Thrown by the handler to stop parsing once the root element has been seen. */
  private static final class RootFound extends SAXException
  {
    RootFound()
    {
      super("root element found");
    }
  }

  private static StartElementPacket getXMLRootElement(InputSource source) throws IOException
  {
    final StartElementPacket packet = new StartElementPacket();
    final boolean[] found = new boolean[1];
    final DefaultHandler2 handler = new DefaultHandler2()
    {
      public void startDTD(String name, String publicId, String systemId)
      {
        packet.publicId = publicId;
        packet.systemId = systemId;
      }

      public void startElement(String uri, String localName, String qName, Attributes atts)
        throws SAXException
      {
        packet.namespaceURI = uri;
        packet.localName = localName;
        packet.qName = qName;
        found[0] = true;
        throw new RootFound();
      }

      // The document type's external subset is not needed to find the root, so none is read.
      public InputSource resolveEntity(String name, String publicId, String baseURI,
                                       String systemId)
      {
        return new InputSource(new java.io.StringReader(""));
      }
    };
    try
    {
      final SAXParserFactory f = SAXParserFactory.newInstance();
      f.setNamespaceAware(true);
      final javax.xml.parsers.SAXParser parser = f.newSAXParser();
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
      parser.parse(source, handler);
    }
    catch (RootFound e)
    {
      // parsing stops at the root element
    }
    catch (SAXException e)
    {
      final IOException ioe = new IOException(e.getMessage());
      ioe.initCause(e);
      throw ioe;
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      final IOException ioe = new IOException(e.getMessage());
      ioe.initCause(e);
      throw ioe;
    }
    return found[0] ? packet : null;
  }
}
