// Stand-in for the Oracle JDBC driver: the connection type of the driver's implementation, which
// also gives the URL it was opened with.
package oracle.jdbc.driver;

import java.sql.SQLException;

public interface OracleConnection extends oracle.jdbc.internal.OracleConnection
{
  String getURL() throws SQLException;
}
