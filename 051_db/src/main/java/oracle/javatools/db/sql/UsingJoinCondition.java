/*
 * Models a USING join condition as an ordered list of column usages that this object parents.
 * setColumns, addColumn and removeColumn keep each column's parent link in step with the list, and
 * the SQL text is built from the columns' names in list order. getOwnedObjectsImpl exposes the
 * columns as owned objects, and copying replaces the target's columns with copies made by
 * copyList.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/** Represents a USING join condition, listing the columns
  * the join is made on.
  */
public class UsingJoinCondition extends AbstractSQLFragment implements JoinCondition
{
  /////////////////////////////////////////////////////////////////////////////
  // Constants
  /////////////////////////////////////////////////////////////////////////////
  public static final String USING = "USING";

  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  /////////////////////////////////////////////////////////////////////////////
  private void initialize()
  {
    // Runs from every constructor, so m_cols is a list from the start and the methods below can
    // use it directly.
    m_cols = new ArrayList<FromObjectUsage>();
  }

  public UsingJoinCondition()
  {
    initialize();
  }

  public UsingJoinCondition(FromObjectUsage[] cols)
  {
    initialize();
    setColumns(cols);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Public Methods
  /////////////////////////////////////////////////////////////////////////////
  public FromObjectUsage[] getColumns()
  {
    return m_cols.toArray(new FromObjectUsage[m_cols.size()]);
  }

  /**
   * Passing null or an empty array leaves no columns; each element must be non-null, since
   * setParent is called on it.
   */
  public void setColumns(FromObjectUsage[] cols)
  {
    setParents(m_cols, null);
    m_cols.clear();

    for(int i = 0; cols != null && i < cols.length; i++)
    {
      m_cols.add(cols[i]);
      cols[i].setParent(this);
    }
  }

  public void addColumn(FromObjectUsage col)
  {
    m_cols.add(col);
    col.setParent(this);
  }

  /**
   * index follows List.add, so it must lie between 0 and the column count or
   * IndexOutOfBoundsException is thrown.
   */
  public void addColumn(int index, FromObjectUsage col)
  {
    m_cols.add(index, col);
    col.setParent(this);
  }

  /**
   * Only a column actually in the list has its parent link removed; otherwise nothing changes and
   * false is returned.
   */
  public boolean removeColumn(FromObjectUsage col)
  {
    if(m_cols.remove(col))
    {
      removeParent(col);
      return true;
    }
    return false;
  }

  protected void getOwnedObjectsImpl(Collection<DBObject> id, String ... types)
  {
    super.getOwnedObjectsImpl(id, types);

    // If "SQLFragment" is among the requested types every non-null column is added, else only
    // columns whose own type is requested.
    boolean all = includesType("SQLFragment", types);
    for(FromObjectUsage fou : m_cols)
    {
        if(fou != null && (all || includesType(fou.getType(), types)))
        {
            id.add(fou);
        }
    }
  }
  
  /**
   * Example: columns DEPTNO and LOC render as "USING (DEPTNO,LOC)"; with no columns the result is
   * "USING ()".
   */
  public String getSQLText()
  {
    StringBuffer buff = new StringBuffer();
    buff.append(USING);
    buff.append(" ");
    buff.append("(");
    getConditionTextImpl(buff);
    buff.append(")");
    return buff.toString();
  }

  public String getConditionText()
  {
    StringBuffer buff = new StringBuffer();
    getConditionTextImpl(buff);
    return buff.toString();

  }

  private void getConditionTextImpl(StringBuffer buff)
  {
    if(m_cols != null)
    {
      Iterator iter = m_cols.iterator();
      FromObjectUsage u;
      while(iter.hasNext())
      {
        u = (FromObjectUsage)iter.next();
        // Names are joined with a bare comma, with no space, and none follows the last one.
        buff.append(u.getColumnName());
        if(iter.hasNext())  { buff.append(","); }
      }
      return;
    }
  }

    public DBObject copyTo(DBObject obj, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
      UsingJoinCondition o = (obj == null) ? new UsingJoinCondition()
                                   : (UsingJoinCondition)obj;
      copyToImpl(o, copyParent, idPolicy);
      return o;
    }

    protected void copyToImpl(UsingJoinCondition o, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        super.copyToImpl(o, copyParent, idPolicy);
        // Empties the target first so copyList fills a list holding none of the target's earlier
        // columns.
        o.setColumns(null);
        copyList(m_cols, o.m_cols, o, idPolicy);
    }
  
    public boolean equals(Object obj)
    {
        return (obj instanceof UsingJoinCondition) ? equalsImpl((UsingJoinCondition)obj) : false;
    }

    protected boolean equalsImpl(UsingJoinCondition other)
    {
        return super.equalsImpl(other) &&
               ModelUtil.areEqual(m_cols, other.m_cols);
    }
    
  /////////////////////////////////////////////////////////////////////////////
  // Data Members
  /////////////////////////////////////////////////////////////////////////////
  private List<FromObjectUsage> m_cols;
}
