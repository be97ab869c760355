/*
 * Serves code-source: URLs by splitting the path at the first "!/", looking up the code source in
 * use for the canonical file named before it, and opening the connection of that source's own URL
 * for the resource named after it.
 */
package oracle.classloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The "code-source" URL protocol: code-source:&lt;path of a code source in use&gt;!/&lt;resource&gt;
 * names a resource of that code source.
 */
public class SharedCodeSourceURL
{
  public static final URLStreamHandler HANDLER = new URLStreamHandler()
  {
    protected URLConnection openConnection(URL url) throws IOException
    {
      String path = url.getPath();
      int separator = path.indexOf("!/");
      if (separator >= 0)
      {
        // The file is made canonical before the lookup, so a path such as one holding ".." is
        // resolved to its canonical form first.
        SharedCodeSource source =
          SharedCodeSource.find(new File(path.substring(0, separator)).getCanonicalFile());
        if (source != null)
        {
          URL resource = source.getResource(path.substring(separator + 2));
          if (resource != null)
            return resource.openConnection();
        }
      }
      // A path without "!/", a file with no code source in use, and a resource that source lacks
      // all end here, naming the whole URL.
      throw new FileNotFoundException(url.toExternalForm());
    }
  };

  private SharedCodeSourceURL()
  {
  }
}
