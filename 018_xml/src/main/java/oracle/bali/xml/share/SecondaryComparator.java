package oracle.bali.xml.share;

import java.util.Comparator;

/**
 * Orders by a primary comparator and, where it finds two items equal, by a secondary one.
 */
public class SecondaryComparator implements Comparator
{
  public SecondaryComparator(Comparator primary, Comparator secondary)
  {
    if (primary == null || secondary == null)
      throw new IllegalArgumentException("null comparator");
    _primary = primary;
    _secondary = secondary;
  }

  public int compare(Object o1, Object o2)
  {
    int result = _primary.compare(o1, o2);
    return result != 0 ? result : _secondary.compare(o1, o2);
  }

  private final Comparator _primary;
  private final Comparator _secondary;
}
