package oracle.ide.net;

/**
 * A compact, read-only pool of sorted strings that share long prefixes,
 * such as the entry names of an archive. Strings are front-coded in blocks:
 * the first string of each block is stored whole, each following one as
 * the length of the prefix it shares with its predecessor plus the rest.
 */
final class AlikeStrings
{
  private static final int BLOCK = 16;

  private final int _count;
  private final char[] _chars;
  // per string: offset of its stored characters in _chars
  private final int[] _offsets;
  // per string: length of the prefix shared with the previous string (0 at a block start)
  private final char[] _shared;
  // the first string of each block, for the binary search
  private final String[] _heads;

  /**
   * @param sorted strings in ascending String.compareTo order
   */
  AlikeStrings(String[] sorted)
  {
    _count = sorted.length;
    _offsets = new int[_count + 1];
    _shared = new char[_count];
    _heads = new String[(_count + BLOCK - 1) / BLOCK];
    StringBuffer sb = new StringBuffer();
    String prev = null;
    for (int i = 0; i < _count; i++)
    {
      String s = sorted[i];
      int shared = 0;
      if (i % BLOCK == 0)
        _heads[i / BLOCK] = s;
      else
      {
        int max = Math.min(Math.min(prev.length(), s.length()), Character.MAX_VALUE);
        while (shared < max && prev.charAt(shared) == s.charAt(shared))
          shared++;
      }
      _offsets[i] = sb.length();
      _shared[i] = (char) shared;
      sb.append(s, shared, s.length());
      prev = s;
    }
    _offsets[_count] = sb.length();
    _chars = new char[sb.length()];
    sb.getChars(0, sb.length(), _chars, 0);
  }

  int size()
  {
    return _count;
  }

  String getStringFromIndex(int index)
  {
    if (index < 0 || index >= _count)
      throw new IndexOutOfBoundsException(String.valueOf(index));
    int start = index - index % BLOCK;
    String s = _heads[start / BLOCK];
    for (int i = start + 1; i <= index; i++)
      s = next(s, i);
    return s;
  }

  private String next(String prev, int i)
  {
    int shared = _shared[i];
    int off = _offsets[i];
    int len = _offsets[i + 1] - off;
    StringBuffer sb = new StringBuffer(shared + len);
    sb.append(prev, 0, shared);
    sb.append(_chars, off, len);
    return sb.toString();
  }

  /**
   * Searches for <code>key</code>. Returns its index, or
   * <code>-(insertion point) - 1</code> like Arrays.binarySearch.
   */
  int binarySearch(String key)
  {
    if (_count == 0)
      return -1;
    // last block whose head is <= key
    int lo = 0;
    int hi = _heads.length - 1;
    int block = -1;
    while (lo <= hi)
    {
      int mid = (lo + hi) >>> 1;
      int c = _heads[mid].compareTo(key);
      if (c == 0)
        return mid * BLOCK;
      if (c < 0)
      {
        block = mid;
        lo = mid + 1;
      }
      else
        hi = mid - 1;
    }
    if (block < 0)
      return -1;
    int start = block * BLOCK;
    int end = Math.min(start + BLOCK, _count);
    String s = _heads[block];
    for (int i = start + 1; i < end; i++)
    {
      s = next(s, i);
      int c = s.compareTo(key);
      if (c == 0)
        return i;
      if (c > 0)
        return -i - 1;
    }
    return -end - 1;
  }
}
