/*
 * Ties a SelectObject to the FromObject it is reached through, keeping the FromObject only by its
 * ID in the superclass and the SelectObject by direct reference. getColumnName derives a bare
 * column name from the select item's name, and copying and equality both include the referenced
 * select item.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/** Represents a reference to a selection item of a SQLFragment from a FROM object.
  *
  */
public class SelectObjectUsage extends AbstractFromObjectUsage
{
  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  /////////////////////////////////////////////////////////////////////////////
  public SelectObjectUsage()
  {
  }

  public SelectObjectUsage(SelectObject obj, FromObject from)
  {
    // A null from passes a null ID up rather than failing.
    super(from != null ? from.getID() : null);
    setSelectObject(obj);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Public Methods
  /////////////////////////////////////////////////////////////////////////////
  public void setSelectObject(SelectObject obj)
  {
    m_select = obj;
  }

  public SelectObject getSelectObject()
  {
    return m_select;
  }

  public String getSQLText()
  {
    return getSQLTextImpl().toString();
  }

  /**
   * Returns the part of the select item's name after the last dot, e.g. "E.ENAME" gives "ENAME"; a
   * name with no dot is returned whole, and a missing select item or name gives null.
   */
  public String getColumnName()
  {
    String str = (m_select == null) ? null : m_select.getName();
    int idx = (str == null) ? -1 : str.lastIndexOf(".");
    if(idx > -1)
    {
      str = str.substring(idx + 1);
    }
    return str;
  }

  public DBObject copyTo(DBObject obj, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    SelectObjectUsage o = (obj == null) ? new SelectObjectUsage() : (SelectObjectUsage)obj;
    copyToImpl(o, copyParent, idPolicy);
    return o;
  }

  protected void copyToImpl(SelectObjectUsage o, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
      super.copyToImpl(o, copyParent, idPolicy);
      // The copy points at the same SelectObject instance rather than at a copy of it.
      o.m_select = m_select; // Not owned?
  }

  public boolean equals(Object obj)
  {
      return (obj instanceof SelectObjectUsage) ? equalsImpl((SelectObjectUsage)obj) : false;
  }

  protected boolean equalsImpl(SelectObjectUsage obj)
  {
      return super.equalsImpl(obj) &&
             ModelUtil.areEqual(m_select, obj.m_select);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Data Members
  /////////////////////////////////////////////////////////////////////////////
  private SelectObject m_select;

}
