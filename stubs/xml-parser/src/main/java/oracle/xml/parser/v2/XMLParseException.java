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

  // Added for the IDE's migration logger: where the error is, -1 when not known.
  private int m_line = -1;
  private int m_column = -1;

  public XMLParseException(String message, int line, int column)
  {
    super(message);
    m_line = line;
    m_column = column;
  }

  public int getLineNumber()
  {
    return m_line;
  }

  public int getColumnNumber()
  {
    return m_column;
  }

  // The parser reports its errors one by one, so an exception holds a single message; the
  // indexed forms answer for index 0.

  public int getNumMessages()
  {
    return 1;
  }

  public String getMessage(int index)
  {
    return index == 0 ? getMessage() : null;
  }

  public int getLineNumber(int index)
  {
    return index == 0 ? m_line : -1;
  }

  public int getColumnNumber(int index)
  {
    return index == 0 ? m_column : -1;
  }
}
