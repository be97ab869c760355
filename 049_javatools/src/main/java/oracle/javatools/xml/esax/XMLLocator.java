package oracle.javatools.xml.esax;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.Locator;

/**
 * Where a parsed document comes from, and, while it is parsed, the position reached in it.
 */
public class XMLLocator
{
  private final URL _url;
  private Locator _position;

  /**
   * @param url the document's location; null when {@link #createInputSource} is overridden.
   */
  public XMLLocator(URL url)
  {
    _url = url;
  }

  public URL getURL()
  {
    return _url;
  }

  /**
   * @return the document's content.
   */
  public InputSource createInputSource() throws IOException
  {
    InputSource source = new InputSource(_url.openStream());
    source.setSystemId(_url.toString());
    return source;
  }

  /**
   * Set by the parser, so the position can be reported while the document is parsed.
   */
  public void setPosition(Locator position)
  {
    _position = position;
  }

  /**
   * @return the line being parsed, or -1 outside parsing.
   */
  public int getLineNumber()
  {
    return _position != null ? _position.getLineNumber() : -1;
  }

  public int getColumnNumber()
  {
    return _position != null ? _position.getColumnNumber() : -1;
  }

  public String toString()
  {
    String where = _url != null ? _url.toString() : "document";
    return getLineNumber() >= 0 ? where + ":" + getLineNumber() : where;
  }
}
