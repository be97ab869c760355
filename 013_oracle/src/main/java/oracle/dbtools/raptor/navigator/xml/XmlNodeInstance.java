/*
 * Represents one navigator object of a declared type and lists its children of a named child type.
 * It finds the child type's query for the factory's connection name, binds this node's properties
 * as required query values with NAME passed as PARENT_NAME, and runs the query under the
 * connection lock. Each row with a NAME becomes a child instance from the factory, filled first
 * with the row, then with defaults for TYPE and PARENT TYPE, then with this node's other unset
 * properties. Equality adds the type name to the base comparison.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.query.Query;
import oracle.javatools.util.ModelUtil;

class XmlNodeInstance extends AbstractNodeInstance
{
  private XmlObjectFactory m_factory;

  private String m_type;

  XmlNodeInstance(String type, XmlObjectFactory factory, XmlDBObject node)
  {
    super(factory);
    setDescriptor(node);
    m_type = type;
    m_factory = factory;
  }

  public List<DBChildInstance> listChildren(String childType) throws SQLException, AbortException
  {
    List<DBChildInstance> children = new ArrayList<DBChildInstance>();

    m_factory.getVersion();
    XmlChildImpl childTypeImpl = (XmlChildImpl) ((DatabaseObject) getDescriptor()).getChildType(childType);
    // An unknown child type, or no query for this connection name, yields an empty list.
    Query q = childTypeImpl != null ? childTypeImpl.getQueries().getQuery(m_factory.getConnectionName()) : null;
    if (q != null)
    {
      ObjectQueryInstance qInstance = new ObjectQueryInstance(childType, q);
      // this node's name is passed to the child query as the parent name
      for (String key : getPropertyKeys())
      {
        Object value = getProperty(key);
        // For a node with NAME "EMP" and SCHEMA "HR", the query receives PARENT_NAME "EMP" and
        // SCHEMA "HR".
        if ("NAME".equals(key))
        {
          key = "PARENT_NAME";
        }
        qInstance.setRequiredValue(key, value);
      }
      lockConnection("listChildren");
      Iterator<Map<String, Object>> results = null;
      try
      {
        // Passing no progress listener; the lock is released in finally even if the query fails.
        results = qInstance.executeQuery(m_factory.getConnection(), null);
      }
      finally 
      {
        unlockConnection();
      }
      while (results.hasNext())
      {
        Map<String, Object> map = results.next();
        String childName = (String) map.get("NAME");
        if (childName != null)
        {
          DBChildInstance child = m_factory.createChildInstance(m_type, childType);
          for (String key : map.keySet())
          {
            child.setProperty(key, map.get(key));
          }

          // Ensure certain properties are present
          if (child.getProperty("TYPE") == null)
          {
            child.setProperty("TYPE", childType);
          }
          // The parent type is this node's TYPE property when set, otherwise the type it was
          // created with.
          if (child.getProperty("PARENT TYPE") == null)
          {
            String type = (String) getProperty("TYPE");
            child.setProperty("PARENT TYPE", type != null ? type : m_type);
          }
          // copy all properties from the original except TYPE and those that are already set
          for (String key : getPropertyKeys())
          {
            // Row values take precedence: a row without SCHEMA gets this node's SCHEMA, but a
            // row's own NAME is never overwritten.
            if ("TYPE".equals(key) || child.getProperty(key) != null)
              continue;
            child.setProperty(key, getProperty(key));
          }
          children.add(child);
        }
      }
    }
    return children;
  }
 
  public boolean equals(Object obj)
  {
    return obj == this || (obj instanceof XmlNodeInstance && equalsImpl((XmlNodeInstance) obj));
  }

  protected boolean equalsImpl(XmlNodeInstance other)
  {
    // Two instances are equal only if their type names match and the base class finds them equal.
    return ModelUtil.areEqual(m_type, other.m_type) && super.equalsImpl(other);
  }

}
