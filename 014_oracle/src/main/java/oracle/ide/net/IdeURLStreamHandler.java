package oracle.ide.net;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler for the IDE's own protocols. A URL of an IDE protocol that
 * wraps another URL (<code>ide.text.file:/a.txt</code>) opens the wrapped
 * URL; one that wraps nothing has no content.
 */
public class IdeURLStreamHandler extends URLStreamHandler
{
  protected URLConnection openConnection(URL url) throws IOException
  {
    URL inner = getWrappedURL(url);
    if (inner == null)
      throw new IOException("No content for " + url);
    return inner.openConnection();
  }

  /**
   * Returns the URL that <code>url</code> wraps, or null. The IDE protocol
   * is the longest registered one that is a dotted prefix of the URL's
   * protocol; the rest of the protocol is the wrapped URL's.
   */
  public static URL getWrappedURL(URL url)
  {
    if (url == null)
      return null;
    String protocol = url.getProtocol();
    String ideProtocol = ProtocolConstants.getRegisteredIdeProtocol(protocol);
    if (ideProtocol == null || ideProtocol.length() >= protocol.length())
      return null;
    String spec = url.toExternalForm();
    try
    {
      return new URL(spec.substring(ideProtocol.length() + 1));
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }
}
