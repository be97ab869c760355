package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Gives a file of the local file system for a URL: the file itself for a file URL, else a
 * temporary copy of the URL's content (deleted when the VM exits).
 */
public class URLTempFile
{
  private final URL _url;
  private File _file;

  public URLTempFile(URL url)
  {
    _url = url;
  }

  public synchronized File getFile() throws IOException
  {
    if (_file == null)
    {
      if ("file".equals(_url.getProtocol()))
      {
        _file = new File(URLFileSystem.getPlatformPathName(_url));
      }
      else
      {
        String name = URLFileSystem.getFileName(_url);
        File file = File.createTempFile("url", "-" + name);
        file.deleteOnExit();
        URLFileSystem.copy(_url, file);
        _file = file;
      }
    }
    return _file;
  }
}
