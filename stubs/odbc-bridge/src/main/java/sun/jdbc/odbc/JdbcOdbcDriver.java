// Stand-in for the JDBC-ODBC bridge (gone from the JDK since Java 8) and the Access ODBC driver
// behind it: the driver class the Access browser (027_access) loads by name. It registers itself
// with the DriverManager and takes jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=<file>;...
// URLs: the .mdb file named by DBQ is opened by the served Access JDBC driver UCanAccess
// (io.github.spannm:ucanaccess), which reads and writes the file itself. As over the bridge, the
// connection's metadata names the product as the ODBC driver does: ACCESS.
package sun.jdbc.odbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements java.sql.Driver
{
  private static final String PREFIX = "jdbc:odbc:";

  /** The DBMS name the Access ODBC driver reports. */
  private static final String PRODUCT_NAME = "ACCESS";

  private final java.sql.Driver m_ucanaccess = new net.ucanaccess.jdbc.UcanaccessDriver();

  static
  {
    try
    {
      DriverManager.registerDriver(new JdbcOdbcDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(PREFIX);
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String file = attribute(url, "DBQ");
    if (file == null || file.trim().length() == 0)
      throw new SQLException("[ODBC Microsoft Access Driver] No database file (DBQ) given", "IM007");
    // no user or password: an unsecured .mdb is opened as the ODBC driver's default user
    Connection conn = m_ucanaccess.connect("jdbc:ucanaccess://" + file.trim(), new Properties());
    return (Connection) wrap(conn, Connection.class, null);
  }

  /** The value of a name=value attribute of the ODBC connection string, up to ';' or '}'. */
  private static String attribute(String url, String name)
  {
    for (String part : url.substring(PREFIX.length()).split(";"))
    {
      int eq = part.indexOf('=');
      if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name))
      {
        String value = part.substring(eq + 1);
        return value.endsWith("}") && !value.contains("{") ? value.substring(0, value.length() - 1) : value;
      }
    }
    return null;
  }

  /**
   * The connection and its metadata as the bridge gives them: every call goes to UCanAccess's own
   * object, but the metadata names the product ACCESS and gives back the bridge's connection.
   */
  private static Object wrap(final Object target, Class<?> type, final Connection conn)
  {
    return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { type },
      new InvocationHandler()
      {
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
          String name = method.getName();
          if (conn == null && name.equals("getMetaData"))
            return wrap(((Connection) target).getMetaData(), DatabaseMetaData.class, (Connection) proxy);
          if (conn != null && name.equals("getDatabaseProductName"))
            return PRODUCT_NAME;
          if (conn != null && name.equals("getConnection"))
            return conn;
          try
          {
            return method.invoke(target, args);
          }
          catch (InvocationTargetException e)
          {
            throw e.getCause();
          }
        }
      });
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 2;
  }

  public int getMinorVersion()
  {
    return 1;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
