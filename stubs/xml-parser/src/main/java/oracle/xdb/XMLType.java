// Stand-in for the XML parser library (oracle.xdb): an XMLType value read from the database.
package oracle.xdb;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLDocumentFragment;

/**
 * An XMLType value: XML text that is either a document or a fragment (several top-level nodes).
 */
public class XMLType
{
  private final String m_text;

  public XMLType(String text)
  {
    m_text = text;
  }

  /** The XMLType an OPAQUE value of type SYS.XMLTYPE holds: its bytes as UTF-8 text. */
  public static XMLType createXML(oracle.sql.OPAQUE opaque)
  {
    return new XMLType(new String(opaque.getBytes(), java.nio.charset.StandardCharsets.UTF_8));
  }

  /** The XML text. */
  public String getStringVal()
  {
    return m_text;
  }

  /** True when the text does not parse as one document. */
  public boolean isFragment()
  {
    try
    {
      getDocument();
      return false;
    }
    catch (Exception e)
    {
      return true;
    }
  }

  public XMLDocument getDocument() throws Exception
  {
    DOMParser p = new DOMParser();
    p.parse(new java.io.StringReader(m_text));
    return p.getDocument();
  }

  /** The top-level nodes, parsed inside a wrapper element. */
  public XMLDocumentFragment getDocumentFragment() throws Exception
  {
    DOMParser p = new DOMParser();
    p.parse(new java.io.StringReader("<fragment>" + m_text + "</fragment>"));
    XMLDocument d = p.getDocument();
    XMLDocumentFragment f = (XMLDocumentFragment)d.createDocumentFragment();
    while (d.getDocumentElement().getFirstChild() != null)
      f.appendChild(d.getDocumentElement().getFirstChild());
    return f;
  }
}
