// Stand-in for the Oracle JDBC driver: the driver's own entry point, the driver of
// oracle.jdbc.driver with the server-side default connection.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The driver. defaultConnection is the session's own connection inside the database server;
 * outside it there is none, so it gives the connection named by the system property
 * oracle.jdbc.defaultUrl, or fails.
 */
public class OracleDriver extends oracle.jdbc.driver.OracleDriver
{
  public Connection defaultConnection() throws SQLException
  {
    String url = System.getProperty("oracle.jdbc.defaultUrl");
    if (url == null)
      throw new SQLException("no default connection outside the database server");
    return DriverManager.getConnection(url);
  }

  /**
   * Whether this is the driver's debug build, which logs its calls to the oracle.jdbc logger. The
   * stand-in writes no such log, so it is not.
   */
  public static boolean isDebug()
  {
    return false;
  }
}
