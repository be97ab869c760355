package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 * {@link oracle.javatools.db.DBObject} representing a relation column.  A column
 * can accept one value per row of the table.
 *  
 */
public class Column extends AbstractDBObject {

	/**
	 * DB object type identifier for columns.
	 */
	public static final String TYPE = "COLUMN";
    
	/**
	 * The default value of the column (used for insertions when no
	 * value is specified.
	 */
	private Object _default;

	/**
	 * Whether a null value is allowed in this column.
	 */
	private boolean _notNull;

	/**
	 * The data type usage supported by this column.
	 */
	private DataTypeUsage _dataTypeUsage;

	/**
	 * The parent relation whose rows have a value in this column.
	 */
	private transient Relation _relation;

    //! Properties

	/**
	 * Property marking a auto-generated sequence that inserts into this object.
	 */
	public static final String AUTO_GENERATED_SEQUENCE = "AUTO_GENERATED_SEQUENCE";

	/**
	 * Property marking a auto-generated sequence trigger that inserts into this object.
	 */
	public static final String AUTO_GENERATED_SEQUENCE_TRIGGER = "AUTO_GENERATED_SEQUENCE_TRIGGER";

	/**
	 * Creates a new unnamed column with no default.
	 */
	public Column()
	{
	}

	/**
	 * Creates a new column with the given name and no default.
	 * @param name The name of the column.
	 */
	public Column(String name)
	{
		super(name);
	}

	/**
	 * Creates a new column with the given name and no default.
	 * @param name The name of the column.
	 * @param dataTypeUsage The data type usage of column data.
	 */
	public Column(String name, DataTypeUsage dataTypeUsage)
	{
		super(name);
		this._dataTypeUsage = dataTypeUsage;
	}

	/**
	 * Creates a new column with the given name and no default.
	 * @param name The name of the column.
	 * @param dataType The data type of column data.
	 */
	public Column(String name, DataType dataType)
	{
		super(name);
		// Resolves through the ID so the usage comes from the registered data type. An
		// unresolvable type leaves the usage null and the column untyped.
		if (dataType != null && dataType.getID() != null)
		{
			try
			{
				DataType datatype = (DataType)dataType.getID().resolveID();
				assert(datatype != null);
				this._dataTypeUsage = datatype.createDefaultUsage();
			}
			catch (DBException x)
			{
				// dataType was not found
			}
		}
	}

    /**
     * Creates a new column with the given name and no default.
     * @param name The name of the column.
     * @param dataTypeID The Data Type ID of column data.
     */
    public Column(String name, DBObjectID dataTypeID)
    {
        super(name);
        if (dataTypeID != null)
        {
            try
            {
                // A failed lookup is swallowed. The column is still created, with no data type
                // usage.
                DataType datatype = (DataType)dataTypeID.resolveID();
                assert(datatype != null);
                this._dataTypeUsage = datatype.createDefaultUsage();
            }
            catch (DBException x)
            {
                // dataType was not found
            }
        }
    }

	public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) 
    {
        Column copy = target != null? (Column)target : new Column();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    protected void copyToImpl(Column copy, DBObject copyParent, IDPolicy idPolicy)
    {
        super.copyToImpl(copy, copyParent, idPolicy);
		copy._default = _default;
		copy._notNull = _notNull;
	   	// The usage is copied rather than shared, so editing the copy's precision or scale does
	   	// not change this column.
	   	copy._dataTypeUsage = (_dataTypeUsage == null ? null : (DataTypeUsage) _dataTypeUsage.copyTo(null));
    }

	public boolean equals(Object target) 
    {
		return target instanceof Column && 
        equalsImpl((Column)target);
    }
				
	/**
	 * The parent relation is not compared, so equal columns may belong to different relations.
	 */
	protected boolean equalsImpl(Column copy)
    {
		return super.equalsImpl(copy) && 
            ModelUtil.areEqual(_default, copy._default) &&
            this._notNull == copy._notNull &&
            ModelUtil.areEqual(_dataTypeUsage, copy._dataTypeUsage);
    }
	/**
	 * Set the default value for this column.
	 * @param defaultValue the default value for this column.  Should
	 * be a numeric or string type that can be converted to the
	 * appropriate column type.
	 */
	public void setDefault(Object defaultValue)
	{
		this._default = defaultValue;
	}
    
	/**
	 * Returns the column's default expression.
     * @return A <code>Object</code> containing the default or <code>null</code>.
	 */
	public Object getDefault()
	{
		return _default;
	}
    
	/**
	 * Returns true if the column is set to not null.
     * @return <b>true</b> if it is not initialized to NULL ever.
 	 */
	public boolean isNotNull()
	{
		return _notNull;
	}
    
	/**
	 * Sets the not null flag for this column.
	 * @param newNotNull set to true to not allow null values in this
	 * column.
	 */
	public void setNotNull(boolean newNotNull)
	{
		_notNull = newNotNull;
	}
    
	/**
	 * Sets the data type usage for this column.  The data type usage
	 * determines which values are acceptable and how integrity
	 * constraints are applied.
	 * @param dataTypeUsage The datatype to set.
	 */
	public void setDataTypeUsage(DataTypeUsage dataTypeUsage)
	{
		this._dataTypeUsage = dataTypeUsage;
	}

	/**
	 * Returns the data type of data in this column.
	 * @return The datatype of this column.
	 */
	public DataTypeUsage getDataTypeUsage()
	{
		return _dataTypeUsage;
	}

	/**
	 * Returns a well-known DBObject identifier to link persitent references.
     * @return A constant from the <code>DBObject</code> hierarchy.
	 */
	public String getType() 
	{
		return TYPE;
	}

	/**
	 * Returns the parent relation for this column.
	 * @return our parent relation or null if we're not yet parented.
	 */
	@Transient
	public Relation getRelation()
	{
		return _relation;
	}

	/**
	 * Sets the parent relation for this column.
	 * @param relation our parent relation which must be non-null.
	 */
	public void setRelation(Relation relation)
	{
		this._relation = relation;
	}

	/**
	 * Returns references to other types for the data type of this 
	 * object.
	 * @param refs A <code>Collection</code> receiveing <code>DBObjectID</code>s.
	 */
	@Override
    protected void getReferenceIDsImpl(Collection<DBObjectID> refs) 
    {
        super.getReferenceIDsImpl(refs);
		DBObjectID dtid;

		if (_dataTypeUsage != null && (dtid = _dataTypeUsage.getDataTypeID()) != null)
		{
			refs.add(dtid);
		}

		/*
		 * If we're auto-generated, add references to the IDs
		 * of the sequence and trigger
		 */
		DBObjectID id = (DBObjectID) getProperty(AUTO_GENERATED_SEQUENCE);
		if (id != null)
		{
			refs.add(id);
		}

		id = (DBObjectID) getProperty(AUTO_GENERATED_SEQUENCE_TRIGGER);
		if (id != null)
		{
			refs.add(id);
		}
    }

	@Override
	public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap) 
    {
		boolean replaced = super.replaceReferenceIDs(idMap);
		DBObjectID dtid;

		// Only entries present in the map are replaced. IDs absent from idMap are kept unchanged.
		if (_dataTypeUsage != null && (dtid = _dataTypeUsage.getDataTypeID()) != null && idMap.containsKey(dtid))
		{
			_dataTypeUsage.setDataTypeID(idMap.get(dtid));
			replaced = true;
		}

		DBObjectID id = (DBObjectID) getProperty(AUTO_GENERATED_SEQUENCE);
		if (id != null && idMap.containsKey(id))
		{
			setProperty(AUTO_GENERATED_SEQUENCE, idMap.get(id));
			replaced = true;
		}

		id = (DBObjectID) getProperty(AUTO_GENERATED_SEQUENCE_TRIGGER);
		if (id != null && idMap.containsKey(id))
		{
			setProperty(AUTO_GENERATED_SEQUENCE_TRIGGER, idMap.get(id));
			replaced = true;
		}

		return replaced;
	}

    /**
     * The parent is the owning relation, null until setRelation is called.
     */
    public DBObject getParent() {
        return _relation;
    }

    @Transient
    public Long getPrecision() {
		if (_dataTypeUsage == null) {
			return null;
		}
        // Precision falls back to size. With no precision and size 20 this returns 20; with
        // precision 10 and scale 2 it returns 10.
        Long precision = DataTypeHelper.getLongAttributeValue(_dataTypeUsage, "precision");
        Long size = DataTypeHelper.getLongAttributeValue(_dataTypeUsage, "size");
        return (precision == null ? size : precision);
    }

    /**
     * The same value goes into both precision and size, but only for attributes the resolved data
     * type defines. An unresolvable type or null usage silently leaves everything unchanged.
     */
    public void setPrecision(Long precision) {
		if (_dataTypeUsage != null) {
            // resolve the DataType to see if precision and size are 
            // valid at that level -- if so set the value of both
            DataType dataType = null;
            try {
                dataType = DataTypeHelper.getDataType(_dataTypeUsage);
            } catch (DBException ex) {
                // If the data type can't be resolved, then ignore it
            }
            if (dataType != null) {
                if (dataType.hasDataTypeAttribute("precision")) {
			        _dataTypeUsage.putAttributeValue("precision", precision);
                }
                if (dataType.hasDataTypeAttribute("size")) {
			        _dataTypeUsage.putAttributeValue("size", precision);
                }
            }
		}
    }

    @Transient
    public Long getScale() {
		if (_dataTypeUsage == null) {
			return null;
		}
        return DataTypeHelper.getLongAttributeValue(_dataTypeUsage, "scale");
    }

    public void setScale(Long scale) {
		if (_dataTypeUsage != null) {
            // resolve the DataType to see if scale is valid at that level 
            // -- if so set the value
            DataType dataType = null;
            try {
                dataType = DataTypeHelper.getDataType(_dataTypeUsage);
            } catch (DBException ex) {
                // If the data type can't be resolved, then ignore it
            }
            // Scale is written only when the data type declares a scale attribute, so the value is
            // dropped for types without one.
            if (dataType != null && dataType.hasDataTypeAttribute("scale")) {
    			_dataTypeUsage.putAttributeValue("scale", scale);
            }
		}
    }
}
