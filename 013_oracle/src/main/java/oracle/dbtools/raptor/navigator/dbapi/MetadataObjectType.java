/*
 * Binds one type name to the Database and builds, once per type, its single folder and its node
 * descriptor, both of which read the type name back through this object.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.db.Database;

class MetadataObjectType implements ObjectType {

    private Database m_db;
    private String m_type;
    private DatabaseFolder m_folder;
    private DatabaseObject m_node;

    MetadataObjectType(Database db, String type) {
        m_db = db;
        m_type = type;
        // Passing this from the constructor works because the folder and node only store the
        // reference at this point.
        m_folder = new MetadataFolder(this);
        m_node = new MetadataObject(this);
    }

    public DatabaseFolder[] getFolders() {
        return new DatabaseFolder[] { m_folder };
    }

    public DatabaseObject getNode() { return m_node; }

    public String getDBType() { return m_db.getDatabaseType(); }
    
    public String getType() { return m_type; }

}
