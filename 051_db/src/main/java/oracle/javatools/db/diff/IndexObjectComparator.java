package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SQLFragment;

/**
 * A class to compare lists of IndexObjects. Since IndexObjects have no ID,
 * this class is required for ordered list diffing.
 */
public class IndexObjectComparator implements Comparator
{
  /**
   * Compares two IndexObjects by their sort order and their expressions
   * (ignoring whitespace and case).
   * 
   * @param o1
   *          the first IndexObject
   * @param o2
   *          the second IndexObject
   * @return an integer indicating the comparison between them
   */
  public int compare(Object o1, Object o2)
  {
    // A null or non-IndexObject on either side gives -1.
    if ((o1 == null) || (o2 == null)
      || !(o1 instanceof IndexObject) || !(o2 instanceof IndexObject))
    {
      return -1;
    }
    
    IndexObject io1 = (IndexObject)o1;
    IndexObject io2 = (IndexObject)o2;
    
    // check that the orders match.
    boolean io1IsAscending = (io1.getOrder() == null) ||
      io1.getOrder().equals("ASC");
    // A null order counts as ascending, so null matches "ASC". The match is case-sensitive, so
    // "asc" counts as descending.
    boolean io2IsAscending = (io2.getOrder() == null) ||
      io2.getOrder().equals("ASC");
    if (io1IsAscending != io2IsAscending)
      return 1;

    // check that the expressions match
    SQLFragment io1Fragment = io1.getExpression();
    SQLFragment io2Fragment = io2.getExpression();
    String io1Expression = (io1Fragment == null ? null : io1Fragment.getSQLText());
    String io2Expression = (io2Fragment == null ? null : io2Fragment.getSQLText());
    // A missing expression on either side gives -1.
    if ((io1Expression == null) || (io2Expression == null))
      return -1;
    // All whitespace is removed and case folded, so "upper( x )" equals "UPPER(X)". This includes
    // whitespace inside literals.
    if (io1Expression.replaceAll("\\s", "").toUpperCase().equals(
      io2Expression.replaceAll("\\s", "").toUpperCase()))
    {
      return 0;
    }
    // Only 0 versus non-zero carries meaning; unequal pairs get 1 whichever way round they are
    // passed.
    return 1;
  }
  
  /**
   * Not implemented; logs the call and returns false.
   * 
   * @param o the other object
   * @return false
   */
  @Override
  public boolean equals(Object o)
  {
    DBUtil.getLogger().info("IndexObjectComparator does not implement equals");    
    DBUtil.logStackTrace();
    // False even when compared with itself.
    return false;
  }
  
}
