package oracle.javatools.db.diff;

/**
 * A class which can compare two SQLFragment objects, ignoring white space.
 *
 * When two objects that are not both SQLFragments compare equal as text,
 * -1 is returned instead of 0.
 */
public class SQLFragmentComparatorIWS extends SQLFragmentComparator
{
  /** Constructor */
  public SQLFragmentComparatorIWS()
  {
    super();
  }

  /**
   * Compare two SQLFragment objects in order, ignoring white
   * space.
   * @param o1 a SQLFragement object.
   * @param o2 a SQLFragement object.
   * @return a negative, zero or positive value as per compareTo.
   */
  public int compare(Object o1, Object o2)
  {
    // Always ignores whitespace, so "SELECT  1" and "SELECT 1" compare as 0.
    return super.compare(o1, o2, true);
  }
}
