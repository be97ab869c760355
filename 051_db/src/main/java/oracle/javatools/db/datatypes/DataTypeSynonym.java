/*
 * Gives an existing data type a second name by passing each data-type operation to the base type
 * while keeping its own name and ID. DataTypeRegistry.registerSynonym creates and registers these
 * and records the base type, so getBaseType can find it later.
 */
package oracle.javatools.db.datatypes;

import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;

class DataTypeSynonym extends AbstractDBObject implements DataType {

    DataTypeSynonym(String name, DataType synonymFor) {
        assert name != null;
        assert synonymFor != null;
        this.setName(name);
        this.m_delegate = synonymFor;
    }	
		
	@Override
	public DataTypeAttribute[] getDataTypeAttributes() {
		return m_delegate.getDataTypeAttributes();
	}

	@Override
	public boolean hasDataTypeAttribute(String name) {
		return m_delegate.hasDataTypeAttribute(name);
	}

	@Override
	public DataTypeAttribute getDataTypeAttribute(String name) {
		return m_delegate.getDataTypeAttribute(name);
	}

	@Override
	public String getDDL(DataTypeUsage dataTypeUsage) {
		// Builds the base type's DDL and swaps the first occurrence of its name for the synonym's.
		// For example, a base named NUMBER producing NUMBER(10) yields INTEGER(10) for a synonym
		// named INTEGER. replaceFirst reads the base name as a regular expression.
		return m_delegate.getDDL(dataTypeUsage).replaceFirst(m_delegate.getName(), this.getName());
	}

	@Override
	public DataTypeUsage createDefaultUsage() {
		// The base type builds the usage, but it is pointed at this synonym's ID, so it resolves
		// back to the synonym rather than to the base type.
		DataTypeUsage usage = m_delegate.createDefaultUsage();
		usage.setDataTypeID(this.getID());
		return usage;
	}

	@Override
	public DataTypeUsage createUsage(Map attributes) {
		DataTypeUsage usage = m_delegate.createUsage(attributes);
		usage.setDataTypeID(this.getID());
		return usage;
	}

	@Override
	public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException {
		m_delegate.validateUsage(dataTypeUsage, dbObject);
	}

	@Override
	public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage,DBObject dbObject) throws DefaultValueValidationException {
		 m_delegate.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
	}
	
	@Override
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
        DataTypeSynonym copy = target == null ? new DataTypeSynonym() : (DataTypeSynonym)target;
        this.copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    protected void copyToImpl(DataTypeSynonym target, DBObject copyParent, IDPolicy idPolicy) {
        super.copyToImpl(target, copyParent, idPolicy);
        // The copy shares the same delegate instance; the delegate is not copied.
        target.m_delegate = this.m_delegate;
    }
		
	@Override
	public boolean equals(Object obj) {
		return obj instanceof DataTypeSynonym && this.equalsImpl((DataTypeSynonym)obj);
	}
	
	protected boolean equalsImpl(DataTypeSynonym other) {
        // The delegates must be the same object, not merely equal ones.
        return super.equalsImpl(other) && this.m_delegate == other.m_delegate;
    }
	
	@Override
	public String getType() {
		return m_delegate.getType();
	}

	private DataTypeSynonym() {
    }
	
    @Override
    public DBObject getParent() {
        return null;
    }

	private DataType m_delegate;
}
