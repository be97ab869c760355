/*
 * Handles the report protocol without opening any connection: openConnection always returns null.
 */
package oracle.report.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

class ReportURLHandler extends URLStreamHandler {

  @Override
  protected URLConnection openConnection(URL url) throws IOException {
    return null;
  }

}
