/*
 * Models a SQL CASE expression as an optional operand, an array of WHEN/THEN pairs and an optional
 * ELSE result, all held as child fragments. Each setter hands the old and new children to the
 * parent bookkeeping before storing the new value, so parent links follow the fields. copyToImpl
 * deep-copies every child under the copy. equalsImpl and getOwnedObjectsImpl walk the same three
 * parts. getSQLText writes one indented WHEN clause per line and closes with END.
 */
package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * Represents a SQL 92 CASE control statement
 *
 */
public class CaseStatement extends AbstractSQLFragment
{
  public static final String CASE = "CASE";
  public static final String WHEN = "WHEN";
  public static final String THEN = "THEN";
  public static final String ELSE = "ELSE";
  public static final String END = "END";
  
  /**
   * Operand of a simple CASE. When it is null, nothing is written after CASE and each WHEN carries
   * a full condition.
   */
  private SQLFragment m_exp;
  /**
   * May be null, in which case no WHEN lines are written. setWhenThens and getSQLText dereference
   * every element, so elements must be non-null there.
   */
  private WhenThen[] m_whenThens;
  /**
   * Optional; when it is null, no ELSE line is written.
   */
  private SQLFragment m_else;
  
  public CaseStatement()
  {
  }
  
  public CaseStatement(SQLFragment expression, WhenThen[] whenThens, SQLFragment elseExpression)
  {
    // Parts go through the setters so each child gets this statement as its parent; parts not
    // given to a constructor stay null.
    setExpression(expression);
    setWhenThens(whenThens);
    setElseExpression(elseExpression);
  }
  
  public CaseStatement(SQLFragment expression, WhenThen[] whenThens)
  {
    setExpression(expression);
    setWhenThens(whenThens);
  }
  
  public CaseStatement(WhenThen[] whenThens, SQLFragment elseExpression)
  {
    setWhenThens(whenThens);
    setElseExpression(elseExpression);
  }
  
  public CaseStatement(WhenThen[] whenThens)
  {
    setWhenThens(whenThens);
  }
  
  /**
   * Returns the CASE expression.
   * @return the CASE expression.
   */
  public SQLFragment getExpression()
  {
    return m_exp;
  }

  /**
   * Sets the CASE expression.
   * @param exp the CASE expression.
   */
  public void setExpression(SQLFragment exp)
  {
    // Parent bookkeeping runs before the field is overwritten, so it still sees the old child.
    changeParent(m_exp,exp);
    m_exp = exp;
  }

  /**
   * Returns the WHEN clauses for the case.
   * @return the WHEN clauses.
   */
  public WhenThen[] getWhenThens()
  {
    return m_whenThens;
  }

  /**
   * Sets the WHEN clauses for the case.
   * @param whenThens the WHEN - THEN clauses.
   */
  public void setWhenThens(WhenThen[] whenThens)
  {
    // Old pairs are released one by one before the array is replaced, and then each new pair is
    // linked to this statement. The caller's array is stored as it is, so later writes into it
    // skip this bookkeeping.
    if (m_whenThens != null)
    {
      for (int i = 0; i < m_whenThens.length; i++)
      {
        removeParent(m_whenThens[i]);
      }
    }    
    m_whenThens = whenThens;
    if (m_whenThens != null)
    {
      for (int i = 0; i < m_whenThens.length; i++)
      {
        m_whenThens[i].setParent(this);
      }
    }
  }

  /**
   * Returns the value for the ELSE clause.
   * @return the value for the ELSE clause.
   */
  public SQLFragment getElseExpression()
  {
    return m_else;
  }

  /**
   * Sets the value for the ELSE clause.
   * @param exp the value for the ELSE clause.
   */
  public void setElseExpression(SQLFragment exp)
  {
    changeParent(m_else,exp);
    m_else = exp;
  }
  
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    CaseStatement copy = target == null ? new CaseStatement() : (CaseStatement)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(CaseStatement copy, DBObject copyParent, 
    AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
  
    // Each child is copied with the new statement as its parent and installed through the setters,
    // so the copy owns fresh fragments instead of sharing these. The cast assumes each child is an
    // AbstractSQLFragment.
    copy.setExpression(m_exp == null ? null : 
      (SQLFragment)((AbstractSQLFragment)m_exp).copyTo(null, copy, idPolicy));
    copy.setElseExpression(m_else == null ? null : 
      (SQLFragment)((AbstractSQLFragment)m_else).copyTo(null, copy, idPolicy));
    
    // A null array stays null; otherwise a new array of the same length receives a copy of each
    // pair.
    WhenThen[] wt = m_whenThens == null ? null : new WhenThen[m_whenThens.length];
    
    if(wt != null)
    {
      for(int i=0; i<m_whenThens.length; i++)
      {
        wt[i] = (WhenThen)m_whenThens[i].copyTo(null, copy, idPolicy);
      }
    }
    
    copy.setWhenThens(wt);
  }
  
  public boolean equals(Object obj)
  {
    return (obj instanceof CaseStatement) && equalsImpl((CaseStatement)obj);
  }
  
  protected boolean equalsImpl(CaseStatement other)
  {
    return super.equalsImpl(other) && 
      ModelUtil.areEqual(m_exp, other.m_exp) &&
      ModelUtil.areEqual(m_whenThens, other.m_whenThens) &&
      ModelUtil.areEqual(m_else, other.m_else);
  }

  protected void getOwnedObjectsImpl(Collection<DBObject> objs, String... types)
  {
    super.getOwnedObjectsImpl(objs, types);
    
    // Children are reported only when the requested types include SQLFragment. They are added in
    // the order operand, pairs, ELSE, and null parts and null array slots are skipped.
    if(includesType("SQLFragment", types))
    {
      if(m_exp != null)
      {
        objs.add(m_exp);
      }
      
      if(m_whenThens != null)
      {
        for(int i=0; i<m_whenThens.length; i++)
        {
          if(m_whenThens[i] != null)
          {
            objs.add(m_whenThens[i]);
          }
        }
      }
      
      if(m_else != null)
      {
        objs.add(m_else);
      }
    }
  }
  
  public String getSQLText()
  {
    StringBuffer sql = new StringBuffer();
    
    // Example: operand X, one pair WHEN 1 THEN 'A' and ELSE 'B' give "CASE X ", a newline, two
    // spaces, "WHEN 1 THEN 'A' ", a newline, two spaces, "ELSE 'B' ", a newline, and then "END".
    sql.append(CASE).append(" ");
    
    if(m_exp != null)
    {
      sql.append(m_exp.getSQLText()).append(" ");
    }
    
    //put the when/then statements on a separate line
    sql.append("\n");
    
    if(m_whenThens != null)
    {
      for(int i=0; i<m_whenThens.length; i++)
      {
        //indent the case statements
        sql.append(" ").append(" ");
        sql.append(m_whenThens[i].getSQLText());
        sql.append("\n");
      }
    }
    
    if(m_else != null)
    {
      sql.append(" ").append(" ");
      sql.append(ELSE).append(" ").append(m_else.getSQLText()).append(" ");
      sql.append("\n");
    }
    
    sql.append(END);
    
    return sql.toString();
  }
  
  /**
   * Holds the logic for a case statement's WHEN / THEN combo.
   */
  public static class WhenThen extends AbstractSQLFragment
  {
    /**
     * The condition, or for a simple CASE the value compared with the operand.
     */
    private SQLFragment m_when;
    private SQLFragment m_then;
    
    public WhenThen()
    {
      
    }
    
    public WhenThen(SQLFragment condition, SQLFragment result)
    {
      setWhenExpression(condition);
      setThenExpression(result);
    }
    
    /**
     * Sets the WHEN expression.
     * @param when the WHEN expression.
     */
    public void setWhenExpression(SQLFragment when)
    {
      changeParent(m_when, when);      
      m_when = when;
    }
    
    /**
     * Returns the WHEN expression.
     * @return the WHEN expression.
     */
    public SQLFragment getWhenExpression()
    {
      return m_when;
    }
    
    /**
     * Sets the THEN expression.
     * @param then the result expression.
     */
    public void setThenExpression(SQLFragment then)
    {
      changeParent(m_then, then);
      m_then = then;
    }
    
    /**
     * Returns the THEN expression.
     * @return the THEN expression.
     */
    public SQLFragment getThenExpression()
    {
      return m_then;
    }
    
    public String getSQLText()
    {
      StringBuffer sql = new StringBuffer();
      
      
      // Each keyword and each part is followed by a space, so the clause ends in a space, for
      // example "WHEN 1 THEN 'A' ".
      sql.append(WHEN).append(" ");
      sql.append(getTextOrNull(m_when)).append(" ");
      
      sql.append(THEN).append(" ");
      sql.append(getTextOrNull(m_then)).append(" ");
      
      return sql.toString();
    }
    
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
      WhenThen copy = target == null ? new WhenThen() : (WhenThen)target;
      copyToImpl(copy, copyParent, idPolicy);
      return copy;
    }

    protected void copyToImpl(WhenThen copy, DBObject copyParent, 
      AbstractDBObject.IDPolicy idPolicy)
    {
      super.copyToImpl(copy, copyParent, idPolicy);
      
      // Same deep-copy pattern as the outer statement: each part is copied under the new pair and
      // installed through its setter.
      copy.setWhenExpression(m_when == null ? null : 
        (SQLFragment)((AbstractSQLFragment)m_when).copyTo(null, copy, idPolicy));
      
      copy.setThenExpression(m_then == null ? null : 
        (SQLFragment)((AbstractSQLFragment)m_then).copyTo(null, copy, idPolicy));
    }

    public boolean equals(Object obj)
    {
      return (obj instanceof WhenThen) && equalsImpl((WhenThen)obj);
    }
    
    protected boolean equalsImpl(WhenThen other)
    {
      return super.equalsImpl(other) && 
        ModelUtil.areEqual(m_when, other.m_when) &&
        ModelUtil.areEqual(m_then, other.m_then);
    }

    protected void getOwnedObjectsImpl(Collection<DBObject> objs, String... types)
    {
      super.getOwnedObjectsImpl(objs, types);
      
      // THEN is reported before WHEN, and only when SQLFragment is among the requested types.
      if(includesType("SQLFragment", types))
      {
        if(m_then != null)
        {
          objs.add(m_then);
        }
        
        if(m_when != null)
        {
          objs.add(m_when);
        }
      }
    }


  }
}
