/*
 * Models one item of a SELECT list as an aliased SQL expression, adding a single flag, m_useAs, on
 * top of AbstractAliasFragment. The flag feeds useAsBeforeAlias, is carried across by copyToImpl
 * and takes part in equality, so it behaves like the expression and alias that the superclass
 * keeps.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

/** Models the selection fragments of a SELECT query
  */
public class SelectObject extends AbstractAliasFragment
{
  public static final String TYPE = "SELECT";

  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////
  public SelectObject()
  {
  }
  /**
   * Leaves m_useAs false; use the three-argument form or setUseAs to turn it on.
   */
  public SelectObject(SQLFragment expr, String alias)
  {
    super(expr, alias);
  }
  public SelectObject(SQLFragment expr, String alias, boolean useAs)
  {
    super(expr, alias);
    m_useAs = useAs;
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // Public Methods
  ///////////////////////////////////////////////////////////////////////////
  public String getType()
  {
    return TYPE;
  }

  /**
   * A non-null obj must be a SelectObject or the cast throws ClassCastException; null makes a
   * fresh instance to copy into.
   */
  public DBObject copyTo(DBObject obj, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    SelectObject o = (obj != null) ? (SelectObject)obj : new SelectObject();
    copyToImpl(o, copyParent, idPolicy);
    return o;
  }

  public boolean equals(Object obj)
  {
      return (obj instanceof SelectObject) ? equalsImpl((SelectObject)obj) : false;
  }
  

  ///////////////////////////////////////////////////////////////////////////
  // Implementation Methods
  ///////////////////////////////////////////////////////////////////////////
  protected void copyToImpl(SelectObject o, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(o, copyParent, idPolicy);
    o.m_useAs = m_useAs;
  }
  
  /**
   * Two items with the same superclass state but different m_useAs values are not equal.
   */
  protected boolean equalsImpl(SelectObject other)
  {
      return super.equalsImpl(other) &&
          m_useAs == other.m_useAs;
  }

  /**
   * Answers the superclass with the stored flag, so the answer follows whatever setUseAs or the
   * constructor last set.
   */
  protected boolean useAsBeforeAlias()
  {
    return m_useAs;
  }
  public void setUseAs(boolean useAs)
  {
    m_useAs = useAs;
  }

  public boolean isUseAs()
  {
    return m_useAs;
  }
  ///////////////////////////////////////////////////////////////////////////
  // Data Members
  ///////////////////////////////////////////////////////////////////////////
  private boolean m_useAs;
}
