/*
 * Child node instance whose property writes go both to its own map and, once set, to an XML node
 * delegate, so both views keep the same values. Its database connection comes from the shared
 * object factory.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;

public abstract class AbstractChildInstance extends AbstractItemInstance implements DBChildInstance
{
  private XmlNodeInstance m_delegate;
  
  public AbstractChildInstance(ObjectFactory factory)
  {
    super(factory);
  }
  
  protected Connection getConnection()
  {
    return getObjectFactory().getConnection();
  }
    
  void setInstanceDelegate(DBObjectInstance delegate)
  {
    // The delegate must be an XmlNodeInstance; any other DBObjectInstance fails this cast with a
    // ClassCastException.
    m_delegate = (XmlNodeInstance)delegate;
  }
  
  protected DBObjectInstance getInstanceDelegate()
  {
    return m_delegate;
  }
  
  @Override
  public void setProperty(String key, Object value)
  {
    // The local map is updated first, and the delegate only when one has been attached.
    super.setProperty(key, value);
    if (m_delegate != null) {
      m_delegate.setProperty(key, value);
    }
  }
}
