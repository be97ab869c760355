package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.ide.db.DBTypeDisplayRegistry;

/**
 * Descriptor of one schema node; its icon comes from the display registry.
 */
class MetadataSchema implements DBSchema {
    static final String SCHEMA_TYPE = "SCHEMA";

    public Icon getIcon() {
        return DBTypeDisplayRegistry.getNodeIcon(SCHEMA_TYPE);
    }

    public String getType() {
        return SCHEMA_TYPE;
    }

    public Class getImplementationClass() {
        return null;
    }
}
