/*
 * SAX handler that reads the registration key out of a registration response. The start of a
 * registrationKey element records its type, orgId and uniqueCSI attributes and opens a text
 * buffer. Character events fill the buffer only while it is open, and the element's end builds a
 * RegistrationKeyDoc from the trimmed text. It ignores every other element, including status.
 */
package oracle.sysman.ccr.netmgr;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the key of a registration response:
 * <pre>
 *   &lt;registrationResponse&gt;&lt;status code="202"&gt;...&lt;/status&gt;
 *     &lt;registrationKey type="CSI|CSIV2|EMAIL|ANON" orgId="..." uniqueCSI="true|false"&gt;KEY&lt;/registrationKey&gt;
 *   &lt;/registrationResponse&gt;
 * </pre>
 */
public class RegistrationXMLParse extends DefaultHandler
{
  /**
   * Non-null only between the start and end of a registrationKey element, which is what keeps
   * characters() to the key text alone.
   */
  private StringBuffer m_text = null;
  private String m_type = null;
  private String m_orgId = null;
  private boolean m_bUniqueCSI = false;
  private RegistrationKeyDoc m_doc = null;

  public void startElement(String uri, String localName, String qName, Attributes attrs)
  {
    if (qName.equals("registrationKey"))
    {
      m_text = new StringBuffer();
      m_type = attrs.getValue("type");
      m_orgId = attrs.getValue("orgId");
      // An absent attribute or any value other than "true", in any case, gives false.
      m_bUniqueCSI = "true".equalsIgnoreCase(attrs.getValue("uniqueCSI"));
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    if (m_text != null)
      m_text.append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName)
  {
    if (qName.equals("registrationKey") && m_text != null)
    {
      // Each registrationKey element replaces the previous result, so with several keys the last
      // one is kept.
      m_doc = new RegistrationKeyDoc(m_text.toString().trim(), m_orgId, m_type, m_bUniqueCSI);
      m_text = null;
    }
  }

  /**
   * @return the registration, or null if the response held none
   */
  public RegistrationKeyDoc getRegistrationDoc()
  {
    return m_doc;
  }
}
