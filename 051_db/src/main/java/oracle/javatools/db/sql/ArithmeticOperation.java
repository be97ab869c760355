/*
 * Models a binary arithmetic operation, or unary negation, over SQLFragment arguments. A static
 * table maps each operator code to its symbol. setOperator checks codes against that table, and
 * the same table supplies the operator text for rendering.
 */
package oracle.javatools.db.sql;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;

public class ArithmeticOperation extends Operation
{
  private int m_op;
  
  public static final int ADD = 10;
  public static final int SUBTRACT = 11;
  public static final int MULTIPLY = 12;
  public static final int DIVIDE = 13;
  public static final int NEGATE = 14;
  
  public ArithmeticOperation()
  {
    // Function format is turned off for every instance, including the bare ones that copyTo
    // creates before filling them.
    setFunctionFormat(false); 
  }
  
  public ArithmeticOperation(int operator, SQLFragment[] args)
  {
    this();
    // Arguments are set before the operator. setOperator throws IllegalArgumentException for any
    // code outside the table, such as 15.
    setArguments(args);
    setOperator(operator);
  }
  
  public int getOperation()
  {
    return m_op;
  }
  
  public void setOperator(int operator)
  {
    if(!isArithmeticOperation(operator))
    {
      throw new IllegalArgumentException(
        DBArb.format(DBArb.SQL_INVALID_OP,
        String.valueOf(operator)));
    }
    
    m_op = operator;
    // Only ADD and MULTIPLY are flagged commutative; SUBTRACT, DIVIDE and NEGATE are flagged
    // non-commutative.
    setCommutative((operator == ADD) || (operator == MULTIPLY));
  }
  
  public String getSQLText()
  {
    getSeparator();
    
    // Negation is unary, so only the first argument is used and the minus sign goes directly
    // before it; an argument rendering as SAL gives -SAL.
    if(NEGATE == getOperation())
    {
      return getOperatorText() + getArguments()[0].getSQLText();
    }
    
    return super.getSQLText();
  }

  public String getOperatorText()
  {
    return getArithmeticOperation(m_op); 
  }
  
  public boolean equals(Object obj)
  {
    return (obj instanceof ArithmeticOperation) && equalsImpl((ArithmeticOperation)obj);
  }
  
  protected boolean equalsImpl(ArithmeticOperation other)
  {
    return super.equalsImpl(other) && 
      (other.m_op == m_op);
  }
  
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    ArithmeticOperation copy = target == null ? new ArithmeticOperation() : (ArithmeticOperation)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(ArithmeticOperation target, DBObject copyParent, 
    AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The code is copied directly, so it skips the validation and the commutative update in
    // setOperator.
    target.m_op = m_op;
  }
  
  /**
   * Holds codes 10 to 14. SUBTRACT and NEGATE share the same symbol, so only the code tells them
   * apart. Lookups for an unknown code return null.
   */
  private static Map s_arithmetic = new HashMap();
  static
  {
    s_arithmetic.put(new Integer(ADD), "+");
    s_arithmetic.put(new Integer(SUBTRACT), "-");
    s_arithmetic.put(new Integer(MULTIPLY), "*");
    s_arithmetic.put(new Integer(DIVIDE), "/");
    s_arithmetic.put(new Integer(NEGATE), "-");
  }
  
  public static boolean isArithmeticOperation(int operandType)
  {
    return s_arithmetic.containsKey(new Integer(operandType));
  }
  
  public static String getArithmeticOperation(int operandType)
  {
    return (String)s_arithmetic.get(new Integer(operandType));
  }
}
