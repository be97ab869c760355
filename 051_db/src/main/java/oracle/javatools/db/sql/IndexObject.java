/*
 * Pairs one expression with an optional ASC or DESC keyword, as an ordering item. The expression
 * is owned as a child through setExpression. getSQLText prints the expression's text, followed by
 * the keyword when one is set.
 */
package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

public class IndexObject extends AbstractSQLFragment
{
  public static final String TYPE = "IndexObject";
  public static final String ASC = "ASC";
  public static final String DESC = "DESC";
  private String m_order;
  private SQLFragment m_exp;
  
  public IndexObject()
  {
  }
  
  public IndexObject(SQLFragment exp)
  {
    setExpression(exp);
  }

  public IndexObject(SQLFragment exp, String ordering)
  {
    setExpression(exp);
    setOrder(ordering);
  }
  
  public String getOrder()
  {
    return m_order;
  }
  
  public void setOrder(String order)
  {
    // Only the exact, case-sensitive strings "ASC" and "DESC", or null, are accepted. For example,
    // "asc" throws IllegalArgumentException.
    if(order != null && !order.equals(ASC) && !order.equals(DESC))
    {
      throw new IllegalArgumentException(DBArb.format(DBArb.SQL_INVALID_ORDERING, order));
    }
    m_order = order;
  }
  
  public SQLFragment getExpression()
  {
    return m_exp;
  }
  
  public void setExpression(SQLFragment exp)
  {
    changeParent(m_exp, exp);
    m_exp = exp;
  }

  public String getSQLText()
  {
    // For example, an expression that renders as SAL with DESC gives "SAL DESC"; with no order, it
    // gives just "SAL".
    return getTextOrNull(m_exp) + (m_order == null ? "" : (" " + m_order));
  }

  protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types)
  {
    super.getOwnedObjectsImpl(c, types);
    // The expression is reported under this class's own type, "IndexObject".
    if(includesType(TYPE, types) && m_exp != null)
    {
      c.add(m_exp);
    }
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    IndexObject copy = target != null ? (IndexObject)target : new IndexObject();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(IndexObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The expression must be an AbstractSQLFragment to be copied. The copy is created with the
    // target as its parent and stored directly, not through setExpression.
    target.m_exp = m_exp == null ? null :
      (SQLFragment)((AbstractSQLFragment)m_exp).copyTo(null, target, idPolicy);
    target.m_order = m_order;
  }
  
  protected boolean equalsImpl(IndexObject other)
  {
    return super.equalsImpl(other) && 
      ModelUtil.areEqual(m_exp, other.m_exp) &&
      ModelUtil.areEqual(m_order, other.m_order);
  }

  public boolean equals(Object obj)
  {
    return obj instanceof IndexObject && equalsImpl((IndexObject)obj);
  }
  
  public String getType()
  {
    return TYPE;
  }

}
