package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.SQLFragment;

/**
 * A class which can compare two SQLFragment objects.
 *
 * When two objects that are not both SQLFragments compare equal as text,
 * -1 is returned instead of 0.
 */
public class SQLFragmentComparator implements Comparator
{
  /** Constructor */
  public SQLFragmentComparator()
  {
    super();
  }

    /**
     * Return if a SQLFragment is before another SQLFragment.
     * @param o1 A SQLFragment
     * @param o2 Another SQLFragment
     * @return a negative, zero or positive value as per compareTo.
     */
  public int compare(Object o1, Object o2)
  {
    return compare(o1, o2, false);
  }

  /**
   * Compare two SQLFragment objects.
   * @param o1 a SQLFragment object.
   * @param o2 a SQLFragment object (or object to compare as a String.
   * @param iws If set to true, will ignore white space.
   * @return a negative, zero or positive value as per compareTo.
   */
  public int compare(Object o1, Object o2, boolean iws)
  {
    int comparisson = 0;

    // SQL text is compared only when both arguments are SQLFragments. Any other pair, including a
    // mixed one, is compared by toString, so both arguments must be non-null.
    if ((o1 != null) && o1 instanceof SQLFragment &&
        (o2 != null) && o2 instanceof SQLFragment)
    {
      var a = (SQLFragment)o1;
      var b = (SQLFragment)o2;

      var aText = a.getSQLText();
      var bText = b.getSQLText();

      // Texts that are equal after optional whitespace stripping give 0. Otherwise the order is
      // that of the raw, unstripped texts.
      if (!isEqual(aText, bText, iws))
        comparisson = aText.compareTo(bText);
    }
    else
    {//assume its a string
      comparisson = compareText(o1.toString(), o2.toString(), iws);

      // A text match between non-fragments never yields 0.
      if (comparisson == 0)
      {
        comparisson = -1;
      }
    }

    return comparisson;
  }

  /**
   * Return true if two strings are equal.  A helper.
   * @param a a Strings.
   * @param b a Strings.
   * @param iws If set to true, will ignore white space.
   * @return true if the text's are the same.
   */
  private boolean isEqual(String a, String b, boolean iws)
  {
    if (iws)
    {
      // \\s removes every whitespace character, not only leading and trailing ones, so "a b"
      // equals "ab".
      a = a.replaceAll("\\s", "");
      b = b.replaceAll("\\s", "");
    }
    return a.equals(b);
  }

  /**
   * Compare two String objects in order.
   * @param a A Strings.
   * @param b A Strings.
   * @param iws If set to true, will ignore white space.
   * @return a negative, zero or positive value as per compareTo.
   */
  private int compareText(String a, String b, boolean iws)
  {
    if (iws)
    {
      a = a.replaceAll("\\s", "");
      b = b.replaceAll("\\s", "");
    }
    return a.compareTo(b);
  }

  /**
  * Equality of comparators is not supported; logs a message and a stack trace.
  * @param o
  * @return false all the time.
  */
  public boolean equals(Object o)
  {
    DBUtil.getLogger().info("SQLFragmentComparator does not implement equals");
    DBUtil.logStackTrace();
    // Always false, so a comparator never equals another one, not even itself.
    return false;
  }

}
