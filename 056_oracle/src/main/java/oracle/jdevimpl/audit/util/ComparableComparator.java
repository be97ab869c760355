package oracle.jdevimpl.audit.util;

import java.util.Comparator;

/**
 * Compares objects in their natural order. Nulls sort first.
 */
public class ComparableComparator implements Comparator {
  private static final ComparableComparator INSTANCE = new ComparableComparator();

  private ComparableComparator() {
  }

  /**
   * Gets the shared instance.
   */
  public static Comparator instance() {
    return INSTANCE;
  }

  public int compare(Object o1, Object o2) {
    if (o1 == o2) {
      return 0;
    }
    if (o1 == null) {
      return -1;
    }
    if (o2 == null) {
      return 1;
    }
    return ((Comparable)o1).compareTo(o2);
  }
}
