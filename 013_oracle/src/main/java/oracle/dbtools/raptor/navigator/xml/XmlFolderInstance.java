/*
 * Lists the objects in one navigator folder by running the folder's query on the factory's
 * connection. Each result row with a NAME becomes a node instance of the folder's type, filled
 * with the row's values. The no-argument and listener overloads all end in the three-argument
 * getChildren with no name restriction and the filter applied. The connection is locked only while
 * the query executes. The SCHEMA property is replaced by the folder's schema override when one is
 * declared, and the default filter carries the type's synonym setting.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;

class XmlFolderInstance extends AbstractFilterableItemInstance implements DBFolderInstance
{
  XmlFolderInstance(XmlObjectFactory factory, XmlFolderImpl folder, Query q)
  {
    super(factory, folder, q);    
  }
  
  public List listChildren() throws SQLException, AbortException
  {
    return listChildren(null);
  }

  public List listChildren(QueryProgressListener lis) throws SQLException, AbortException
  {
    return getChildren(null, false, lis);
  }

  public List<DBObjectInstance> getChildren(String[] names, boolean ignoreFilter) throws SQLException, AbortException
  {
    return getChildren(names, ignoreFilter, null);
  }

  public List<DBObjectInstance> getChildren(String[] names, boolean ignoreFilter, QueryProgressListener lis) throws SQLException, AbortException
  {
    List<DBObjectInstance> children = new ArrayList<DBObjectInstance>();

    // A null query instance leaves the result an empty list.
    ObjectQueryInstance qInstance = getQueryInstance(null, ignoreFilter);
    if (qInstance != null)
    {
      if (names != null)
      {
        // restrict the result to the requested names
        List<String> l = new ArrayList<String>();
        for (String name: names) 
        {
          l.add(name);
        }

        // The restriction needs the query's NAME column; if the query has none, the names are not
        // applied and every row is returned.
        Column colName = null;
        for (Column col : getQuery().getCols())
        {
          if ("NAME".equals(col.getID()))
          {
            colName = col;
            break;
          }
        }
        if (colName != null)
        {
          // For names {"EMP", "DEPT"} this adds an optional NAME IN ("EMP", "DEPT") argument to
          // this query run only.
          QueryAttributeInstance arg = new QueryAttributeInstance(colName, Predicate.IN, l.toArray(new String[0]), false);
          qInstance.addOptionalArgument(arg);
        }
      }
      
      // The finally block releases the lock even when executeQuery throws; the rows are then read
      // after the lock is released.
      lockConnection("getChildren");
      Iterator<Map<String, Object>> results = null;
      try 
      {
        results = qInstance.executeQuery(getObjectFactory().getConnection(), lis);        
      } finally 
      {
        unlockConnection();
      }
      
      while (results.hasNext())
      {
        Map<String, Object> map = results.next();
        String childName = (String) map.get("NAME");
        // Rows with no NAME value are skipped.
        if (childName != null)
        {
          AbstractNodeInstance node = (AbstractNodeInstance) getObjectFactory().createNodeInstance(getType());
          for (String key : map.keySet())
          {
            node.setProperty(key, map.get(key));
          }
          
          // A SCHEMA from the row wins; otherwise the child takes this folder's SCHEMA, which goes
          // through the override below.
          if (node.getProperty("SCHEMA") == null) {
            node.setProperty("SCHEMA", getProperty("SCHEMA"));
          }
          node.setProperty("ConnectionType", getProperty("ConnectionType"));
          children.add(node);
        }
      }
    }

    return children;
  }
  
  public Object getProperty(String key) 
  {
    // A declared schemaOverride replaces the stored SCHEMA, so queries and children see the
    // overriding schema.
    if ("SCHEMA".equals(key)) 
    {
      String override = ((DatabaseFolder) getDescriptor()).getSchemaOverride();
      if (override != null)
        return override;
    }
    return super.getProperty(key);
  }
  
  protected FilterArguments createDefaultFilter() 
  {
    FilterArguments args = super.createDefaultFilter();
    boolean isSupportsSynonyms = ((XmlFolderImpl) getDescriptor()).isSupportsSynonyms();
    args.setSupportsSynonyms(isSupportsSynonyms);
    return args;
  }
}
