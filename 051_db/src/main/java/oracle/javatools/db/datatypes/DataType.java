package oracle.javatools.db.datatypes;

import java.util.Map;

import oracle.javatools.db.DBObject;

/**
 * A data type a database offers, such as VARCHAR2 or NUMBER. A type has
 * attributes (size, precision ...); a use of the type in a column or
 * parameter is a DataTypeUsage that holds values for those attributes.
 */
public interface DataType extends DBObject
{
  public DataTypeAttribute[] getDataTypeAttributes();

  public boolean hasDataTypeAttribute(String name);

  public DataTypeAttribute getDataTypeAttribute(String name);

  /**
   * The DDL for a use of this type, e.g. VARCHAR2(20).
   */
  public String getDDL(DataTypeUsage dataTypeUsage);

  /**
   * A usage holding the default value of each mandatory attribute.
   */
  public DataTypeUsage createDefaultUsage();

  /**
   * A usage holding the given attribute values. The "name" entry, when
   * present, is the type as written (e.g. "NUMBER(5,2)") and is parsed for
   * further values.
   */
  public DataTypeUsage createUsage(Map attributes);

  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject)
    throws DataTypeValidationException;

  public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject)
    throws DefaultValueValidationException;
}
