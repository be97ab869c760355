package oracle.ide.net;

import java.util.GregorianCalendar;

/**
 * The central directory data of one archive entry, as read by JarIndex.
 */
public final class JarIndexEntry
{
  private final String _name;
  private final int _compressedSize;
  private final int _size;
  private final int _dosTime;

  JarIndexEntry(String name, int compressedSize, int size, int dosTime)
  {
    _name = name;
    _compressedSize = compressedSize;
    _size = size;
    _dosTime = dosTime;
  }

  public String getName()
  {
    return _name;
  }

  public int getSize()
  {
    return _size;
  }

  public int getCompressedSize()
  {
    return _compressedSize;
  }

  /**
   * The entry's modification time in ms, from its MS-DOS date and time.
   */
  public long getTime()
  {
    int d = _dosTime;
    GregorianCalendar gc = new GregorianCalendar(
      ((d >> 25) & 0x7f) + 1980, ((d >> 21) & 0x0f) - 1, (d >> 16) & 0x1f,
      (d >> 11) & 0x1f, (d >> 5) & 0x3f, (d << 1) & 0x3e);
    return gc.getTimeInMillis();
  }

  public boolean isDirectory()
  {
    return _name.endsWith("/");
  }
}
