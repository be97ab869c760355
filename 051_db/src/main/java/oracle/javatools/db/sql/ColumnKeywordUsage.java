/*
 * Stands for a star column reference in a select list, either bare or qualified by a FROM item,
 * whose ID the superclass keeps. The keyword string is added to the superclass state for copying
 * and equality, and getSQLText returns the superclass's built text as a string.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * Represents a * or table.* column in a query.
 *
 */
public class ColumnKeywordUsage extends AbstractFromObjectUsage
{
  /**
   * The constant for the asterisk (*) character.
   */
  public static final String ASTERISK = "*";
  
  private String m_keyword;
  
  public ColumnKeywordUsage()
  {
    
  }
  
  public ColumnKeywordUsage(String keyword, FromObject from)
  {
    // Only the FROM object's ID is kept; a null FROM gives a null ID.
    super(from != null ? from.getID() : null);
    m_keyword = keyword;
  }
  
  public String getColumnName()
  {
    return m_keyword;
  }
  
  public void setColumnName(String name)
  {
    // Any string is accepted; it is not checked against ASTERISK.
    m_keyword = name;
  }
  
  public String getSQLText()
  {
    return getSQLTextImpl().toString();
  }
  
  protected void copyToImpl(ColumnKeywordUsage target, DBObject copyParent, 
    AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The keyword is copied after the superclass state, so a copy that copyTo creates with no
    // arguments ends up complete.
    target.m_keyword = m_keyword;
  }
  
  protected boolean equalsImpl(ColumnKeywordUsage other)
  {
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(m_keyword, other.m_keyword);
  }
  
  public boolean equals(Object obj)
  {
    return (obj instanceof ColumnKeywordUsage) && equalsImpl((ColumnKeywordUsage)obj);
  }
  
  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    ColumnKeywordUsage copy = target == null ? new ColumnKeywordUsage() : (ColumnKeywordUsage)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
}
