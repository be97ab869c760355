/*
 * Builds the navigator model for one connection from the generic Database metadata API. The
 * constructor fetches the Database for the connection and creates one MetadataObjectType per type
 * name that the Database lists, and those types decide which folders and nodes can exist. Schema,
 * folder and node instances are then created on demand. Folder and node instances are tagged with
 * their TYPE and the connection type. Catalogs are not supported, and all schemas are shown at the
 * top level.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.Database;

public class MetadataObjectFactory extends ObjectFactory {

    /**
     * Static, so these schema descriptors are shared by all factory instances.
     */
    private static DBSchemas s_schemasDesc = new MetadataSchemas();
    private static DBSchema s_schemaDesc = new MetadataSchema();

    private Database m_db;
    /**
     * Maps each type name listed by the Database to its type descriptor; if the listing repeats a
     * name, only the last entry is kept.
     */
    private Map<String, ObjectType> m_types = new HashMap<String, ObjectType>();
    private DBSchemasInstance m_schemas;

    public MetadataObjectFactory(ConnectionInfo info, ConnectionType type) {
        super(info, type);
      m_db =
          Connections.getInstance().getDatabase(info.getConnectionName(),
                                                info.getConnection());

        for (String typeName : m_db.listObjectTypes()) {
            ObjectType objType = new MetadataObjectType(m_db, typeName);
            m_types.put(typeName, objType);
        }
    }

    /**
     * Order follows the HashMap, so it is not the order in which the Database listed the types.
     */
    public ObjectType[] listTypes() { return m_types.values().toArray(new ObjectType[]{}); }

    public DBCatalogsInstance getCatalogsInstance() { return null; }

    public DBSchemasInstance getSchemasInstance(DBCatalogInstance catalog) {
      // Created lazily on first request and reused afterwards; the catalog argument is ignored.
      if (m_schemas == null) {
        m_schemas = new MetadataSchemasInstance(this, s_schemasDesc);
      }
      return m_schemas;
    }

    public DBSchemaInstance createSchemaInstance(String schema) {
        return new MetadataSchemaInstance(this, s_schemaDesc, schema);
    }

    /**
     * Returns null for a type name that the Database did not list at construction time.
     */
    public DatabaseObject getObjectDescriptor(String type) {
        DatabaseObject desc = null;

        ObjectType objType = m_types.get(type);
        if (objType != null) {
            desc = objType.getNode();
        }

        return desc;
    }

    public DBObjectInstance createNodeInstance(String typeName) {
        DBObjectInstance inst = null;
        DatabaseObject desc = getObjectDescriptor(typeName);
        if (desc != null) {
            // The cast holds because every node descriptor in the map comes from a
            // MetadataObjectType, whose node is a MetadataObject.
            inst = new MetadataObjectInstance(this, (MetadataObject)desc);
            inst.setProperty("ConnectionType", getConnectionType());
            inst.setProperty("TYPE", typeName);
        }
        return inst;
    }

    public DBFolderInstance createFolderInstance(String type, DatabaseFolder folder) {
        // The folder must be a MetadataFolder, or the cast throws ClassCastException.
        DBFolderInstance inst = new MetadataFolderInstance(this, (MetadataFolder)folder);
        inst.setProperty("TYPE", type);
        inst.setProperty("ConnectionType", getConnectionType());

        return inst;
    }

    public DBChildInstance createChildInstance(String typeName, String childName) {
        return null;
    }    

    public DBCatalogInstance createCatalogInstance(String catalog) { return null; }

    public boolean isShowAllSchemasAtTopLevel() { return true; }

    public boolean isSupportsCatalog() { return false; }
    
    Database getDatabase() { return m_db; }
}
