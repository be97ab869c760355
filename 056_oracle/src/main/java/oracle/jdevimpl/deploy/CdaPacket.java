package oracle.jdevimpl.deploy;

import java.net.URL;

/**
 * One entry of an archive being built: the entry name within the archive and the URL of the
 * file that supplies its contents. The URL is null for an entry whose file is missing.
 * Packets are ordered and compared by entry name, so an archive holds one packet per name.
 */
public final class CdaPacket implements Comparable
{
  private final String _name;
  private final URL _url;

  public CdaPacket(String name, URL url)
  {
    _name = name;
    _url = url;
  }

  /**
   * Gets the entry name, with '/' separators.
   */
  public String getName()
  {
    return _name;
  }

  public URL getURL()
  {
    return _url;
  }

  public int compareTo(Object o)
  {
    String other = ((CdaPacket) o)._name;
    if (_name == null)
      return other == null ? 0 : -1;
    return other == null ? 1 : _name.compareTo(other);
  }

  public boolean equals(Object o)
  {
    return o instanceof CdaPacket && compareTo(o) == 0;
  }

  public int hashCode()
  {
    return _name != null ? _name.hashCode() : 0;
  }

  public String toString()
  {
    return _name;
  }
}
