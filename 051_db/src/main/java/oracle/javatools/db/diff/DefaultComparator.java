package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.util.ModelUtil;

/**
 * Matches two objects when they are equal. Like the other diff comparators
 * it reports only a match (0) or no match (-1).
 */
public class DefaultComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    return ModelUtil.areEqual(o1, o2) ? 0 : -1;
  }
}
