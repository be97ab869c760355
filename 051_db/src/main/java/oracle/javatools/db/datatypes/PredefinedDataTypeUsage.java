/*
 * Holds one use of a data type: the ID of the data type it refers to and a map from attribute name
 * to value. Only the ID is stored, so the data type itself must be found elsewhere by that ID.
 * Both constructors start with an empty map, and the setter ignores null, so the get, put, delete
 * and has methods work on a map from construction on.
 */
package oracle.javatools.db.datatypes;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.ModelUtil;

/**
 * Stores a reference to a data type and its attribute values.
 */
public class PredefinedDataTypeUsage implements DataTypeUsage
{
    public PredefinedDataTypeUsage()
    {
        initFields();
    }

    public PredefinedDataTypeUsage(PredefinedDataType dataType)
    {
        initFields();
        // Only the ID is kept; this usage holds no reference to the data type object afterwards.
        m_dataTypeID = dataType.getID();
    }

    @Override
    public boolean equals(Object target)
    {
        return target instanceof PredefinedDataTypeUsage && 
            this.equalsImpl((PredefinedDataTypeUsage)target); 
    }
    
    protected boolean equalsImpl(PredefinedDataTypeUsage target)
    {
        // Equality needs both the data type ID and the attribute value map to match under
        // ModelUtil.areEqual.
        return ModelUtil.areEqual(m_dataTypeID, target.m_dataTypeID) &&
            ModelUtil.areEqual(m_attributeValues, target.m_attributeValues);
    }

    /**
     * {@inheritDoc}
     */
    public final void setDataTypeID(DBObjectID id)
    {
        m_dataTypeID = id;
    }

    /**
     * {@inheritDoc}
     */
    public final DBObjectID getDataTypeID()
    {
        return m_dataTypeID;
    }

    /**
     * {@inheritDoc}
     */
    public void setAttributeValues(Map attributeValues)
    {
        // A null map is ignored and the old values stay; a non-null map is kept as given, not
        // copied, so later changes the caller makes to it show in this usage.
        if (attributeValues != null)
        {
            m_attributeValues = attributeValues;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Map getAttributeValues()
    {
        return m_attributeValues;
    }

    /**
     * {@inheritDoc}
     */
    public Object getAttributeValue(String name)
    {
        return m_attributeValues.get(name);
    }

    /**
     * {@inheritDoc}
     */
    public void putAttributeValue(String name, Object value)
    {
        m_attributeValues.put(name, value);
    }
    
    /**
     * {@inheritDoc}
     */
    public void deleteAttributeValue(String name)
    {
        m_attributeValues.remove(name);
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean hasAttributeValue(String name)
    {
        return m_attributeValues.containsKey(name);
    }

    /**
     * {@inheritDoc}
     */
    public Object copyTo(Object target)
    {
        PredefinedDataTypeUsage copy = (target != null) ?
                (PredefinedDataTypeUsage) target :
                    new PredefinedDataTypeUsage();
                // A target that is not null must be a PredefinedDataTypeUsage, or the cast above
                // throws ClassCastException.
                copyToImpl(copy);
                return copy;
    }
    
    protected void copyToImpl(PredefinedDataTypeUsage target)
    {
        // The target gets a new map filled by ModelUtil.deepCopy, so changing the copy's values
        // leaves this usage's map alone; the ID object is shared.
        target.m_attributeValues = new HashMap();
        ModelUtil.deepCopy(m_attributeValues, target.m_attributeValues);
        target.m_dataTypeID = m_dataTypeID;
    }

    private void initFields()
    {
        m_attributeValues = new HashMap();
    }

    /** Stores a reference to the data type this usage is of. */
    private DBObjectID m_dataTypeID;
    /** Stores data type's attributes values. */
    private Map m_attributeValues;
}
