/*
 * Represents one schema, named by its SCHEMA property, and produces its type folders. For each
 * type the factory knows, every folder of that type becomes a folder instance. Each folder
 * instance receives a copy of this schema's properties, including the Schema stored under
 * SCHEMA_KEY that folder listing later relies on.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.util.ModelUtil;

class MetadataSchemaInstance extends MetadataInstance
    implements DBSchemaInstance {
    MetadataSchemaInstance(MetadataObjectFactory factory, DBSchema desc,
                           String schemaName) {
        super(factory, desc);
        setProperty("SCHEMA", schemaName);
    }

    public List<DBFolderInstance> listTypeFolders() {
        List<DBFolderInstance> results = new ArrayList<DBFolderInstance>();
      for (ObjectType type : m_factory.listTypes()) { 
                String typeName = type.getType();
                for (DatabaseFolder folder : type.getFolders()) {
                        // A folder marked current-schema-only is skipped unless this schema's name
                        // equals the factory's schema.
                        if (folder.isCurrentSchemaOnly()) {
                    if (!ModelUtil.areEqual(getProperty("SCHEMA"), 
                                        m_factory.getSchema())) {
                                    continue;
                            }
                        }

                        DBFolderInstance folderInst = 
                            m_factory.createFolderInstance(typeName, folder);
                        if (folderInst != null) {
                            // Copying happens after the factory has set TYPE and ConnectionType,
                            // so a schema property with the same key would overwrite them.
                            for (String key : getPropertyKeys()) {
                                folderInst.setProperty(key, getProperty(key));
                            }
                            results.add(folderInst);
                        }
                    }
                    
                }
            
            return results;
    }


    public boolean promptForFilter() { return false; }
}
