/*
 * Fills one type folder in the navigator tree. It asks the Database for every object whose type
 * matches the folder's TYPE property, within the Schema stored under SCHEMA_KEY, and has the
 * factory turn each object into a node. Each child first receives a copy of every property entry
 * the folder holds. It then gets the SchemaObject and its name, so schema and connection settings
 * flow down the tree. Filtering is not supported.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

class MetadataFolderInstance extends MetadataInstance implements DBFolderInstance {
    MetadataFolderInstance(MetadataObjectFactory factory, MetadataFolder folder) {
        super(factory, folder);
    }

    public List<DBObjectInstance> getChildren(String[] names, boolean ignoreFilter) {
        List<DBObjectInstance> results = new ArrayList<DBObjectInstance>();
        Database db = getDatabase();

        try {
            Schema schema = (Schema)getProperty(MetadataInstance.SCHEMA_KEY);
            SchemaObject[] objs = db.listObjects(new String[] { getType() }, schema);
            if (objs != null) {
                for (SchemaObject obj : objs) {
                    // The node is created from the object's own type, not the folder's, and an
                    // object whose type the factory does not know yields null and is skipped.
                    DBObjectInstance inst = m_factory.createNodeInstance(obj.getType());
                    if (inst != null) {
                        for (String key : getPropertyKeys()) {
                            inst.setProperty(key, getProperty(key));
                        }
                        inst.setProperty(MetadataInstance.SCHEMA_OBJECT_KEY, obj);
                        inst.setProperty("NAME", obj.getName());
                        results.add(inst);
                    }
                }
            }
        } catch (DBException e) {
            // The failure is reported through the handler, and the method still returns the list
            // it has built instead of throwing.
            ExceptionHandler.handleException(e);
        }
        return results;
    }

    public String getType() {
        return (String)getProperty("TYPE");
    }
    
    public List<DBChildInstance> listChildren() {
      return listChildren(null);
    }
    
    public List<DBChildInstance> listChildren(QueryProgressListener l) {
      return new ArrayList(getChildren(null, false));
    }
    
    public boolean isFiltered() { return false; }
    
    public void clearFilter() {
      
    }
    
    public boolean promptForFilter() { return false; }
}
