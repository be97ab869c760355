package oracle.ide.util;

import java.util.Comparator;

/**
 * Orders objects by their string form, so keys sort the same on every run.
 * Null sorts first.
 */
public class StringComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    if (o1 == o2)
      return 0;
    if (o1 == null)
      return -1;
    if (o2 == null)
      return 1;
    return o1.toString().compareTo(o2.toString());
  }
}
