/*
 * ObjectType that forwards every query to an XmlObjectType delegate attached from within this
 * package. It answers an empty folder array or null while no delegate exists.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;

public abstract class AbstractObjectType implements ObjectType
{
  private XmlObjectType m_delegate;
  
  protected AbstractObjectType()
  {
  }

  /**
   * Package-private, so only classes in this package can attach the delegate.
   */
  void setDelegate(XmlObjectType delegate)
  {
    m_delegate = delegate;
  }
  
  /**
   * Exposed only as an ObjectType; subclasses reach the navigator descriptor through
   * getNavigatorDescriptor instead.
   */
  protected ObjectType getDelegate()
  {
    return m_delegate;
  }

  protected NavigatorDescriptor getNavigatorDescriptor()
  {
    return m_delegate != null ? m_delegate.getNavigatorDescriptor() : null;
  }
  
  public DatabaseFolder[] getFolders()
  {
    return m_delegate != null ? m_delegate.getFolders() : new DatabaseFolder[0];
  }
  
  public DatabaseObject getNode()
  {
    return m_delegate != null ? m_delegate.getNode() : null;
  }
  
  public String getDBType()
  {
    return m_delegate != null ? m_delegate.getDBType() : null;
  }
  
  public String getType()
  {
    return m_delegate != null ? m_delegate.getType() : null;
  }
}
