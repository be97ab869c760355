package oracle.ide.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * URLFileSystemHelper for <code>ide.display</code> URLs, which show another
 * URL's content for viewing only: reads go to the wrapped URL, writes are
 * refused.
 */
class IdeDisplayURLFileSystemHelper extends IdeURLFileSystemHelper
{
  IdeDisplayURLFileSystemHelper()
  {
  }

  public boolean canWrite(URL url)
  {
    return false;
  }

  public OutputStream openOutputStream(URL url) throws IOException
  {
    throw new IOException(url + " is read-only");
  }

  public String getSystemDisplayName(URL url)
  {
    URL inner = wrapped(url);
    return inner != null ? URLFileSystem.getSystemDisplayName(inner) : getFileName(url);
  }
}
