/*
 * Describes a leaf node for one object type. It reports no child types, no child descriptor or
 * provider and no implementation class, so nodes of this kind cannot be expanded, and its icon
 * comes from the display registry by type string.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.ide.db.DBTypeDisplayRegistry;

class MetadataObject implements DatabaseObject {

    private ObjectType m_type;

    MetadataObject(ObjectType type) {
        m_type = type;
    }

    public String[] getChildTypes() {
        return new String[]{};
    }

    public DatabaseItem getChildType(String type) {
        return null;
    }

    public Icon getIcon() {
        return DBTypeDisplayRegistry.getNodeIcon(getType());
    }

    public String getType() {
        return m_type.getType();
    }

    public Class getImplementationClass() {
        return null;
    }

    public Class getChildProvider(String type) {
        return null;
    }
}
