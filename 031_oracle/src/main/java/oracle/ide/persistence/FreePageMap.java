package oracle.ide.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * The bit set of the free pages of a storage file. It is stored in chunks of
 * <code>BLKSIZE - 1</code> bytes (one page each); a chunk that changed is dirty until it is
 * written.
 */
final class FreePageMap
{
  private static final int CHUNK = StorageFile.BLKSIZE - 1;

  private final List _chunks = new ArrayList();
  private final List _dirty = new ArrayList();

  private byte[] chunk(int index)
  {
    while (_chunks.size() <= index)
    {
      _chunks.add(new byte[CHUNK]);
      _dirty.add(Boolean.FALSE);
    }
    return (byte[]) _chunks.get(index);
  }

  boolean isFree(int page)
  {
    int bit = page % (CHUNK * 8);
    int index = page / (CHUNK * 8);
    if (index >= _chunks.size())
    {
      return false;
    }
    return (chunk(index)[bit / 8] & (1 << (bit % 8))) != 0;
  }

  void setFree(int page)
  {
    int bit = page % (CHUNK * 8);
    int index = page / (CHUNK * 8);
    chunk(index)[bit / 8] |= (byte) (1 << (bit % 8));
    _dirty.set(index, Boolean.TRUE);
  }

  /**
   * Takes a free page off the map.
   * @return the page, or -1 when none is free
   */
  int getFreePos()
  {
    for (int index = 0; index < _chunks.size(); index++)
    {
      byte[] c = (byte[]) _chunks.get(index);
      for (int i = 0; i < c.length; i++)
      {
        if (c[i] != 0)
        {
          for (int b = 0; b < 8; b++)
          {
            if ((c[i] & (1 << b)) != 0)
            {
              c[i] &= (byte) ~(1 << b);
              _dirty.set(index, Boolean.TRUE);
              return index * CHUNK * 8 + i * 8 + b;
            }
          }
        }
      }
    }
    return -1;
  }

  /**
   * @return the index of a chunk that changed since it was written, or -1
   */
  int getDirtyIndex()
  {
    return _dirty.indexOf(Boolean.TRUE);
  }

  void clearDirty(int index)
  {
    _dirty.set(index, Boolean.FALSE);
  }

  byte[] getPageDatas(int index)
  {
    return chunk(index);
  }

  void setPageDatas(int index, byte[] src, int offset, int length)
  {
    System.arraycopy(src, offset, chunk(index), 0, Math.min(length, CHUNK));
    _dirty.set(index, Boolean.FALSE);
  }
}
