package oracle.sysman.ccr.netmgr;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the cipher text of an authentication response:
 * <pre>
 *   &lt;authenticationResponse&gt;&lt;status code="202"&gt;...&lt;/status&gt;
 *     &lt;cipherText&gt;...&lt;/cipherText&gt;&lt;/authenticationResponse&gt;
 * </pre>
 */
public class AuthenticationXMLParse extends DefaultHandler
{
  private StringBuffer m_text = null;
  private String m_cipherText = null;

  public void startElement(String uri, String localName, String qName, Attributes attrs)
  {
    if (qName.equals("cipherText"))
      m_text = new StringBuffer();
  }

  public void characters(char[] ch, int start, int length)
  {
    if (m_text != null)
      m_text.append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName)
  {
    if (qName.equals("cipherText") && m_text != null)
    {
      m_cipherText = m_text.toString().trim();
      m_text = null;
    }
  }

  /**
   * @return the cipher text, or null if the response held none
   */
  public String cipherText()
  {
    return m_cipherText;
  }
}
