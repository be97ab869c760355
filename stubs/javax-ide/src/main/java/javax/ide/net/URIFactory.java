// Stand-in for the javax.ide extension API: makes URIs.
package javax.ide.net;

import java.io.File;
import java.net.URI;

public final class URIFactory
{
  private URIFactory()
  {
  }

  /**
   * Returns the file URI of the path; a path that already is an absolute URI (such as
   * jar:file:/a.jar!/b) is taken as it is.
   */
  public static URI newURI(String path)
  {
    if (path.indexOf(':') > 1)
    {
      try
      {
        URI uri = new URI(path);
        if (uri.isAbsolute())
        {
          return uri;
        }
      }
      catch (java.net.URISyntaxException e)
      {
        // Not a URI: a file path.
      }
    }
    return new File(path).getAbsoluteFile().toURI();
  }
}
