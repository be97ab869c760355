// Stand-in for the Oracle JDBC driver: the driver's result set, giving column values in the
// driver's own types.
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.DATE;

public interface OracleResultSet extends ResultSet
{
  /**
   * The value in the driver's own type (DATE, TIMESTAMP, TIMESTAMPTZ, NUMBER, CHAR, RAW, BLOB,
   * CLOB), null for NULL.
   */
  Object getOracleObject(int columnIndex) throws SQLException;

  DATE getDATE(int columnIndex) throws SQLException;
}
