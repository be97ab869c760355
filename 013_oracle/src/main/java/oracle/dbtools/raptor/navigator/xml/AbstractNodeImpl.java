/*
 * Node-level item that treats its delegate as a DatabaseObject. It forwards child types and the
 * instance class to it, answering an empty array or null while no delegate is set.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;

public abstract class AbstractNodeImpl extends AbstractItemImpl implements XmlDBObject
{

  public String[] getChildTypes()
  {
    // A delegate that is not a DatabaseObject fails this cast.
    DatabaseObject delegate = (DatabaseObject)getDelegate();
    return delegate != null ? delegate.getChildTypes() : new String[0];
  }

  public DatabaseItem getChildType(String type)
  {
    DatabaseObject delegate = (DatabaseObject)getDelegate();
    return delegate != null ? delegate.getChildType(type) : null;
  } 

  public Class getImplementationClass()
  {
    return null;
  }
  
  public Class getDBObjectInstanceClass()
  {
    DatabaseObject delegate = (DatabaseObject)getDelegate();
    // The instance class is only known when the delegate is an XmlNodeImpl; any other delegate
    // yields null.
    return delegate instanceof XmlNodeImpl ? 
      ((XmlNodeImpl)delegate).getDBObjectInstanceClass() : null;
  }
}
