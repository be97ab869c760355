// Stand-in for the MySQL JDBC driver: the driver class the MySQL browser (028_mysql) loads by name.
// It registers itself with the DriverManager and hands each jdbc:mysql://host:port/[database] URL
// on to MariaDB's own JDBC driver (org.mariadb.jdbc) as jdbc:mariadb://host:port/[database], with
// the same properties (user, password). The server's answers and errors come back unchanged; the
// database metadata names the product MySQL (MariaDB's useMysqlMetadata), as the MySQL driver does.
// As the MySQL driver, it prepares a call that is no CALL (a statement run through prepareCall) as
// a plain prepared statement, where MariaDB's driver refuses it.
package com.mysql.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver
{
  private static final String PREFIX = "jdbc:mysql:";

  private final java.sql.Driver m_mariadb = new org.mariadb.jdbc.Driver();

  static
  {
    try
    {
      DriverManager.registerDriver(new Driver());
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
    Properties props = new Properties();
    if (info != null)
      props.putAll(info);
    props.setProperty("useMysqlMetadata", "true");
    Connection conn = m_mariadb.connect(mariadbURL(url), props);
    return conn == null ? null : (Connection)Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { Connection.class },
                                                                   (proxy, m, args) -> connectionCall(conn, proxy, m, args));
  }

  /** The connection's member; prepareCall of other SQL than a call prepares a plain statement. */
  private static Object connectionCall(Connection conn, Object proxy, Method m, Object[] args) throws Throwable
  {
    if (m.getName().equals("equals"))
      return proxy == args[0];
    if (m.getName().equals("prepareCall") && !((String)args[0]).trim().matches("(?is)(\\{|call\\b).*"))
    {
      Class<?>[] types = m.getParameterTypes();
      PreparedStatement st = (PreparedStatement)invoke(conn, Connection.class.getMethod("prepareStatement", types), args);
      return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { CallableStatement.class },
                                    (p, sm, sargs) -> invoke(st, sm, sargs));
    }
    return invoke(conn, m, args);
  }

  /** Calls the member on the target, throwing what it throws. */
  private static Object invoke(Object target, Method m, Object[] args) throws Throwable
  {
    try
    {
      return m.invoke(target, args);
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause();
    }
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
  {
    return m_mariadb.getPropertyInfo(mariadbURL(url), info);
  }

  /** The same URL in MariaDB's scheme. */
  private static String mariadbURL(String url)
  {
    return "jdbc:mariadb:" + url.substring(PREFIX.length());
  }

  public int getMajorVersion()
  {
    return m_mariadb.getMajorVersion();
  }

  public int getMinorVersion()
  {
    return m_mariadb.getMinorVersion();
  }

  public boolean jdbcCompliant()
  {
    return m_mariadb.jdbcCompliant();
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    return m_mariadb.getParentLogger();
  }
}
