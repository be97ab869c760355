// Stand-in for the help viewer library (oracle.help.engine): reads a view's data file into the
// object its navigator shows.
package oracle.help.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import oracle.help.common.View;

/**
 * Makes a view's data object (a topic tree, a keyword list, ...) from its data file. Subclasses
 * are named in help sets and made by name, so they need a public no-argument constructor.
 */
public abstract class DataEngine
{
  public abstract Object createDataObject(View view, String basePath, URL url, String encoding)
    throws IOException;

  /** A reader of the URL's content in the encoding (UTF-8 when null). */
  protected BufferedReader _getBufferedReader(URL url, String encoding) throws IOException
  {
    return new BufferedReader(new InputStreamReader(url.openStream(),
                                                    encoding == null ? "UTF-8" : encoding));
  }
}
