package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;

/**
 * Base of the object node instances of XML-defined types. A custom instance class (the node's
 * instanceClass) extends it and gets the generic XML node instance as its delegate, which lists
 * the children unless the subclass does.
 */
public abstract class AbstractNodeInstance extends AbstractChildInstance implements DBObjectInstance
{
  public AbstractNodeInstance(ObjectFactory factory)
  {
    super(factory);
  }

  public List<DBChildInstance> listChildren(String type) throws SQLException, AbortException
  {
    DBObjectInstance delegate = getInstanceDelegate();
    return delegate != null ? delegate.listChildren(type) : new ArrayList<DBChildInstance>();
  }
}
