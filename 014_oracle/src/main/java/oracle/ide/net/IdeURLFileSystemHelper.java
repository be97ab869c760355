package oracle.ide.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.Icon;

/**
 * URLFileSystemHelper for the IDE's own protocols. A URL that wraps another
 * URL (<code>ide.fileicon.file:/x.gif</code>) is served by the helper of
 * the wrapped URL; one that wraps nothing (<code>ide:preferences</code>)
 * names something that lives only in the IDE and has no content.
 */
public class IdeURLFileSystemHelper extends URLFileSystemHelper
{
  public IdeURLFileSystemHelper()
  {
  }

  protected static URL wrapped(URL url)
  {
    return IdeURLStreamHandler.getWrappedURL(url);
  }

  public boolean exists(URL url)
  {
    URL inner = wrapped(url);
    return inner != null && URLFileSystem.exists(inner);
  }

  public boolean isRegularFile(URL url)
  {
    URL inner = wrapped(url);
    return inner != null && URLFileSystem.isRegularFile(inner);
  }

  public boolean isDirectory(URL url)
  {
    URL inner = wrapped(url);
    return inner != null && URLFileSystem.isDirectory(inner);
  }

  public boolean canWrite(URL url)
  {
    URL inner = wrapped(url);
    return inner != null && URLFileSystem.canWrite(inner);
  }

  public long getLength(URL url)
  {
    URL inner = wrapped(url);
    return inner != null ? URLFileSystem.getLength(inner) : 0;
  }

  public long lastModified(URL url)
  {
    URL inner = wrapped(url);
    return inner != null ? URLFileSystem.lastModified(inner) : 0;
  }

  public String getPlatformPathName(URL url)
  {
    URL inner = wrapped(url);
    return inner != null ? URLFileSystem.getPlatformPathName(inner) : url.toString();
  }

  public Icon getSystemIcon(URL url)
  {
    URL inner = wrapped(url);
    return inner != null ? URLFileSystem.getSystemIcon(inner) : getDefaultIcon(url);
  }

  public InputStream openInputStream(URL url) throws IOException
  {
    URL inner = wrapped(url);
    if (inner == null)
      throw new IOException("No content for " + url);
    return URLFileSystem.openInputStream(inner);
  }

  public OutputStream openOutputStream(URL url) throws IOException
  {
    URL inner = wrapped(url);
    if (inner == null)
      throw new IOException("Cannot write " + url);
    return URLFileSystem.openOutputStream(inner);
  }
}
