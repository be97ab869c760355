/*
 * Binds a use site to an object type by holding that type's ID together with a map of named
 * attribute values. Copies keep their own map object, and hashCode follows the same ID that
 * equality compares.
 */
package oracle.javatools.db.datatypes;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.ModelUtil;

//Data type usage for object types
public class ObjectTypeUsage implements DataTypeUsage
{
    
    public ObjectTypeUsage()
    {
        initFields(); 
    }
    
    /**
     * dataType must not be null, because its ID is read here.
     */
    public ObjectTypeUsage(ObjectType dataType)
    {
        initFields();
        m_dataTypeID = dataType.getID();    
    }
    
    public void setDataTypeID(DBObjectID id) 
    {
        m_dataTypeID = id;
    }

    public DBObjectID getDataTypeID() 
    {
        return m_dataTypeID;
    }

    /**
     * A null map is ignored. Otherwise the caller's map itself is stored, so later changes made
     * through either reference are seen by both.
     */
    public void setAttributeValues(Map attributeValues)
    {
        if (attributeValues != null)
        {
            m_attributeValues = attributeValues;        
        }
    }

    public Map getAttributeValues() 
    {
        return m_attributeValues;
    }
    
    /**
     * Reads and writes go straight to the map. Both constructors create an empty map, so these
     * calls work before setAttributeValues.
     */
    public Object getAttributeValue(String name)
    {
        return m_attributeValues.get(name);
    }

    public void putAttributeValue(String name, Object value) 
    {
        m_attributeValues.put(name, value);
    }

    public void deleteAttributeValue(String name) 
    {
        m_attributeValues.remove(name);
    }

    public boolean hasAttributeValue(String name) 
    {
        return m_attributeValues.containsKey(name);
    }    

    /**
     * A supplied target must be an ObjectTypeUsage or the cast throws ClassCastException.
     */
    public Object copyTo(Object target) 
    {
        ObjectTypeUsage copy = target != null ? (ObjectTypeUsage) target : new ObjectTypeUsage();
        copyTo(copy);
        return copy;
    }
    
    protected Object copyTo(ObjectTypeUsage target) 
    {
        target.m_dataTypeID = m_dataTypeID;
        // The target keeps its own map object, and deepCopy fills that map rather than handing
        // over this one.
        ModelUtil.deepCopy(m_attributeValues, target.m_attributeValues);
        return target;
    }
    
    @Override
    public boolean equals(Object target) 
    {
        return target instanceof ObjectTypeUsage && this.equalsImpl((ObjectTypeUsage)target);    
        
    }

    @Override
    public int hashCode()
    {
        // Hashes only the ID, matching what equalsImpl compares; a null ID hashes to 0.
        return m_dataTypeID == null ? 0 : m_dataTypeID.hashCode();
    }

    protected boolean equalsImpl(ObjectTypeUsage target) {
        // Only the data type ID is compared, with equals(). Attribute
        // values are ignored.
        return ModelUtil.areEqual(m_dataTypeID, target.m_dataTypeID);
    }
    
    private void initFields()
    {
        m_attributeValues = new HashMap();    
    }
    
    private DBObjectID m_dataTypeID;
    private Map m_attributeValues;
}
