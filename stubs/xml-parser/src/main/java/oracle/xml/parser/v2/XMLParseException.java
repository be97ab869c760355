// Stand-in for the XML parser library (oracle.xml.parser.v2): a parse error.
package oracle.xml.parser.v2;

import org.xml.sax.SAXException;

/** The document could not be parsed or did not validate. */
public class XMLParseException extends SAXException
{
  public XMLParseException(String message)
  {
    super(message);
  }
}
