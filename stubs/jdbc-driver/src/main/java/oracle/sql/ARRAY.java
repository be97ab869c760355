// Stand-in for the Oracle JDBC driver: a value of a collection type (VARRAY or nested table), its
// element type name and elements.
package oracle.sql;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.Map;

/**
 * Unlike the driver's ARRAY, which maps elements to Java objects, this one holds the given Datum
 * elements, and each getArray form returns a copy of them unconverted and ignores any type map;
 * every getResultSet form throws.
 */
public class ARRAY extends Datum implements Array
{
  private final String m_baseTypeName;

  private final int m_baseType;

  private final Datum[] m_elements;

  public ARRAY(String baseTypeName, int baseType, Datum[] elements)
  {
    m_baseTypeName = baseTypeName;
    m_baseType = baseType;
    m_elements = elements;
  }

  public String getBaseTypeName() throws SQLException
  {
    return m_baseTypeName;
  }

  public int getBaseType()
  {
    return m_baseType;
  }

  /** The elements in the driver's own types. */
  public Datum[] getOracleArray() throws SQLException
  {
    return m_elements.clone();
  }

  public Object getArray()
  {
    return m_elements.clone();
  }

  public Object getArray(Map<String, Class<?>> map)
  {
    return getArray();
  }

  /** count elements from index (counted from 1). */
  public Object getArray(long index, int count)
  {
    return Arrays.copyOfRange(m_elements, (int)index - 1, (int)index - 1 + count);
  }

  public Object getArray(long index, int count, Map<String, Class<?>> map)
  {
    return getArray(index, count);
  }

  public ResultSet getResultSet() throws SQLException
  {
    throw new SQLFeatureNotSupportedException("ARRAY.getResultSet");
  }

  public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException
  {
    throw new SQLFeatureNotSupportedException("ARRAY.getResultSet");
  }

  public ResultSet getResultSet(long index, int count) throws SQLException
  {
    throw new SQLFeatureNotSupportedException("ARRAY.getResultSet");
  }

  public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException
  {
    throw new SQLFeatureNotSupportedException("ARRAY.getResultSet");
  }

  public void free()
  {
  }

  public Object toJdbc()
  {
    return this;
  }
}
