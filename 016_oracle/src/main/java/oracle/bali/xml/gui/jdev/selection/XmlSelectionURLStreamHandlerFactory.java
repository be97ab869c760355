/*
 * Registers the xmlselection protocol with java.net: one shared instance serves both as the
 * factory and as the handler it returns, and each opened connection connects without fetching
 * anything.
 */
package oracle.bali.xml.gui.jdev.selection;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * URLStreamHandlerFactory and URLStreamHandler for the xmlselection
 * protocol; its connections carry no content.
 */
public class XmlSelectionURLStreamHandlerFactory extends URLStreamHandler
  implements URLStreamHandlerFactory {

  private XmlSelectionURLStreamHandlerFactory() {
    // empty
  }

  public static URLStreamHandlerFactory getInstance() {
    return _sInstance;
  }

  // URLStreamHandlerFactory implementation ------------------------------------

  public URLStreamHandler createURLStreamHandler(String protocol) {
    // Returns null for other protocols so the JVM's own handlers stay in use.
    if (PROTOCOL.equals(protocol)) {
      return this;
    }
    else {
      return null;
    }
  }

  // URLStreamHandler impl ----------------
    
  protected URLConnection openConnection(URL url)
    throws IOException {
    return new XmlSelectionURLConnection(url);
  }

  // XmlSelectionURLConnection -------------------------------------------------------

  private static class XmlSelectionURLConnection extends URLConnection {
    public XmlSelectionURLConnection(URL u) {
      super(u);
    }
    
    public void connect() throws IOException {
      // Only sets the inherited connected flag; no stream or network access is opened.
      connected = true;
    }
  }

  public static final String PROTOCOL = "xmlselection";

  private static URLStreamHandlerFactory _sInstance =
    new XmlSelectionURLStreamHandlerFactory();
}
