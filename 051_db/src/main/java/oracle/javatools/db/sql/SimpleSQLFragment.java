/*
 * Holds a piece of SQL as a plain string and returns it unchanged as its SQL text. Copying moves
 * the string to the target, equality compares it alongside the superclass state, and newArray
 * wraps a batch of strings at once.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/** Base class for simple SQL fragments
  *
  */
public class SimpleSQLFragment extends AbstractSQLFragment
{
  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  /////////////////////////////////////////////////////////////////////////////
  public SimpleSQLFragment() {}
  /**
   * The text is stored as given; null is kept as null text.
   */
  public SimpleSQLFragment(String text)
  {
    setSQLText(text);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Public Methods
  ///////////////////////////////////////////////////////////////////////////
  public void setSQLText(String sqlText)
  {
    m_sqlText = sqlText;
  }

  public String getSQLText()
  {
    return m_sqlText;
  }
  
  public DBObject copyTo(DBObject obj, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    // A non-null obj must be a SimpleSQLFragment or the cast fails; null makes a new instance.
    SimpleSQLFragment fr = (obj != null) ? (SimpleSQLFragment)obj : new SimpleSQLFragment();
    copyToImpl(fr, copyParent, idPolicy);
    return fr;
  }

  protected void copyToImpl(SimpleSQLFragment o, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(o, copyParent, idPolicy);
    o.m_sqlText = m_sqlText;
  }

  public boolean equals(Object obj)
  {
      return (obj instanceof SimpleSQLFragment) ? equalsImpl((SimpleSQLFragment)obj) : false;
  }

  protected boolean equalsImpl(SimpleSQLFragment other)
  {
      return super.equalsImpl(other) && 
             ModelUtil.areEqual(other.m_sqlText, m_sqlText);
  }
  
  /////////////////////////////////////////////////////////////////////////////
  // Static Methods
  /////////////////////////////////////////////////////////////////////////////
  public static SimpleSQLFragment[] newArray(String[] strs)
  {
    // Makes one fragment per input string in the same order, e.g. {"A","B"} gives fragments with
    // texts "A" and "B"; an empty array gives an empty array, and a null strs throws
    // NullPointerException on its length.
    SimpleSQLFragment[] vals = new SimpleSQLFragment[strs.length];
    for(int i = 0; i < vals.length; i++)
    {
      vals[i] = new SimpleSQLFragment(strs[i]);
    }
    return vals;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Data Members
  ///////////////////////////////////////////////////////////////////////////
  private String m_sqlText;
}
