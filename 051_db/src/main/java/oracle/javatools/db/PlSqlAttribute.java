package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 * Models an attribute of a PlSql type.
 */
public class PlSqlAttribute
extends AbstractDBObject
{
	private DataType _dataType;
    /**
     * Transient: the parent is not persisted, not copied by copyToImpl and not compared by
     * equalsImpl, so setSpecPlSql must set it again.
     */
    private transient SpecPlSql _parent;

    /**
     * No-args constructor required for persistence.
     */
    public PlSqlAttribute()
    {
    }

    /**
     * Constructor.
     * @param name
     */
    public PlSqlAttribute(String name)
    {
        super(name);
    }

    /**
     * Constructor.
     * @param name
     * @param dataType
     */
    public PlSqlAttribute(String name, DataType dataType)
    {
        super(name);
		_dataType = dataType;
    }

    /**
     * @see AbstractDBObject#copyTo(DBObject, DBObject, IDPolicy)
     */
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
	{
		PlSqlAttribute copy = target != null ? (PlSqlAttribute)target : new PlSqlAttribute(); 
		this.copyToImpl(copy, copyParent, idPolicy);
        return copy;
	}

    protected void copyToImpl(PlSqlAttribute copy, DBObject copyParent,
        IDPolicy idPolicy)
	{
        super.copyToImpl(copy, copyParent, idPolicy);
        // The data type is shared with the copy, not duplicated.
        copy._dataType = _dataType;
	}

    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object target)
    {
        return (target instanceof PlSqlAttribute) && this.equalsImpl((PlSqlAttribute)target);
    }

    /**
     * Compares the contents of this object against another.
     * @param copy The object to compare with.
     * @return True if they are the same.
     */
    public boolean equalsImpl(PlSqlAttribute copy)
    {
        // Name-level state and data type are compared; the parent is ignored.
        return super.equalsImpl(copy)
            && ModelUtil.areEqual(_dataType, copy._dataType);
    }

    /**
     * Marked transient so the back-reference is not persisted as a property.
     */
    @Transient
    public SpecPlSql getSpecPlSql()
    {
        return _parent;
    }
    
    public void setSpecPlSql(SpecPlSql plsql)
    {
        _parent = plsql;
    }
    
    /**
     * @see SchemaObject#getType()
     */
    public String getType()
    {
        return TYPE;
    }

    /**
     * Null until setSpecPlSql is called.
     */
    public DBObject getParent()
    {
        return _parent;
    }

    public static final String TYPE = "TypeAttribute";
}
