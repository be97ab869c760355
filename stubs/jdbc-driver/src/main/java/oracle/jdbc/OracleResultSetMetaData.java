// Stand-in for the Oracle JDBC driver: result set metadata that tells national character columns.
package oracle.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface OracleResultSetMetaData extends ResultSetMetaData
{
  boolean isNCHAR(int column) throws SQLException;
}
