package oracle.javatools.parser.java.v2.write;

import java.util.Comparator;

import oracle.javatools.parser.java.v2.model.JavaHasName;

/**
 * Orderings of source elements, e.g. for sorting imports or members.
 */
public final class SourceComparator
{
  private static final Comparator HAS_NAME = new Comparator()
  {
    public int compare(Object o1, Object o2)
    {
      String n1 = ((JavaHasName) o1).getName();
      String n2 = ((JavaHasName) o2).getName();
      if (n1 == null)
        return n2 == null ? 0 : -1;
      return n2 == null ? 1 : n1.compareTo(n2);
    }
  };

  private SourceComparator()
  {
  }

  /**
   * Orders named elements (JavaHasName) by name; unnamed ones first.
   */
  public static Comparator hasNameComparator()
  {
    return HAS_NAME;
  }
}
