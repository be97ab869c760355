// Stand-in for the javax.ide extension API: operations on the files URIs name.
package javax.ide.net;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class VirtualFileSystem
{
  private static VirtualFileSystem _instance = new VirtualFileSystem();

  protected VirtualFileSystem()
  {
  }

  public static VirtualFileSystem getVirtualFileSystem()
  {
    return _instance;
  }

  /**
   * Returns the URL of the URI; a URI that no URL handler knows, or that is not absolute, is
   * malformed.
   */
  public URL toURL(URI uri) throws MalformedURLException
  {
    try
    {
      return uri.toURL();
    }
    catch (IllegalArgumentException e)
    {
      throw new MalformedURLException(e.getMessage());
    }
  }

  /**
   * Returns the last part of the URI's path: the file name.
   */
  public String getName(URI uri)
  {
    String path = uri.getPath();
    if (path == null)
    {
      path = uri.getSchemeSpecificPart();
    }
    if (path.endsWith("/"))
    {
      path = path.substring(0, path.length() - 1);
    }
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
