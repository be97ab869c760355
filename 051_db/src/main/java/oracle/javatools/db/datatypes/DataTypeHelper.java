package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

/**
 * Static helpers for reading data type usages and attributes.
 */
public final class DataTypeHelper
{
  private DataTypeHelper()
  {
  }

  /**
   * The data type a usage refers to, or null when it has none.
   */
  public static DataType getDataType(DataTypeUsage usage) throws DBException
  {
    if (usage == null)
      return null;
    DBObjectID id = usage.getDataTypeID();
    if (id == null)
      return null;
    DBObject obj = id.resolveID();
    return (obj instanceof DataType) ? (DataType)obj : null;
  }

  /**
   * The value to store for the named attribute: the given value when the
   * data type has that attribute, otherwise null.
   */
  public static Object getAttributeValue(Object value, DataType dataType, String name)
  {
    if (value == null || dataType == null || !dataType.hasDataTypeAttribute(name))
      return null;
    DataTypeAttribute attr = dataType.getDataTypeAttribute(name);
    return attr.getValueType() == 1 ? toLong(value) : toString(value);
  }

  public static Long getLongAttributeValue(DataTypeUsage usage, String name)
  {
    return usage == null ? null : toLong(usage.getAttributeValue(name));
  }

  public static String getStringAttributeValue(DataTypeUsage usage, String name)
  {
    return usage == null ? null : toString(usage.getAttributeValue(name));
  }

  /**
   * A label without its mnemonic marker, e.g. "&Size" gives "Size".
   */
  public static String getNameFromLabel(String label)
  {
    if (label == null)
      return null;
    int idx = label.indexOf('&');
    return idx < 0 ? label : label.substring(0, idx) + label.substring(idx + 1);
  }

  /**
   * The name for a label key of DBArb.
   */
  public static String getNameFromLabel(int labelKey)
  {
    return getNameFromLabel(oracle.javatools.db.DBArb.getString(labelKey));
  }

  public static Long toLong(Object value)
  {
    if (value == null)
      return null;
    if (value instanceof Long)
      return (Long)value;
    if (value instanceof Number)
      return Long.valueOf(((Number)value).longValue());
    try
    {
      return Long.valueOf(value.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public static String toString(Object value)
  {
    return value == null ? null : value.toString();
  }
}
