package oracle.jdeveloper.deploy;

import java.net.URL;

/**
 * One entry of an archive: its name within the archive, with '/' separators, and the URL of
 * the file that holds its contents.
 */
public class ArchiveEntry
{
  private final String _name;
  private final URL _url;

  public ArchiveEntry(String name, URL url)
  {
    _name = name;
    _url = url;
  }

  public String getName()
  {
    return _name;
  }

  public URL getURL()
  {
    return _url;
  }

  public String toString()
  {
    return _name;
  }
}
