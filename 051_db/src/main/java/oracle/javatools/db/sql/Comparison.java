/*
 * Models a two-sided SQL comparison. The left and right expressions sit in argument slots 0 and 1
 * of the superclass, and the comparator code picks the operator text from a static table.
 * checkNewSize refuses any argument count other than two. IS NULL and IS NOT NULL render only the
 * left side followed by the operator text; other comparators are rendered by the superclass.
 */
package oracle.javatools.db.sql;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;

public class Comparison extends Operation
{
  /**
   * Two null slots, so every new comparison starts with room for both sides.
   */
  private static final SQLFragment[] EMPTY_ARG = new SQLFragment[2];

  /**
   * Stays EQUAL until setComparator is called.
   */
  private int m_comp = EQUAL;

  public static final int GREATER = 1;
  public static final int LESS = 2;
  public static final int GREATER_EQUAL = 3;
  public static final int LESS_EQUAL = 4;
  public static final int EQUAL = 5;
  public static final int NOT_EQUAL = 6;
  /**
   * The codes are not contiguous; only the ten codes in the table below are accepted.
   */
  public static final int NULL = 43;
  public static final int NOT_NULL = 44;
  public static final int LIKE = 26;
  public static final int NOT_LIKE = 27;

  public Comparison()
  {
    super(EMPTY_ARG);

    //comparisons are not in function format
    setFunctionFormat(false);
  }

  /**
   * Meant for NULL and NOT_NULL, where the right side is left empty.
   */
  public Comparison(SQLFragment left, int comparator)
  {
    this();
    setLeftExpression(left);
    setComparator(comparator);
  }

  public Comparison(SQLFragment left, int comparator, SQLFragment right)
  {
    this();
    setLeftExpression(left);
    setRightExpression(right);
    setComparator(comparator);
  }

  public int getComparator()
  {
    return m_comp;
  }

  public String getOperatorText()
  {
    return getComparatorText(m_comp);
  }

  public void setComparator(int comparator)
  {
    // A code missing from the table, such as 7, throws IllegalArgumentException and leaves the
    // current comparator unchanged.
    if(getComparatorText(comparator) == null)
    {
      throw new IllegalArgumentException(DBArb.format(DBArb.SQL_UNKNOWN_COMP,
        String.valueOf(comparator)));
    }

    m_comp = comparator;
  }

  public SQLFragment getLeftExpression()
  {
    return getArguments()[0];
  }

  public void setLeftExpression(SQLFragment left)
  {
    setArgument(0, left);
  }

  public SQLFragment getRightExpression()
  {
    return getArguments()[1];
  }

  public void setRightExpression(SQLFragment right)
  {
    setArgument(1, right);
  }

  protected void checkNewSize(int proposedSize)
  {
    // Any size other than two throws IllegalArgumentException, which keeps slots 0 and 1 present
    // for the left and right accessors.
    if(proposedSize != 2)
    {
      throw new IllegalArgumentException(DBArb.getString(DBArb.SQL_COMPARISON_ARGS));
    }
  }

  public String getSQLText()
  {
    // Example: left text COMM with NULL gives COMM IS NULL, and any right expression is ignored.
    if((m_comp == NULL) || (m_comp == NOT_NULL))
    {
      return getTextOrNull(getArguments()[0]) + " " +
        getComparatorText(m_comp);
    }
    return super.getSQLText();
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof Comparison) && equalsImpl((Comparison)obj);
  }

  protected boolean equalsImpl(Comparison other)
  {
    return super.equalsImpl(other) && 
      (other.m_comp == m_comp);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    Comparison copy = target == null ? new Comparison() : (Comparison)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(Comparison target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The code is copied directly, without the table check in setComparator.
    target.m_comp = m_comp;
  }


  /**
   * A null lookup marks an unknown code; setComparator and isComparator both rely on this.
   */
  private static Map s_operators = new HashMap();
  static
  {
    s_operators.put(new Integer(GREATER), ">");
    s_operators.put(new Integer(LESS), "<");
    s_operators.put(new Integer(GREATER_EQUAL), ">=");
    s_operators.put(new Integer(LESS_EQUAL), "<=");
    s_operators.put(new Integer(EQUAL), "=");
    s_operators.put(new Integer(NOT_EQUAL), "!=");
    s_operators.put(new Integer(NULL), "IS NULL");
    s_operators.put(new Integer(NOT_NULL), "IS NOT NULL");
    s_operators.put(new Integer(LIKE), "LIKE");
    s_operators.put(new Integer(NOT_LIKE), "NOT LIKE");
  }

  public static boolean isComparator(int op)
  {
    return s_operators.containsKey(new Integer(op));
  }

  public static String getComparatorText(int op)
  {
    return (String) s_operators.get(new Integer(op));
  }
}
