/*
 * Parses the body of a web service response in one SAX pass. A wrapper handler records the status
 * element's numeric code attribute and its trimmed text, and forwards every start, character and
 * end event unchanged to the caller's handler. The constructor does all the work, so the getters
 * are only meaningful once it has returned. A response with no status element, or with a code that
 * is not an integer, fails with SAXException.
 */
package oracle.sysman.ccr.netmgr;

import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ParseException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A web service answer of the server. Its document carries the request
 * status, &lt;status code="N"&gt;message&lt;/status&gt;, and the rest is read by
 * the given handler, which sees every element of the document.
 */
public class WebsvcResponse
{
  /**
   * -1 means no status element was seen, and the check after parsing turns it into an error.
   */
  private int m_statusCode = -1;
  private String m_message = null;

  public WebsvcResponse(HTTPResponse response, final DefaultHandler parser)
    throws SAXException, IOException, ModuleException, ParseException
  {
    DefaultHandler handler = new DefaultHandler()
    {
      private StringBuffer m_text = null;

      public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
      {
        if (qName.equals("status"))
        {
          try
          {
            // A missing code attribute gives null, and Integer.parseInt also rejects null with
            // NumberFormatException, so both cases become the SAXException below.
            m_statusCode = Integer.parseInt(attrs.getValue("code"));
          }
          catch (NumberFormatException nfe)
          {
            throw new SAXException("Invalid status code: " + attrs.getValue("code"));
          }
          // Opening the buffer here makes characters() collect only the status text until the
          // matching end tag.
          m_text = new StringBuffer();
        }
        // Forwarded after the status fields are set, so the caller's handler also sees the status
        // element.
        parser.startElement(uri, localName, qName, attrs);
      }

      public void characters(char[] ch, int start, int length) throws SAXException
      {
        if (m_text != null)
          m_text.append(ch, start, length);
        parser.characters(ch, start, length);
      }

      public void endElement(String uri, String localName, String qName) throws SAXException
      {
        if (qName.equals("status") && m_text != null)
        {
          m_message = m_text.toString().trim();
          m_text = null;
        }
        parser.endElement(uri, localName, qName);
      }
    };
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Secure processing and the three features below stop the parser from resolving external
      // entities or loading an external DTD named in the response; a parser that does not
      // recognise one of them fails here rather than parsing without it.
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.newSAXParser()
        .parse(new InputSource(new StringReader(response.getText())), handler);
    }
    catch (ParserConfigurationException pce)
    {
      throw new SAXException(pce);
    }
    // Checked only after a successful parse, so a document that is well formed but has no status
    // still fails.
    if (m_statusCode == -1)
      throw new SAXException("The server response holds no request status");
  }

  public int getRequestStatusCode()
  {
    return m_statusCode;
  }

  public String getRequestResponseMessage()
  {
    return m_message;
  }
}
