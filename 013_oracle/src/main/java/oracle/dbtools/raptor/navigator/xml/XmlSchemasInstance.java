/*
 * Lists the schemas under a catalog by running the schemas folder's query, chosen for the
 * factory's database version. Each result row becomes an XmlSchemaInstance. All children share one
 * descriptor and differ only in the row columns copied into them as properties.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;

class XmlSchemasInstance extends AbstractFilterableItemInstance implements DBSchemasInstance {
  private DBCatalogInstance m_catalog;

  XmlSchemasInstance(XmlObjectFactory factory, XmlSchemasImpl impl, DBCatalogInstance catalog) {
    super(factory, impl, impl.getQueries().getQuery(factory.getVersion()));
    setDescriptor(impl);
    m_catalog = catalog;
  }

  public List<DBChildInstance> listChildren() throws SQLException, AbortException {
    // Same listing without progress reporting.
    return listChildren(null);
  }
  
  @Override
  public List<DBChildInstance> listChildren(QueryProgressListener l) throws SQLException, AbortException {
    List<DBChildInstance> children = new ArrayList<DBChildInstance>();
    // Binds the query against the owning catalog.
    ObjectQueryInstance qInstance = getQueryInstance(m_catalog, false);
    Iterator<Map<String, Object>> results = null;
    // The connection is locked only while the query executes; the returned iterator is read after
    // unlocking. If executeQuery throws, the exception propagates once the finally block has
    // released the lock.
    lockConnection("listChildren");
    try {
      results = qInstance.executeQuery(getObjectFactory().getConnection(), l);
    } finally {
      unlockConnection();
    }
    while (results.hasNext()) {
      Map<String, Object> map = results.next();
      String childName = (String)map.get("SCHEMA");
      // Rows with no SCHEMA value are skipped.
      if (childName != null) {
        XmlSchemaInstance inst = new XmlSchemaInstance((XmlObjectFactory)getObjectFactory(), (XmlSchemaImpl)((DBSchemas)getDescriptor()).getDBSchema());
        // Every column, SCHEMA included, becomes a property, which XmlSchemaInstance later copies
        // to its folders and compares against the factory schema.
        for (String key : map.keySet())
          inst.setProperty(key, map.get(key));
        children.add(inst);
      }
    }
    return children;
  }
  
  @Override
  public String getType() {
    return XmlSchemasImpl.SCHEMAS_TYPE;
  }
}
