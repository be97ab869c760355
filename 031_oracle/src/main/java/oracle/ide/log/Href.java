package oracle.ide.log;

import java.net.URL;

/**
 * A link shown in a log page; following it calls {@link #go()}.
 */
public abstract class Href
{
  private final String _text;
  protected final URL _url;

  protected Href(String text, URL url)
  {
    _text = text;
    _url = url;
  }

  public URL getURL()
  {
    return _url;
  }

  /**
   * Follows the link.
   */
  public abstract void go();

  public String toString()
  {
    return _text;
  }
}
