package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * A schema-based XMLSchema
 */
public class XMLSchema extends AbstractSchemaObject
{
    /**
     * Also used as the builder's object type.
     */
    public static final String TYPE = "XML SCHEMA";

    private String m_intName;
    private String m_schema;
    private boolean m_local;

    /**
     * Returns the name
     * @return the name
     */
    public String getName()
    {
        return super.getName();
    }

    /**
     * Sets the name
     * @param name the name
     */
    public void setName(String name)
    {
        super.setName(name);
    }

    /**
     * Returns the internal name
     * @return the internal name
     */
    public String getInternalName()
    {
        // Every field accessor calls checkInit before touching its field. New fields should follow
        // this pattern.
        checkInit();
        return m_intName;
    }

    /**
     * Sets the internal name
     * @param name the internal name
     */
    public void setInternalName(String name)
    {
        checkInit();
        m_intName = name;
    }

    /**
     * Returns the XMLSchema schema text
     * @return the schema text
     */
    public String getSchemaText()
    {
        checkInit();
        return m_schema;
    }

    /**
     * Sets the XMLSchema schema text
     * @param schema the schema text
     */
    public void setSchemaText(String schema)
    {
        checkInit();
        m_schema = schema;
    }

    /**
     * Local/Server
     * @return the local
     */
    public boolean isLocal()
    {
        checkInit();
        return m_local;
    }

    /**
     * Local/Server
     * @param local the local/server
     */
    public void setLocal(boolean local)
    {
        checkInit();
        m_local = local;
    }

    /**
     * Returns "XML SCHEMA"
     * @return "XML SCHEMA"
     * @see TYPE
     */
    public String getType()
    {
        return TYPE;
    }

    /**
     * Checks that target is an XMLSchema with equal contents
     * @param obj the object to be compared
     * @return true if obj is an XMLSchema equal to this one
     * @see equalsImpl
     */
    public boolean equals(Object obj)
    {
        // Any object that is not an XMLSchema, including null, is unequal.
        return obj instanceof XMLSchema && equalsImpl((XMLSchema)obj);
    }

    protected boolean equalsImpl(XMLSchema target)
    {
        // Equality covers the base state plus the internal name, the schema text and the local
        // flag.
        return super.equalsImpl(target)
            && ModelUtil.areEqual(m_intName, target.m_intName)
            && ModelUtil.areEqual(m_schema, target.m_schema)
            && m_local == target.m_local;
    }

    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        // Reuses the given target when there is one. Such a target must be an XMLSchema, or the
        // cast throws ClassCastException.
        XMLSchema copy = (target != null) ? 
        		(XMLSchema)target : new XMLSchema();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    protected void copyToImpl(XMLSchema copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
    {
        // The fields are read and written directly, so the checkInit calls in the accessors are
        // bypassed on both objects.
        super.copyToImpl(copy, copyParent, idPolicy);
        copy.m_intName = m_intName;
        copy.m_schema = m_schema;
        copy.m_local = m_local;
    }

}
