// Stand-in for the Oracle JDBC driver: the driver. There is no database server here; a connection
// to jdbc:oracle:thin:@host:port:sid (or @//host:port/service) is handed on to an H2 database in
// Oracle compatibility mode, one database a SID, kept in the folder the system property
// oracle.standin.dir names (default: ~/.dbide/oracle-standin). Host and port are not used. As a
// server takes sessions from many programs, the first program to open a SID serves it to the others
// (H2's automatic mixed mode, on this machine's loopback address unless h2.bindAddress says
// otherwise). Each user works in a schema of its own name, and the dictionary views the code reads
// (ALL_TABLES, ALL_TAB_COLUMNS ...) are made from H2's information schema by dictionary.sql. What H2
// can't run (PL/SQL) fails with H2's own error.
package oracle.jdbc.driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
  /** The system property naming the folder of the databases. */
  public static final String DIR_PROPERTY = "oracle.standin.dir";

  private static final String PREFIX = "jdbc:oracle:thin:";

  static
  {
    if (System.getProperty("h2.bindAddress") == null)
      System.setProperty("h2.bindAddress", java.net.InetAddress.getLoopbackAddress().getHostAddress());
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(PREFIX) && url.indexOf('@') > 0;
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String user = info == null ? null : info.getProperty("user");
    if (user == null || user.length() == 0)
      throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017);
    File dir = new File(System.getProperty(DIR_PROPERTY, System.getProperty("user.home") + File.separator + ".dbide" + File.separator + "oracle-standin"));
    String h2url = "jdbc:h2:file:" + new File(dir, sid(url)).getAbsolutePath() + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=VALUE,INTERVAL;AUTO_SERVER=TRUE";
    Properties h2info = new Properties();
    h2info.setProperty("user", user);
    h2info.setProperty("password", info.getProperty("password", ""));
    Connection h2 = new org.h2.Driver().connect(h2url, h2info);
    try
    {
      setUp(h2);
    }
    catch (SQLException e)
    {
      h2.close();
      throw e;
    }
    return (Connection)Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { OracleConnection.class },
                                              new StandinConnection(h2, url));
  }

  /** The SID or service name: what follows the last ':' or '/' of the URL. */
  static String sid(String url)
  {
    String s = url.substring(url.indexOf('@') + 1);
    return s.substring(Math.max(s.lastIndexOf(':'), s.lastIndexOf('/')) + 1).toUpperCase();
  }

  /**
   * Runs dictionary.sql (the dictionary views and functions, in schema SYS) and puts the session in
   * the user's schema, with SYS searched after it.
   */
  private static void setUp(Connection h2) throws SQLException
  {
    Statement st = h2.createStatement();
    try
    {
      for (String sql : script())
        st.execute(sql);
      String schema = h2.getMetaData().getUserName().replace("\"", "\"\"");
      st.execute("CREATE SCHEMA IF NOT EXISTS \"" + schema + "\"");
      st.execute("SET SCHEMA \"" + schema + "\"");
      st.execute("SET SCHEMA_SEARCH_PATH \"" + schema + "\", SYS");
      // SESSIONTIMEZONE and DBTIMEZONE are constants of the user's schema: this machine's offset.
      String offset = Dictionary.offset(java.util.TimeZone.getDefault());
      st.execute("CREATE CONSTANT IF NOT EXISTS SESSIONTIMEZONE VALUE '" + offset + "'");
      st.execute("CREATE CONSTANT IF NOT EXISTS DBTIMEZONE VALUE '" + offset + "'");
    }
    finally
    {
      st.close();
    }
  }

  /** The statements of dictionary.sql, each ended by a line holding only "/". */
  private static java.util.List<String> script() throws SQLException
  {
    java.util.List<String> stmts = new java.util.ArrayList<String>();
    InputStream in = OracleDriver.class.getResourceAsStream("dictionary.sql");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
    {
      StringBuilder sb = new StringBuilder();
      String line;
      while ((line = r.readLine()) != null)
      {
        if (line.trim().equals("/"))
        {
          stmts.add(sb.toString());
          sb.setLength(0);
        }
        else if (!line.startsWith("--"))
          sb.append(line).append('\n');
      }
    }
    catch (IOException e)
    {
      throw new SQLException("dictionary.sql: " + e.getMessage(), e);
    }
    return stmts;
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[] { new DriverPropertyInfo("user", info.getProperty("user")),
                                      new DriverPropertyInfo("password", info.getProperty("password")) };
  }

  public int getMajorVersion()
  {
    return 11;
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
    throw new SQLFeatureNotSupportedException("getParentLogger");
  }
}
