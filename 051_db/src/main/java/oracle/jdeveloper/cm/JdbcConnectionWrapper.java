package oracle.jdeveloper.cm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

/**
 * A JDBC connection, opened from the descriptor's JdbcDriver and URL
 * properties with its user and password; without a URL an Oracle JDBC URL is
 * made from HOSTNAME, JDBC_PORT and SID (or ServiceName) with the driver type
 * ORACLE_JDBC_TYPE. The connection is opened when the wrapper is made; its
 * "JDBC" presentation is the java.sql.Connection.
 */
public class JdbcConnectionWrapper implements ConnectionWrapper
{
  public static final String JDBC_PRESENTATION = "JDBC";

  public static final String DRIVER = "JdbcDriver";
  public static final String URL = "URL";
  public static final String USER = "user";
  public static final String PASSWORD = "password";

  private final ConnectionDescriptor m_desc;

  private Connection m_conn;

  public JdbcConnectionWrapper(ConnectionDescriptor desc,
                               ConnectInfoPrompter prompt,
                               ConnectionManager connManager)
    throws CMException
  {
    m_desc = desc;
    if (prompt != null)
    {
      prompt.promptUser(desc);
    }
    Properties jdbcProps = new Properties();
    if (desc.getProperty(USER) != null)
    {
      jdbcProps.setProperty(USER, desc.getProperty(USER));
    }
    if (desc.getProperty(PASSWORD) != null)
    {
      jdbcProps.setProperty(PASSWORD, desc.getProperty(PASSWORD));
    }
    try
    {
      m_conn = createConnectionImpl(desc.getProperty(DRIVER),
                                    CMUtils.getUrl(JDBC_PRESENTATION, desc), jdbcProps);
    }
    catch (CMException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new CMException(e);
    }
  }

  /**
   * Opens the connection. Without a driver class the drivers registered with
   * the DriverManager are asked.
   */
  protected Connection createConnectionImpl(String driverClass,
                                            String url,
                                            Properties jdbcProps)
    throws ClassNotFoundException, IllegalAccessException,
           InstantiationException, SQLException
  {
    if (driverClass != null && driverClass.length() > 0)
    {
      Class.forName(driverClass);
    }
    return DriverManager.getConnection(url, jdbcProps);
  }

  public ConnectionDescriptor getDescriptor()
  {
    return m_desc;
  }

  public Object getPresentation(String presentation)
  {
    return JDBC_PRESENTATION.equals(presentation) ? m_conn : null;
  }

  public Iterator getPresentationIterator()
  {
    return Collections.singletonList(JDBC_PRESENTATION).iterator();
  }

  /**
   * The open connection, or null once closed.
   */
  public Connection getJdbcConnection()
  {
    return m_conn;
  }

  public void closeConnection()
  {
    if (m_conn != null)
    {
      try
      {
        m_conn.close();
      }
      catch (SQLException e)
      {
      }
      m_conn = null;
    }
  }
}
