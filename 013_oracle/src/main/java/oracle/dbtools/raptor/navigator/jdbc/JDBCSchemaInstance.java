/*
 * Schema node for the JDBC navigator that builds its child folders from the factory's object
 * types. It creates one folder instance for each folder of each type and hands every instance the
 * schema's properties. All schema instances share one static schema descriptor.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;

public class JDBCSchemaInstance extends AbstractItemInstance implements DBSchemaInstance {
    private static DatabaseItem s_schemaItem =
        new JDBCDBFolder("/oracle/dbtools/raptor/images/schema_folder.png", "Schemas", "Schema");
    Connection _conn;

    public JDBCSchemaInstance(ObjectFactory fact) {
        super(fact);
    }

    ArrayList<DBFolderInstance> _typeFolders;


    /**
     * The list is built on the first call and cached, so properties set on the schema later do not
     * reach existing folders. When the factory returns null for a folder, that folder is skipped.
     */
    public List<DBFolderInstance> listTypeFolders() {
        if (_typeFolders == null) {
            _typeFolders = new ArrayList<DBFolderInstance>();
            ObjectFactory factory = getObjectFactory();
            for (ObjectType types : factory.listTypes()) {
                String typeName = types.getType();
                for (DatabaseFolder folder : types.getFolders()) {
                    DBFolderInstance inst = factory.createFolderInstance(typeName, folder);
                    if (inst != null) {
                        // Copying every schema property passes SCHEMA, ConnectionType and any
                        // others on to the folder, which later copies them to its objects.
                        for (String key : getPropertyKeys()) {
                            inst.setProperty(key, getProperty(key));
                        }
                        _typeFolders.add(inst);
                    }
                }
            }
        }
        return _typeFolders;
    }

    public boolean promptForFilter() {
        return false;
    }

    @Override
    public DatabaseItem getDescriptor() {
        return s_schemaItem;
    }
}
