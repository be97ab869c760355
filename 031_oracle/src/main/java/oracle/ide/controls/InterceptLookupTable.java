package oracle.ide.controls;

import java.awt.image.LookupTable;
import java.util.ArrayList;
import java.util.List;

/**
 * A colour lookup for LookupOp that replaces chosen colours (exact matches of all components)
 * by others and leaves every other colour as it is.
 */
public class InterceptLookupTable extends LookupTable
{
  private final List _from = new ArrayList();
  private final List _to = new ArrayList();

  public InterceptLookupTable()
  {
    super(0, 4);
  }

  /** Pixels whose components equal <code>from</code> become <code>to</code>. */
  public void add(int[] from, int[] to)
  {
    _from.add(from.clone());
    _to.add(to.clone());
  }

  public int[] lookupPixel(int[] src, int[] dest)
  {
    if (dest == null)
      dest = new int[src.length];
    for (int i = 0; i < _from.size(); i++)
    {
      final int[] from = (int[]) _from.get(i);
      if (matches(src, from))
      {
        final int[] to = (int[]) _to.get(i);
        for (int c = 0; c < dest.length; c++)
          dest[c] = c < to.length ? to[c] : src[c];
        return dest;
      }
    }
    System.arraycopy(src, 0, dest, 0, Math.min(src.length, dest.length));
    return dest;
  }

  private static boolean matches(int[] src, int[] from)
  {
    for (int c = 0; c < src.length && c < from.length; c++)
    {
      if (src[c] != from[c])
        return false;
    }
    return true;
  }
}
