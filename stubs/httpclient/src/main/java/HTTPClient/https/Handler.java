// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Lets https URLs be made without a handler registered in the JVM.
 */
public class Handler extends URLStreamHandler
{
  protected int getDefaultPort()
  {
    return 443;
  }

  protected URLConnection openConnection(URL url) throws IOException
  {
    return new URL(url.toExternalForm()).openConnection();
  }
}
