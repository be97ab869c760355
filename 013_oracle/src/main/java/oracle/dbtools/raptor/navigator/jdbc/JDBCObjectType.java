/*
 * Pairs one JDBC object type name with the folder and node descriptors the navigator needs for it.
 * It also records the connection type the object type belongs to.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;

public class JDBCObjectType implements ObjectType {
    private String m_dbType;
    private String m_type;
    private DatabaseFolder m_folder;
    private DatabaseObject m_node;

    public JDBCObjectType(String dbType, String type, String folderIcon, String objIcon) {
        m_dbType = dbType;
        m_type = type;
        // The folder's type and label are both the type name, so a type such as VIEW shows a
        // folder labelled VIEW.
        m_folder = new JDBCDBFolder(folderIcon, type, type);
        m_node = new JDBCDBItem(objIcon, type);
    }

    public DatabaseFolder[] getFolders() {
        return new DatabaseFolder[]{ m_folder };
    }

    public DatabaseObject getNode() {
        return m_node;
    }

    public String getDBType() {
        return m_dbType;
    }

    public String getType() {
        return m_type;
    }
}
