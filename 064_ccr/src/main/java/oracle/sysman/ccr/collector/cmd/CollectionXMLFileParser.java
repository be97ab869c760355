/*
 * Parses a collection file with SAX only as far as its first element. The constructor runs the
 * parse. startElement checks the element name, copies four proxy attributes into the fields, then
 * throws RootRead, which the constructor catches to end the parse early. The getters return those
 * values afterwards; each is null when its attribute is absent.
 */
package oracle.sysman.ccr.collector.cmd;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.ccr.collector.collectionMgr.UploadTags;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the proxy target attributes of a collection file's UPLOAD element.
 * Only the root element is read.
 */
public class CollectionXMLFileParser extends DefaultHandler
{
  private boolean m_bProxyTarget = false;
  private String m_proxyHost = null;
  private String m_proxyHome = null;
  private String m_proxyCfgHome = null;

  /** Ends the parse once the root element was read */
  private static class RootRead extends SAXException
  {
    RootRead()
    {
      super("root read");
    }
  }

  public CollectionXMLFileParser(File collectionFile) throws SAXException, IOException
  {
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(collectionFile, this);
    }
    catch (RootRead done)
    {
    }
    catch (ParserConfigurationException pce)
    {
      // The constructor declares only SAXException and IOException, so a parser setup failure is
      // wrapped as a SAXException cause.
      throw new SAXException(pce);
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException
  {
    // Only RootRead is caught, so this failure reaches the constructor's caller and no object is
    // built.
    if (!qName.equals("UPLOAD"))
      throw new SAXException("Not a collection file: the root element is " + qName);
    // equalsIgnoreCase is false on null, so a missing attribute leaves the flag false; "TRUE" or
    // "True" set it.
    m_bProxyTarget = "true".equalsIgnoreCase(attrs.getValue(UploadTags.UPLOAD_ATTR_IS_PROXY));
    m_proxyHost = attrs.getValue(UploadTags.UPLOAD_ATTR_PROXY_HOST);
    m_proxyHome = attrs.getValue(UploadTags.UPLOAD_ATTR_PROXY_HOME);
    m_proxyCfgHome = attrs.getValue(UploadTags.UPLOAD_ATTR_PROXY_CFGHOME);
    // Stops the parser before any later content is read or checked; being a SAXException, it
    // passes through parse unchanged.
    throw new RootRead();
  }

  public boolean isProxyTarget()
  {
    return m_bProxyTarget;
  }

  public String getProxyHost()
  {
    return m_proxyHost;
  }

  public String getProxyHome()
  {
    return m_proxyHome;
  }

  public String getProxyCfgHome()
  {
    return m_proxyCfgHome;
  }
}
