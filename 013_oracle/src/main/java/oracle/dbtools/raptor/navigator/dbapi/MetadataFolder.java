/*
 * Describes the single navigator folder for one database object type, taking its label and folder
 * icon from the display registry, keyed by the type string of the wrapped ObjectType.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.AbstractDatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.ide.db.DBTypeDisplayRegistry;

class MetadataFolder extends AbstractDatabaseFolder {
    private ObjectType m_type;

    MetadataFolder(ObjectType type) {
        m_type = type;
    }

    public String getLabel() {
        return DBTypeDisplayRegistry.getDisplayName(getType());
    }

    public Icon getIcon() {
        return DBTypeDisplayRegistry.getFolderIcon(getType());
    }

    public String getType() {
        return m_type.getType();
    }
}
