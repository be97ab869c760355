package oracle.javatools.db.datatypes;

import oracle.javatools.db.SchemaObject;

/**
 * A data type that is itself a schema object, such as a user defined
 * object type.
 */
public interface ComplexType extends DataType, SchemaObject
{
  /**
   * The kind of type, e.g. OBJECT or COLLECTION.
   */
  public String getTypeCode();
}
