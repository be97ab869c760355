package oracle.jdeveloper.cm;

import java.util.Properties;

/**
 * The settings of a named connection (database, application server...), as properties by
 * name, with getters for the common ones.
 */
public class ConnectionDescriptor extends Properties
{
  public static final String CONNECTION_TYPE = "ConnectionType";
  public static final String CONNECTION_NAME = "ConnectionName";

  public ConnectionDescriptor()
  {
    super();
  }

  public String getConnectionType()
  {
    return getProperty(CONNECTION_TYPE);
  }

  public String getConnectionName()
  {
    return getProperty(CONNECTION_NAME);
  }

  public void setConnectionName(String name)
  {
    setProperty(CONNECTION_NAME, name);
  }

  public String getURL()
  {
    return getProperty("URL");
  }

  public String getHostname()
  {
    return getProperty("HOSTNAME");
  }

  public String getJdbcPort()
  {
    return getProperty("JDBC_PORT");
  }

  public String getSid()
  {
    return getProperty("SID");
  }

  public String getJdbcDriver()
  {
    return getProperty("JdbcDriver");
  }

  public String getUsername()
  {
    return getProperty("user");
  }

  public String getPassword()
  {
    return getProperty("password");
  }

  public String getRole()
  {
    return getProperty("Role");
  }

  public String getOracleJdbcType()
  {
    return getProperty("ORACLE_JDBC_TYPE");
  }

  public String getIiopPort()
  {
    return getProperty("IIOP_PORT");
  }

  public String getPort()
  {
    return getProperty("PORT");
  }

  /**
   * Returns true if the password is deployed with applications that use the connection.
   */
  public boolean isDeployPassword()
  {
    return Boolean.valueOf(getProperty("DeployPassword")).booleanValue();
  }
}
