// Stand-in for the MySQL JDBC driver: the driver class the MySQL browser (028_mysql) loads by name.
// It registers itself with the DriverManager and hands each jdbc:mysql://host:port/[database] URL
// on to MariaDB's own JDBC driver (org.mariadb.jdbc) as jdbc:mariadb://host:port/[database], with
// the same properties (user, password). The server's answers and errors come back unchanged; the
// database metadata names the product MySQL (MariaDB's useMysqlMetadata), as the MySQL driver does.
package com.mysql.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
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
    return m_mariadb.connect(mariadbURL(url), props);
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
