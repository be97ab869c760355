package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.property.Transient;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.util.ModelUtil;

/**
 * Class to represent columns in views.
 * @see oracle.javatools.db.View
 */
public class ViewColumn
  extends Column
{
  /**
   * ID of the select object in the view's query. The name and data type are taken from it.
   */
  private DBObjectID m_selectID;

  /**
   * Basic constructor
   */
  public ViewColumn()
  {
  }

  /**
   * Basic constructor
   * @param selectID the ID of the select object
   */
  public ViewColumn(DBObjectID selectID)
  {
    setSelectObjectID(selectID);
  }

  /**
   * Returns the ID of the corresponding select object. Select objects are columns selected in the query
   * of a view or materialized view.
   * @return the select object's ID
   */
  public DBObjectID getSelectObjectID()
  {
    return m_selectID;
  }

  /**
   * Sets the ID of the corresponding select object. Select objects are columns selected in the query
   * of a view or materialized view.
   * @param selectID the ID of the select object
   */
  public void setSelectObjectID(DBObjectID selectID)
  {
    m_selectID = selectID;
  }
  
  private SelectObject getSelectObject()
  {
    if (m_selectID != null)
    {
      try
      {
        // A resolve failure is treated as having no select object. An object that is not a
        // SelectObject throws ClassCastException.
        return (SelectObject) m_selectID.resolveID();
      } 
      catch (DBException dbe)
      {
        // ignored
      }
    }
    
    return null;
  }
  
  /**
   * If the column itself holds a name, that name will be returned. Otherwise the name
   * of the select object is returned, which may be an alias. If that name contains a dot,
   * the portion up to and including the first dot is omitted.
   * @return the alias defined in the view for this column (select object) or <code>null</code>
   */
  @Transient
  public String getName()
  {
    // A name held by the column itself wins. setName ignores its argument, so it cannot set this.
    String retval = super.getName();
    if (retval == null)
    {
      SelectObject sel = getSelectObject();
      retval = sel == null ? null : sel.getName();
      // Only the text up to and including the first dot is removed. "E.ENAME" gives "ENAME", and
      // "S.T.C" gives "T.C".
      if (retval != null && retval.contains("."))
      {
        retval = retval.substring(retval.indexOf(".") + 1);
      }
    }
    return retval;
  }
  
  /**
   * Ignored; the name is derived from the select object identified by
   * {@link #getSelectObjectID()}.
   * @param name the name, ignored
   */
  public void setName(String name)
  {
  }

  protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
  {
    super.getReferenceIDsImpl(refs);
    if (m_selectID != null)
      refs.add(m_selectID);
  }

  /**
   * Returns a type only when the select expression is a plain ColumnUsage that resolves to a
   * Column. Other expressions and resolve failures give null.
   */
  @Transient
  public DataTypeUsage getDataTypeUsage()
  {
    SelectObject so = null;
    try
    {
      if (m_selectID != null)
      {
        so = (SelectObject) m_selectID.resolveID();
      }
    }
    catch (DBException e)
    {
      // ignored
    }

    if (so != null && so.getExpression() instanceof ColumnUsage)
    {
      DBObject obj = null;
      try
      {
        obj = ((ColumnUsage) so.getExpression()).getObjectID().resolveID();
      }
      catch (DBException e)
      {
        // can be ignored
      }
      if (obj != null && obj instanceof Column)
      {
        return ((Column) obj).getDataTypeUsage();
      }
    }

    return null;
  }
  
  /**
   * A no-op, so the type always follows the referenced column.
   */
  public void setDataTypeUsage(DataTypeUsage dataTypeUsage)
  {
    // ignored, return value of getDataTypeUsage is always based on referenced object. 
  }

  public boolean equals(Object target)
  {
    return (target instanceof ViewColumn && equalsImpl((ViewColumn) target));
  }

  public boolean equalsImpl(ViewColumn copy)
  {
    return super.equalsImpl(copy) && ModelUtil.areEqual(m_selectID, copy.m_selectID);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    ViewColumn copy = target == null? new ViewColumn(): (ViewColumn) target;
    copyToImpl(copy, copyParent, idPolicy);
    return (copy);
  }

  protected void copyToImpl(ViewColumn copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The select ID is shared, not remapped. replaceReferenceIDs remaps it afterwards when needed.
    copy.m_selectID = m_selectID;
  }

  public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap)
  {
    boolean replaced = super.replaceReferenceIDs(idMap);

    // Only IDs present in the map are replaced. The result is true if either the superclass or
    // this field changed.
    if ((m_selectID != null) && idMap.containsKey(m_selectID))
    {
      m_selectID = idMap.get(m_selectID);
      replaced = true;
    }
    
    return(replaced);
  }
}
