/*
 * Holds a GROUP BY clause: an ordered list of column usages and an optional HAVING condition, all
 * owned as children. Setters and adders make this object each child's parent, and removeExpression
 * detaches the child it removes. getSQLText prints the list, indented, under the keyword, then
 * appends the HAVING section. Copying produces deep copies that are parented to the target.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

public class GroupByObject extends AbstractSQLFragment
{
  public static final String TYPE = "GROUP BY";
  /**
   * Stays null until the first expression is added; getExpressions and getOwnedObjectsImpl treat
   * null as empty.
   */
  private List m_exps;
  private WhereObject m_having;
  
  public GroupByObject()
  {
  }
  
  public GroupByObject(FromObjectUsage[] exps)
  {
    setExpressions(exps);
  }

  public GroupByObject(FromObjectUsage[] exps, WhereObject having)
  {
    setExpressions(exps);
    setHaving(having);
  }
  
  public String getType()
  {
    return TYPE;
  }
  
  public void setHaving(WhereObject having)
  {
    // Detaches the previous HAVING condition and attaches the new one before the field is
    // replaced.
    changeParent(m_having, having);
    m_having = having;
  }
  
  public WhereObject getHaving()
  {
    return m_having;
  }
  
  public FromObjectUsage[] getExpressions()
  {
    // Returns a fresh array, so changing the array does not change the clause. It is empty when
    // nothing was ever added.
    return m_exps == null ? new FromObjectUsage[0] :(FromObjectUsage[])
      m_exps.toArray(new FromObjectUsage[m_exps.size()]);
  }
  
  public void setExpressions(FromObjectUsage[] exps)
  {
    // Existing children are detached before the list is cleared. Passing null afterwards leaves
    // the clause empty.
    if(m_exps != null)
    {
      setParents(m_exps, null);
      m_exps.clear();
    }
    if(exps != null)
    {
      if(m_exps == null)
      {
        m_exps = new ArrayList<FromObjectUsage>();
      }
      for(int i=0; i<exps.length; i++)
      {
        // Each entry must be non-null, because its parent is set before it is added.
        exps[i].setParent(this);
        m_exps.add(exps[i]);
      }
    }
  }
  
  public void addExpression(FromObjectUsage s)
  {
    if(m_exps == null)
    {
      m_exps = new ArrayList<FromObjectUsage>();
    }
    m_exps.add(s);
    s.setParent(this);
  }

  public void addExpression(int index, FromObjectUsage s)
  {
    if(m_exps == null)
    {
      m_exps = new ArrayList<FromObjectUsage>();
    }
    m_exps.add(index, s);
    s.setParent(this);
  }

  public boolean removeExpression(FromObjectUsage s)
  {
    if(m_exps != null && m_exps.remove(s))
    {
      removeParent(s);
      return true;
    }
    return false;
  }
  
  public void moveExpression(FromObjectUsage s, int newIndex)
  {
    // The list must already exist, and an object not in the list is ignored. The new index applies
    // after removal, so moving a in [a,b,c] to 2 gives [b,c,a]. The parent is not touched.
    if(s != null && m_exps.contains(s))
    {
      int current = m_exps.indexOf(s);
      if(current != newIndex)
      {
        m_exps.remove(s);
        m_exps.add(newIndex, s);
      }
    }
  }
  
  protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types)
  {
    super.getOwnedObjectsImpl(c, types);
    if(includesType(TYPE, types) && m_exps != null)
    {
      c.addAll(m_exps);
    }
    // The HAVING condition is reported under the "WHERE" type, not under this clause's type.
    if(includesType("WHERE", types) && m_having != null)
    {
      c.add(m_having);
    }
  }

  public String getSQLText()
  {
    StringBuffer sql = new StringBuffer();
    sql.append(TYPE).append(" ").append("\n");
    appendToBuffer(sql, m_exps, "    ");
    if(m_having != null)
    {
      sql.append(" ").append("\n");
      sql.append("HAVING").append(" ").append("\n");
      sql.append("    ").append(m_having.getSQLText());
    }
    return sql.toString();
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    GroupByObject copy = target != null ? (GroupByObject)target : new GroupByObject();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
  
  protected void copyToImpl(GroupByObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The HAVING copy is created with the target as its parent.
    target.setHaving(m_having == null ? null : (WhereObject)m_having.copyTo(null, target, idPolicy));
    if(m_exps == null)
    {
      target.setExpressions(null);
    }
    else
    {
      // The target gets a fresh list filled with copies of this list, replacing its earlier
      // entries.
      target.m_exps = new ArrayList<FromObjectUsage>();
      copyList(m_exps, target.m_exps, target, idPolicy);
    }
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof GroupByObject && equalsImpl((GroupByObject)obj);
  }
  
  protected boolean equalsImpl(GroupByObject other)
  {
    return super.equalsImpl(other) && 
      ModelUtil.areEqual(other.m_having, m_having) &&
      ModelUtil.areEqual(other.m_exps, m_exps);
  }  

}
