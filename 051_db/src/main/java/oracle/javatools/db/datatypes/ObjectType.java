/*
 * Models a user-defined database TYPE in a schema, either an object or a collection. It holds the
 * type's final and instantiable flags, a type code and a collection kind. The setters for the type
 * code and the collection kind accept only fixed values and throw IllegalArgumentException for
 * anything else. Data-type behaviour is minimal: there are no declarable attributes, usages are
 * ObjectTypeUsage instances that carry this type's ID, the DDL is the schema-qualified name, and
 * validation accepts everything.
 */
package oracle.javatools.db.datatypes;

import java.util.ArrayList;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.plsql.ObjectTypeDeclarator;
import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.util.ModelUtil;

public class ObjectType extends SpecPlSql implements ComplexType
{

  /**
   * TABLE_TYPE and VARRAY_TYPE are the values setCollectionType accepts besides null and the empty
   * string.
   */
  public static final String BODY_TYPE = "TYPE BODY";
  public static final String TABLE_TYPE = "TABLE";
  public static final String VARRAY_TYPE = "VARYING ARRAY";

  private boolean _isFinal;
  private boolean _isInstantiable;

  private String _typeCode;
  private String _collType;

  private DataTypeAttribute[] _dataTypeAttrs;

  /**
   * Raw list that is cleared when the type code is set to null or empty, and whose contents are
   * replaced in copies.
   */
  private ArrayList m_attributes;

  /**
   * New types start as OBJECT with no collection kind. _collType is kept non-null so that
   * equalsImpl can call equals on it.
   */
  private void initFields()
  {
    _typeCode = "OBJECT";
    _collType = "";
    _dataTypeAttrs = null;
    m_attributes = new ArrayList();
  }
  
  public ObjectType()
  {
    super();
    initFields();
  }

  public ObjectType(String name, Schema schema)
  {
    super(name, schema);
    initFields();
  }

  public String getType()
  {
    return "TYPE";
  }

  public DBObject copyTo (DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) 
  {
    // A supplied target must be an ObjectType or the cast throws ClassCastException.
    ObjectType copy = target != null ? (ObjectType)target : new ObjectType();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }
  
  public boolean equals (Object target)
  {
    return target instanceof ObjectType && equalsImpl((ObjectType)target);
  }
  
  protected void copyToImpl (ObjectType copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) 
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._typeCode = this._typeCode;
    copy._collType = this._collType;
    copy._isFinal = this._isFinal;
    copy._isInstantiable = this._isInstantiable;
    // The target's list is emptied before adding, so the copy ends with exactly this list's
    // elements; the element objects are shared, not cloned.
    copy.m_attributes.removeAll(copy.m_attributes);
    copy.m_attributes.addAll(this.m_attributes);
  }
  
  /**
   * The attribute list is not compared, so two types that differ only in their attributes are
   * equal.
   */
  protected boolean equalsImpl (ObjectType target)
  {
    return super.equalsImpl(target) 
        && ModelUtil.areEqual(_typeCode, target._typeCode)
        && _collType.equals(target._collType)
        && _isFinal == target._isFinal
        && _isInstantiable == target._isInstantiable;
    
  }

  public boolean isFinal()
  {
    checkInit();
    return _isFinal;
  }

  public void setFinal(boolean isFinal)
  {
    checkInit();
    _isFinal = isFinal;
  }

  public boolean isInstantiable()
  {
    checkInit();
    return _isInstantiable;
  }

  public void setInstantiable(boolean isInstantiable)
  {
    checkInit();
    _isInstantiable = isInstantiable;
  }

  public PlSqlDeclarator getDeclarator(DBObjectProvider prov)
  {
    checkInit();
    return new ObjectTypeDeclarator(prov);
  }

  public String getTypeCode()
  {
    checkInit();
    return _typeCode;
  }

  public void setTypeCode(String typeCode)
  {
    // A null or empty value clears the type code and the attribute list together.
    if (typeCode == null || typeCode.equals(""))
    {
      _typeCode = typeCode;
      m_attributes.removeAll(m_attributes);
    }
    else if ("OBJECT".equals(typeCode) || "COLLECTION".equals(typeCode) 
             ||  (getSchema() != null && "SYS".equals(getSchema().getName()) && getName().equals(typeCode)))
     {
       // Besides OBJECT and COLLECTION, a type in the SYS schema may use its own name as its code,
       // as with a SYS type X given code X.
       _typeCode = typeCode;
     }
    else
    {
      throw new IllegalArgumentException("ObjectType: Invalid typecode " + typeCode);
    }
  }
  
  public String getCollectionType()
  {
    checkInit();
    return _collType;
  }

  public void setCollectionType(String collType)
  {
    // Null is stored as the empty string, which keeps the field non-null.
    if (collType == null || collType.equals("") || TABLE_TYPE.equals(collType) ||
        VARRAY_TYPE.equals(collType))
    {
      _collType = collType == null ? "" : collType;
    }
    else if (collType != null && !collType.equals(""))
    {
      throw new IllegalArgumentException("ObjectType: Invalid collType " + collType);
    }
  }

  /**
   * The usage argument is ignored: type ADDR_T in schema HR gives HR.ADDR_T, and with no schema it
   * gives just ADDR_T.
   */
  public String getDDL(DataTypeUsage dataTypeUsage)
  {
    StringBuffer fsb = new StringBuffer();
    Schema s = getSchema();
    if (s != null) fsb.append(s.getName()).append(".");
    fsb.append(getName());
    return(fsb.toString());
  }

//Stub methods, not necessary for object types

  public DataTypeAttribute[] getDataTypeAttributes()
  {
    // There are no declarable attributes, so callers get null here and false from
    // hasDataTypeAttribute.
    return null;
  }

  public boolean hasDataTypeAttribute(String name)
  {
      return false;
  }
    
  public DataTypeAttribute getDataTypeAttribute(String name)
  {
    return null;
  }

  public DataTypeUsage createDefaultUsage()
  {
    return new ObjectTypeUsage(this);
  }

  /**
   * The attribute map is ignored; the usage records only this type's ID.
   */
  public DataTypeUsage createUsage(Map attributes)
  {
    return new ObjectTypeUsage(this);
  }

  /**
   * Validate the usage of this data type
   * @throws DataTypeValidationException
   */
  public void validateUsage (DataTypeUsage dataTypeUsage,
                             DBObject dbObject)
    throws DataTypeValidationException
  {
    // Nothing to do
  }

  /**
   * Validate the default value for a datatype usage
   * @throws DefaultValueValidationException
   */
  public void validateDefaultValue (Object defaultValue,
                                    DataTypeUsage dataTypeUsage,
                                    DBObject dbObject)
    throws  DefaultValueValidationException
  {
    // Nothing to do
    
  }

}
