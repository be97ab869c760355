/*
 * Common state for navigator instances: a property map, a descriptor item and the object factory
 * that supplies the connection. equalsImpl compares the descriptor and factory by identity and the
 * properties by value. lockConnection and unlockConnection wrap the shared connection lock around
 * an operation.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.util.ModelUtil;

public class AbstractItemInstance 
{
  private Map<String,Object> m_props = new HashMap<String,Object>();
  private DatabaseItem m_desc;
  private ObjectFactory m_factory;
  
  protected AbstractItemInstance(ObjectFactory factory)
  {
    m_factory = factory;
   }
  
  protected void setDescriptor(DatabaseItem desc)
  {
    m_desc = desc;
  }
  
  public DatabaseItem getDescriptor()
  {
    return m_desc;
  }
  
  public ObjectFactory getObjectFactory()
  {
    return m_factory;
  }
  
  public Object getProperty(String key)
  {
    return m_props.get(key);
  }
  
  public void setProperty(String key, Object value)
  {
    m_props.put(key, value);
  }
  
  public Set<String> getPropertyKeys()
  {
    // Returns the map's live key set, so removing a key through it also removes that property.
    return m_props.keySet();
  }
  
  protected boolean equalsImpl(AbstractItemInstance other)
  {
    return m_desc == other.m_desc &&
      m_factory == other.m_factory &&
      ModelUtil.areEqual(m_props, other.m_props);
  }
  
  protected void lockConnection(String operation) throws AbortException
  {
    // When the lock is refused, an AbortException built from the operation name is thrown instead
    // of continuing.
    if (!Connections.getInstance().lock(m_factory.getConnection())) {
      throw new AbortException(operation);
    }
  }
  
  protected void unlockConnection()
  {
    Connections.getInstance().unlock(m_factory.getConnection());
  }
}
