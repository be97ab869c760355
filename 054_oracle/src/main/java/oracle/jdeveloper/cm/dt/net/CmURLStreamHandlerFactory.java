/*
 * Gives java.net.URL a handler for the connection protocols, so that opening such a URL yields a
 * URLConnection whose streams come from URLFileSystem for that URL. Any other protocol gets null,
 * which lets URL fall back to its built-in handlers.
 */
package oracle.jdeveloper.cm.dt.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.cm.dt.CmUtil;

/**
 * Lets java.net.URL make connection URLs ("jdev.cm:", "jdev.rc...:"); their
 * streams are those of the URL file system helper registered for the protocol.
 */
public final class CmURLStreamHandlerFactory implements URLStreamHandlerFactory
{
  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    // The CM protocol must match exactly, but any protocol beginning with the RC prefix is
    // accepted, so one handler serves that whole family.
    if (CmUtil.CM_PROTOCOL.equals(protocol) || protocol.startsWith(CmUtil.RC_PROTOCOL))
    {
      return new URLStreamHandler()
      {
        protected URLConnection openConnection(URL url)
        {
          return new URLConnection(url)
          {
            public void connect()
            {
              // Nothing is opened here: each getInputStream or getOutputStream call opens its own
              // stream, so connect only marks the connection as made.
              connected = true;
            }

            public InputStream getInputStream() throws IOException
            {
              return URLFileSystem.openInputStream(getURL());
            }

            public OutputStream getOutputStream() throws IOException
            {
              return URLFileSystem.openOutputStream(getURL());
            }
          };
        }
      };
    }
    return null;
  }
}
