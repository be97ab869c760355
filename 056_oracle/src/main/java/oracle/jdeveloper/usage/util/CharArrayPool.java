package oracle.jdeveloper.usage.util;

import java.util.Comparator;

import javax.swing.text.Segment;

import oracle.ide.util.ArraySortedSet;

/**
 * Keeps one shared char[] per distinct character sequence, so equal names held in many records
 * use one array. add returns the pooled array, which may be an earlier one with the same contents.
 */
public class CharArrayPool
{
  /**
   * Orders char[] and Segment values by their characters (raw char values, a prefix first), so a
   * Segment can probe a set of char[] without being copied.
   */
  public static final Comparator CHAR_ARRAY_COMPARATOR = new Comparator()
  {
    public int compare(Object obj1, Object obj2)
    {
      char[] a1; int off1; int len1;
      char[] a2; int off2; int len2;
      if (obj1 instanceof Segment)
      {
        Segment s = (Segment)obj1;
        a1 = s.array; off1 = s.offset; len1 = s.count;
      }
      else
      {
        a1 = (char[])obj1; off1 = 0; len1 = a1.length;
      }
      if (obj2 instanceof Segment)
      {
        Segment s = (Segment)obj2;
        a2 = s.array; off2 = s.offset; len2 = s.count;
      }
      else
      {
        a2 = (char[])obj2; off2 = 0; len2 = a2.length;
      }
      int minlen = Math.min(len1, len2);
      for (int i = 0; i < minlen; i++)
      {
        char c1 = a1[off1 + i];
        char c2 = a2[off2 + i];
        if (c1 != c2)
        {
          return c1 - c2;
        }
      }
      return len1 - len2;
    }
  };

  private final ArraySortedSet _pool;

  public CharArrayPool(int initialSize)
  {
    _pool = new ArraySortedSet(initialSize, CHAR_ARRAY_COMPARATOR);
  }

  public synchronized char[] add(char[] array)
  {
    char[] pooled = (char[])_pool.lookup(array);
    if (pooled == null)
    {
      _pool.add(array);
      pooled = array;
    }
    return pooled;
  }

  /**
   * The segment's characters are copied only when the pool has no equal array yet.
   */
  public synchronized char[] add(Segment segment)
  {
    char[] pooled = (char[])_pool.lookup(segment);
    if (pooled == null)
    {
      pooled = new char[segment.count];
      System.arraycopy(segment.array, segment.offset, pooled, 0, segment.count);
      _pool.add(pooled);
    }
    return pooled;
  }

  public char[] add(String string)
  {
    return add(string.toCharArray());
  }
}
