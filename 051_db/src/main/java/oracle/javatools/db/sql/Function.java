/*
 * Represents a SQL function call or symbolic operator, built on Operation with its argument
 * fragments. setFunction picks the rendering from the name. A name made only of non-alphanumeric
 * characters becomes an operator placed between the arguments; any other name becomes a call. A
 * grouping flag is kept alongside and takes part in equality and copying.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

public class Function extends Operation
{
  private String m_func;
  private boolean m_grouping;
  
  public Function()
  {
    // The no-arg constructor has no name yet, so it sets the call format directly instead of going
    // through setFunction.
    setFunctionFormat(true);
  }
  
  public Function(String function, SQLFragment[] arguments)
  {
    super(arguments);
    setFunction(function);
  }

  public Function(String function, SQLFragment[] arguments, String separator)
  {
    super(arguments);
    setFunction(function);
    // The separator is set after setFunction, so an explicit separator replaces the null that a
    // symbol name sets.
    setSeparator(separator);
  }

  public Function(String function, SQLFragment[] arguments, boolean grouping)
  {
    super(arguments);
    setFunction(function);
    setGrouping(grouping);
  }

  public Function(String function, SQLFragment[] arguments, String separator, boolean grouping)
  {
    super(arguments);
    setFunction(function);
    setSeparator(separator);
    setGrouping(grouping);
  }
  
  public String getFunction()
  {
    return m_func;
  }
  
  public void setFunction(String function)
  {
    // For example, "+" has no letter or digit, so it is rendered in operator format, without a
    // separator, and marked commutative; "NVL" is rendered as a call. The name must not be null,
    // because every character is scanned.
    if(isSymbolFunction(function))
    {
      setFunctionFormat(false);
      setSeparator(null);
      setCommutative(true);
    }
    else
    {
      setFunctionFormat(true);
    }
    m_func = function;
  }
  
  public boolean isGrouping()
  {
    return m_grouping;
  }
  
  public void setGrouping(boolean grouping)
  {
    m_grouping = grouping;
  }
  
  /**
   * Supplies the function name as the operator text that Operation renders.
   */
  protected String getOperatorText()
  {
    return getFunction();
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof Function) && equalsImpl((Function)obj);
  }
  
  protected boolean equalsImpl(Function other)
  {
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(other.m_func, m_func) &&
      m_grouping == other.m_grouping;
  }
  
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    Function copy = target == null ? new Function() : (Function)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
  
  protected void copyToImpl(Function target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    target.m_func = m_func;
    target.m_grouping = m_grouping;
  }
  
  private boolean isSymbolFunction(String function)
  {
    // The scan stops at the first letter or digit, so "||" counts as symbolic and "a+" does not.
    for(int i = 0; i < function.length(); i++)
    {
      if(Character.isLetterOrDigit(function.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  public String getSeparator()
  {
    return super.getSeparator();
  }

  public void setSeparator(String string)
  {
    super.setSeparator(string);
  }

}
