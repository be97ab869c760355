/*
 * Identifies a data type by type name, optional schema name and provider class, and turns itself
 * back into a DataType through the DataTypeRegistry singleton. The registry builds these IDs when
 * it registers types. Equality and hashing use exactly those three fields, so separate instances
 * compare equal and can serve as map keys.
 */
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.util.ModelUtil;

public final class DataTypeID implements DBObjectID {

    /**
     * Package-private, like the other constructor that takes values, so IDs carrying a name are
     * built inside this package, mainly by DataTypeRegistry. The schema name stays null here,
     * which marks a plain type rather than a complex one.
     */
    DataTypeID(String typeName, Class providerClass) {
        this.m_typeName = typeName;
        this.m_providerClass = providerClass;
    }

    DataTypeID(String typeName, String schemaName, Class providerClass) {
        this.m_schemaName = schemaName;
        this.m_typeName = typeName;
        this.m_providerClass = providerClass;
    }

    public String getTypeName() {
        return this.m_typeName;
    }

    public void setTypeName(String name) {
        this.m_typeName = name;
    }

    public Class getProviderClass() {
        return this.m_providerClass;
    }

    public void setProviderClass(Class clz) {
        this.m_providerClass = clz;
    }
    
    public String getSchemaName() {
        return m_schemaName;
    }
    
    public void setSchemaName(String schemaName) {
        this.m_schemaName = schemaName;
    }

    @Override
    public boolean equals(DBObjectID id) {
        return this.equals(id, true);
    }

    @Override
    public boolean equals(DBObjectID id, boolean strict) {
        if (!(id instanceof DataTypeID)) {
            return false;
        }
        return this.equalsImpl((DataTypeID)id);
    }
    
    protected boolean equalsImpl(DataTypeID id) {
            return ModelUtil.areEqual(this.m_typeName, id.m_typeName) &&
                    ModelUtil.areEqual(this.m_schemaName, id.m_schemaName) && 
                    ModelUtil.areEqual(this.m_providerClass, id.m_providerClass);
    }
    
    @Override
    public String getType() {
        return null;
    }

    @Override
    public DBObject resolveID() throws DBException {
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        DataType resolved = null;
        // A non-null schema name sends the lookup to the per-schema complex-type tables. Otherwise
        // findDataType searches the provider's types, or the ANSI types when the provider is
        // JdbcDatabase.
        if (this.m_schemaName != null) {
            resolved = dtr.findComplexType(this.m_typeName, this.m_schemaName, this.m_providerClass);
        } else {
            resolved = dtr.findDataType(this.m_typeName, this.m_providerClass);
        }
        // A miss is not an error: it is logged, and a user data type is made, which the registry
        // also registers. For an ID without a schema name, resolving the same ID again then
        // returns that same object.
        if (resolved == null) {
            DBUtil.getLogger().info("DataTypeID: DataType " + m_typeName + " not found in provider " +
                    (m_providerClass == null ? null : m_providerClass.getName()));
            // create a user data type implicitly
            resolved = dtr.createUserDataType(this.m_typeName, this.m_providerClass);
        }
        return resolved;
    }

    @Override
    public DBObjectID getParent() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DBObjectID && this.equals((DBObjectID)obj);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.m_typeName, this.m_schemaName, this.m_providerClass);
    }

    @Override
    public String toString() {
        return this.m_providerClass + "." + this.m_typeName;
    }
    
    public DataTypeID() {
    }
    
    private String m_typeName;
    private String m_schemaName;
    private Class m_providerClass;
}
