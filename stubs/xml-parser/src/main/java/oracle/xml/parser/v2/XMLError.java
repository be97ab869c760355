// Stand-in for the XML parser library (oracle.xml.parser.v2): collects parse and validation errors.
package oracle.xml.parser.v2;

import java.util.ArrayList;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/** Collects errors; flushErrors reports them all as one XMLParseException. */
public class XMLError implements ErrorHandler
{
  private final ArrayList m_errors = new ArrayList();

  public void warning(SAXParseException e)
  {
  }

  public void error(SAXParseException e)
  {
    m_errors.add(e);
  }

  public void fatalError(SAXParseException e) throws SAXParseException
  {
    m_errors.add(e);
    throw e;
  }

  /** The index of the first error, or -1 when there is none. */
  public int getFirstError()
  {
    return m_errors.isEmpty() ? -1 : 0;
  }

  /** Throws the collected errors and clears them. */
  public void flushErrors() throws XMLParseException
  {
    if (m_errors.isEmpty())
      return;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < m_errors.size(); i++)
    {
      SAXParseException e = (SAXParseException)m_errors.get(i);
      if (i > 0)
        sb.append('\n');
      sb.append("line ").append(e.getLineNumber()).append(": ").append(e.getMessage());
    }
    m_errors.clear();
    throw new XMLParseException(sb.toString());
  }
}
