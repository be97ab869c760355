package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;

/**
 * <p>
 * Comparator implementation that orders objects based on the DBObject name. So if you are differencing two
 * lists of columns for example you'd register this comparator (after the default DBObject one) for Column.class.
 * </p>
 */
public class DBObjectNameBasedComparator implements Comparator
{
  /*
   * (non-Javadoc)
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2)
  {
    int comparisson = 0;

    // If either side is null or is not a DBObject, the two are compared by toString, with null
    // treated as "".
    if (o1 == null || !(o1 instanceof DBObject) || o2 == null || !(o2 instanceof DBObject))
    {
      // Strings compare happily
      String s1 = o1 == null ? ("") : o1.toString();
      String s2 = o2 == null ? ("") : o2.toString();

      comparisson = s1.compareTo(s2);

      // In this fallback, 0 is never returned. For example, two nulls give -1, and compare(x, y)
      // and compare(y, x) both give -1 for equal strings.
      if (comparisson == 0)
      {
        // We really don't want these to be considered equal since we are doing an objects diff,
        // each object is a 'node' in a list of named nodes so the end result is a list diff
        // that doesn't match left/right objects. If we get this situation java will sometimes
        // treat the list as sorted and not check every object resulting in the model behaving
        // as if one set of objects were used for both display and diff instead of the lhs/rhs
        // model display and lhs ,rhs model for diff
        comparisson = -1;
      }
    }
    else
    {
      DBObject a = (DBObject) o1;
      DBObject b = (DBObject) o2;

      String aname = a.getName();
      String bname = b.getName();

      // Both names must be non-null here, or compareTo throws NullPointerException.
      comparisson = aname.compareTo(bname);
    }

    return comparisson;
  }

  /**
   * This always returns false, even when compared with itself, and logs a stack trace on every
   * call.
   */
  public boolean equals(Object o)
  {
    // There are no permanent objects to compare using this comparator other than
    // its class type and this comparison is not helpful for that. You
    // could try for other comparators or return false if we get called by mistake.
    DBUtil.getLogger().info("DBObjectNameBasedComparator does not implement equals");
    DBUtil.logStackTrace();

    return false;
  }

}
