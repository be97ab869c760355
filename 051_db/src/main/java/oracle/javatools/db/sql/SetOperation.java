/*
 * Represents a BETWEEN, NOT BETWEEN, IN or NOT IN expression whose arguments are kept by
 * Operation. setOperator both stores the operator code and picks the argument separator, so the
 * two change together; getOperatorText maps the code to keyword text through the static table
 * s_setOps.
 */
package oracle.javatools.db.sql;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;

/** Models SQL set wrapper operation BETWEEN, NOT BETWEEN, IN, or NOT IN.
  * BETWEEN operations separate their arguments with " AND ", IN operations
  * with ", ".
  */
public class SetOperation extends Operation
{
  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////
  public SetOperation()
  {
    setFunctionFormat(false);
  }

  public SetOperation(int op, SQLFragment[] args)
  {
      // Runs the no-argument constructor first so the format setting is in place; the operator is
      // set after the arguments and rejects any code outside the four constants.
      this();
    setArguments(args);
    setOperator(op);
  }
  ///////////////////////////////////////////////////////////////////////////
  // Public Methods
  ///////////////////////////////////////////////////////////////////////////
  public void setOperator(int op)
  {
    // Example: IN or NOT_IN gives the separator ", ", while BETWEEN or NOT_BETWEEN gives " AND ".
    if(op == BETWEEN || op == NOT_BETWEEN)
    {
      setSeparator(" AND ");
    }
    else if(op == IN || op == NOT_IN)
    {
      setSeparator(", ");
    }
    else
    {
      // The field is assigned only after this check, so a rejected code leaves the previous
      // operator and separator in place.
      throw new IllegalArgumentException(DBArb.format(
            DBArb.SQL_UNKNOWN_SET_OPERATOR, "" + op));
    }
    m_operator = op;
  }

  public int getOperator()
  {
    return m_operator;
  }

  protected String getOperatorText()
  {
    return getSetOperator(m_operator);
  }

  public DBObject copyTo(DBObject obj, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    SetOperation o = (obj == null) ? new SetOperation() : (SetOperation)obj;
    copyToImpl(o, copyParent, idPolicy);
    return o;
  }

 protected void copyToImpl(SetOperation o, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
      super.copyToImpl(o, copyParent, idPolicy);
      // Goes through setOperator instead of a plain field copy, so the target's separator is set
      // from the operator as well.
      o.setOperator(m_operator);
  }

  protected boolean equalsImpl(SetOperation o)
  {
      return super.equalsImpl(o) &&
             o.m_operator == m_operator;
  }

  public boolean equals(Object obj)
  {
      return (obj instanceof SetOperation) ? equalsImpl((SetOperation)obj) : false;
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // Public Static Methods
  ///////////////////////////////////////////////////////////////////////////
  public static boolean isSetOperator(int op)
  {
    return (op == BETWEEN ||
            op == NOT_BETWEEN ||
            op == IN ||
            op == NOT_IN);
  }

  /**
   * Returns null for any code not among the four constants, since the map holds only those keys.
   */
  public static String getSetOperator(int op)
  {
    return (String)s_setOps.get(new Integer(op));
  }

  ///////////////////////////////////////////////////////////////////////////
  // Data Members
  ///////////////////////////////////////////////////////////////////////////
  private int m_operator;

  public static final int BETWEEN = 704;
  public static final int NOT_BETWEEN = 706;
  public static final int IN = 705;
  public static final int NOT_IN = 707;

  /**
   * Filled once in the static block below; keys are the boxed operator constants, values the
   * keyword text.
   */
  private static Map s_setOps = new HashMap();
  static
  {
    s_setOps.put(new Integer(BETWEEN), "BETWEEN");
    s_setOps.put(new Integer(NOT_BETWEEN), "NOT BETWEEN");
    s_setOps.put(new Integer(IN), "IN");
    s_setOps.put(new Integer(NOT_IN), "NOT IN");
  }
}
