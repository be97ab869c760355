/*
 * Base for database items that forwards icon and type to an optional delegate item, answering null
 * for both while no delegate is set.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;

public abstract class AbstractItemImpl implements DatabaseItem
{
  private DatabaseItem m_delegate;
  
  public void setItemDelegate(DatabaseItem delegate)
  {
    m_delegate = delegate;
  }
  
  public DatabaseItem getDelegate()
  {
    return m_delegate;
  }
  
  public Icon getIcon()
  {
    return m_delegate != null ? m_delegate.getIcon() : null;
  }

  public String getType()
  {
    return m_delegate != null ? m_delegate.getType() : null;
  } 
}
