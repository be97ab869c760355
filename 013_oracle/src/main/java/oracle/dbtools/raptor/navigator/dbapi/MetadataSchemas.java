package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.ide.db.DBTypeDisplayRegistry;

/**
 * Descriptor of the node listing a connection's schemas; label and icon come from the display
 * registry for the SCHEMA type.
 */
class MetadataSchemas implements DBSchemas {
    private DBSchema m_schema = new MetadataSchema();

    public String getLabel() {
        return DBTypeDisplayRegistry.getDisplayName(MetadataSchema.SCHEMA_TYPE);
    }

    public Icon getIcon() {
        return DBTypeDisplayRegistry.getFolderIcon(MetadataSchema.SCHEMA_TYPE);
    }

    public String getType() {
        return MetadataSchema.SCHEMA_TYPE;
    }

    public DBSchema getDBSchema() {
        return m_schema;
    }

    public Class getImplementationClass() {
        return null;
    }
}
