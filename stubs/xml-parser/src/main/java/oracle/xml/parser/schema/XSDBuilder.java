// Stand-in for the XML parser library (oracle.xml.parser.schema): builds schemas with the JDK.
package oracle.xml.parser.schema;

import java.io.Reader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import oracle.xml.parser.v2.XMLError;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** Reads an XML Schema document into an XMLSchema, through the JDK's SchemaFactory. */
public class XSDBuilder
{
  private EntityResolver m_resolver;
  private XMLError m_error;

  public XSDBuilder() throws XSDException
  {
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    m_resolver = resolver;
  }

  public void setError(XMLError error)
  {
    m_error = error;
  }

  public XMLSchema build(Reader r, String baseURL) throws XSDException
  {
    StreamSource s = new StreamSource(r);
    if (baseURL != null)
      s.setSystemId(baseURL);
    return build(s);
  }

  public XMLSchema build(InputSource in) throws XSDException
  {
    StreamSource s = new StreamSource();
    s.setReader(in.getCharacterStream());
    s.setInputStream(in.getByteStream());
    s.setSystemId(in.getSystemId());
    return build(s);
  }

  private XMLSchema build(StreamSource s) throws XSDException
  {
    try
    {
      SchemaFactory f = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
      if (m_error != null)
        f.setErrorHandler(m_error);
      if (m_resolver != null)
        f.setResourceResolver(new LSResourceResolver()
        {
          public LSInput resolveResource(String type, String ns, String publicId,
                                         String systemId, String baseURI)
          {
            try
            {
              InputSource is = m_resolver.resolveEntity(publicId, systemId);
              if (is == null)
                return null;
              LSInput in = ((org.w3c.dom.ls.DOMImplementationLS)
                            javax.xml.parsers.DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder().getDOMImplementation()).createLSInput();
              in.setCharacterStream(is.getCharacterStream());
              in.setByteStream(is.getByteStream());
              in.setSystemId(is.getSystemId());
              return in;
            }
            catch (Exception e)
            {
              return null;
            }
          }
        });
      // The schema is compiled by the JDK's SchemaFactory and kept only as a
      // javax.xml.validation.Schema, so unlike the library's XMLSchema it holds no schema
      // components to browse.
      return new XMLSchema(f.newSchema(s));
    }
    catch (Exception e)
    {
      throw new XSDException(e);
    }
  }

  /** Reads the schema document at the URL. */
  public XMLSchema build(java.net.URL url) throws XSDException
  {
    return build(new StreamSource(url.toExternalForm()));
  }
}
