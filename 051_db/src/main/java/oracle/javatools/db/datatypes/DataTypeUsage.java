package oracle.javatools.db.datatypes;

import java.util.Map;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.Copyable;

/**
 * One use of a data type: the ID of the type and the values of its
 * attributes, keyed by attribute name.
 */
public interface DataTypeUsage extends Copyable
{
  public void setDataTypeID(DBObjectID id);

  public DBObjectID getDataTypeID();

  public void setAttributeValues(Map attributeValues);

  public Map getAttributeValues();

  public Object getAttributeValue(String name);

  public void putAttributeValue(String name, Object value);

  public void deleteAttributeValue(String name);

  public boolean hasAttributeValue(String name);
}
