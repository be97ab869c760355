/*
 * Lists every schema of the connection's Database as a schema instance and reports progress to an
 * optional listener. Each instance gets the Schema object under SCHEMA_KEY plus every entry of the
 * schema's own property map, whose keys are cast to String. The factory keeps one such instance,
 * and filtering is not supported.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;

class MetadataSchemasInstance extends MetadataInstance
    implements DBSchemasInstance {
    MetadataSchemasInstance(MetadataObjectFactory factory, DBSchemas desc) {
        super(factory, desc);
    }

    public List<DBChildInstance> listChildren() {
      return listChildren(null);
    }
    
    public List<DBChildInstance> listChildren(QueryProgressListener l) {
        List<DBChildInstance> results = new ArrayList<DBChildInstance>();

        Database db = getDatabase();
      // The listener gets rsOpened first and rsRowFetched once per schema. rsClosed is sent when
      // listing succeeds and also after a DBException.
      if (l != null) l.rsOpened();
        try {
            // A null result is treated as no schemas, giving an empty list.
            Schema[] schemas = db.listSchemas();
            if (schemas != null) {
                for (Schema s : schemas) {
                  if (l != null) l.rsRowFetched();
                    DBSchemaInstance schemaInst = 
                        m_factory.createSchemaInstance(s.getName());
                    // This is set before the schema's own properties, so a property with the same
                    // name as SCHEMA_KEY would replace the Schema object.
                    schemaInst.setProperty(MetadataInstance.SCHEMA_KEY, s);
                    Map m = s.getProperties();
                    if (m != null) {
                      for (Object key : m.keySet()) {
                          // A non-String key throws ClassCastException, which the DBException
                          // handler below does not catch.
                          schemaInst.setProperty((String)key, m.get(key));
                        }
                    }
                    results.add(schemaInst);
                }
            }
          if (l != null) l.rsClosed();
        } catch (DBException ex) {
            // The failure is reported, not thrown, and schemas added before it stay in the
            // returned list.
            ExceptionHandler.handleException(ex);
          if (l != null) l.rsClosed();
        }
        return results;
    }

    public boolean isFiltered() { return false; }

    public void clearFilter() {}

    public boolean promptForFilter() { return false; }
}
