// Stand-in for the Oracle JDBC driver: a value of an object type, its type name and attributes.
package oracle.sql;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

public class STRUCT extends Datum implements Struct
{
  private final String m_typeName;

  private final Object[] m_attributes;

  public STRUCT(String typeName, Object[] attributes)
  {
    m_typeName = typeName;
    m_attributes = attributes;
  }

  public String getSQLTypeName() throws SQLException
  {
    return m_typeName;
  }

  public Object[] getAttributes()
  {
    return m_attributes.clone();
  }

  public Object[] getAttributes(Map<String, Class<?>> map)
  {
    return getAttributes();
  }

  public Object toJdbc()
  {
    return this;
  }
}
