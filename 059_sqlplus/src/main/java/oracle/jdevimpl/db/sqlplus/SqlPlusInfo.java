package oracle.jdevimpl.db.sqlplus;

import java.net.URL;
import java.text.MessageFormat;

import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

/**
 * A class used to hold the info necessary to configure a SQL*Plus command line.
 * This class also has methods to get individual pieces of the
 * SQL*Plus command line.
 */
public final class SqlPlusInfo
{

  private String _connName;
  private String _sqlPlusPath;
  private String _userName;
  private String _connString;
  private URL    _scriptName;
  private String _role;

  /**
   * String pattern for a full connect string.
   * Fill in the host name, port number, and SID or service
   */
  private static final String CONNECT_STRING_PATTERN =
    "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST={0})" +
      "(PORT={1})))(CONNECT_DATA=({2})))";

  /** String pattern for SID */
  private static final String SID_PATTERN =
    "SID={0}";

  /** String pattern for service name part of a connect string */
  private static final String SERVICE_NAME_PATTERN =
    "SERVICE_NAME={0}";

  /** Default ctor - sets all fields to null */
  public SqlPlusInfo()
  {
  }

  /**
   * Create a SqlPlusInfo instance with the exec path set.
   *
   * @param sqlPlusPath The full path to the SQL*Plus
   */
  public SqlPlusInfo(String sqlPlusPath)
  {
    this();
    setSQLPlusPath(sqlPlusPath);
  }

  /**
   * Create a SqlPlusInfo instance with exec path, user, connect string
   * (ServiceName or SID), and role set.
   *
   * @param sqlPlusPath The full path to the SQL*Plus
   * @param connName       An Oracle JDBC connection
   */
  public SqlPlusInfo(String sqlPlusPath, String connName)
  {
    this();
    setSQLPlusPath(sqlPlusPath);
    setConnectionName(connName);
  }

  /**
   * Create a SqlPlusInfo instance with exec path, user, connect string
   * (ServiceName or SID), role, and script set.
   *
   * @param sqlPlusPath The full path to the SQL*Plus
   * @param connName    The name of a connection in the current set of conns
   * @param script      The URL of a SQL script file
   */
  public SqlPlusInfo(String sqlPlusPath, String connName, URL script)
  {
    this();
    setSQLPlusPath(sqlPlusPath);
    setConnectionName(connName);
    setScriptName(script);
  }

  /**
   * Get the connection name associated with this instance.
   *
   * @return The returned Oracle JDBC connection
   */
  public String getConnectionName()
  {
    return _connName;
  }

  /**
   * Set the connection name associated with this instance.
   * This also sets the user name, connect string, and role.
   *
   * @param connectionName The Oracle JDBC connection to set
   *
   * @see #_clearInfo
   */
  public void setConnectionName(String connectionName)
  {
    // An empty name is stored as null. For a null or empty name the other fields are not
    // refreshed, so only the name check in isComplete fails.
    if (connectionName != null && connectionName.length() == 0)
    {
      _connName = null;
    }
    else
    {
      _connName = connectionName;
    }
    if( _connName != null)
    {
      _updateInfo();
    }
  }

  /**
   * Set the name of the SQL script.
   *
   * @param scriptName The URL of the script we want SQL*Plus to run.
   */
  public void setScriptName(URL scriptName)
  {
    _scriptName = scriptName;
  }

  /**
   * Get the name of the SQL script.
   *
   * @return The URL of the script we want SQL*Plus to run.
   */
  public URL getScriptName()
  {
    return _scriptName;
  }

  /**
   * Clear, or re-initialize, the user name and connect string fields.
   */
  private void _clearInfo()
  {
    _userName = null;
    _connString = null;
  }

  /**
   * Only the types "JDBC" and "ORACLE_JSERVER" are accepted; a null descriptor or a null type
   * gives false.
   */
  private static boolean _isOracleJDBCType(ConnectionDescriptor desc)
  {
    // Make sure 1) it was stored by the Oracle JDBC Connection Object and
    // 2) we can understand the data we have
    if (desc != null
          && desc.getConnectionType() != null
          && (desc.getConnectionType().equals("JDBC")
               || desc.getConnectionType().equals("ORACLE_JSERVER")))
    {
      return true;
    }
    return false;
  }

  /**
   * Update the user name, role, and  connect string fields based on the
   * current value of the connection instance.
   */
  @SuppressWarnings("deprecation")
  private void _updateInfo()
  {
    // The fields are cleared first, so a missing or non-Oracle connection leaves the user and
    // connect string null and makes isComplete false.
    _clearInfo();
    try
    {
      ConnectionManager cm = ConnectionManager.getInstance();
      ConnectionDescriptor desc = cm.getConnectionDescriptor(_connName);

      // Make sure 1) it was stored by the Oracle JDBC Connection Object and
      // 2) we can understand the data we have
      if (_isOracleJDBCType(desc))
      {
        _userName = desc.getUsername();
        _role = desc.getRole();
        String url = desc.getURL();
        if (url != null)
        {
	  String type = desc.getOracleJdbcType();
	  // Everything after the first '@' is the connect part. A URL without '@' leaves _connString
	  // null.
	  int idx = url.indexOf('@');
	  if (idx >= 0)
	  {
	    String connPart = url.substring(idx + 1);
	    // Only thin URLs are parsed further; other driver types use the connect part unchanged.
	    if ("thin".equals(type))
	    {
	      connPart = connPart.trim();
	      // host:port/service, as the connection dialog writes a service name, is read as
	      // //host:port/service.
	      if (connPart.matches("[^/(]+:[^/]+/.*"))
	        connPart = "//" + connPart;
	      // The text is already a descriptor such as "(DESCRIPTION=...)", so it is used as it
	      // stands.
	      if (connPart.startsWith("("))
	      {
		_connString = connPart;
	      }
	      // @//host:port/service
	      else if (connPart.startsWith("//"))
	      {
	        // Example: "//dbhost:1521/orcl" gives
	        // "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521)))(CONNECT_DATA=(SERVICE_NAME=orcl)))".
	        // Without a host:port before the '/' or a ':' inside it, _connString stays null.
	        idx = connPart.indexOf('/', 2); // the '/' after host:port
	        if (idx > 2)
		{
		  // we have a possible host:port and a service name portion
		  String hostPort = connPart.substring(2, idx);
		  String svc = connPart.substring(idx + 1);
		  idx = hostPort.indexOf(':');
		  if (idx > 0)
		  {
		    String[] args = new String[3];
		    args[0] = hostPort.substring(0, idx);
		    // The port is passed as a String, so MessageFormat inserts it unchanged. An Integer
		    // would be formatted with grouping, for example "1,521".
		    args[1] = hostPort.substring(idx + 1);
		    args[2] = MessageFormat.format(SERVICE_NAME_PATTERN, new String[]{svc});
		    _connString = MessageFormat.format(CONNECT_STRING_PATTERN, args);
		  }
		}
	      }
	      else if (!connPart.startsWith("ldap://"))
	      {
		// LDAP URLs leave _connString null. Any other form is read as host:port:sid.
		_connString = namedHostToConnString(connPart);
	      }
	    }
	    else
	    {
	      _connString = connPart;
	    }
	  }
	}
	else
	{
          // With no URL, the descriptor is built from the descriptor's own fields. A SID wins over
          // the ServiceName property, and if neither is present _connString is null.
          String hostName = desc.getHostname();
          String port = desc.getJdbcPort();
          String ident = null; // SID or service name
          String sid = desc.getSid();
          if (sid != null)
            ident = MessageFormat.format(SID_PATTERN, new String[]{sid});
          else
          {
	    String svcName = desc.getProperty("ServiceName");
	    if (svcName != null)
	      ident = MessageFormat.format(SERVICE_NAME_PATTERN, new String[]{svcName});
          }
	  if (ident != null)
	    _connString = MessageFormat.format(CONNECT_STRING_PATTERN, new String[]{hostName, port, ident});
	  else
	    _connString = null;
	}
      }
    } // end of try
    catch (Exception ex)
    {
      // ignore an invalid connection
    }
  }

  /**
   * Turns a string of the form "host:port:sid" into "(DESC...)".
   */
  private static String namedHostToConnString(String tempString)
  {
    // Example: "dbhost:1521:orcl" gives HOST=dbhost, PORT=1521, SID=orcl. The text must contain
    // two colons.
    int colon1 = tempString.indexOf (':');
    int colon2 = tempString.indexOf (':', colon1 + 1);
    String hostname = tempString.substring (0, colon1);
    String port = tempString.substring (colon1 + 1, colon2);
    /*
     * This is either a SID or a Service name.  It is treated as a SID
     * and put into a connect descriptor.
     */
    String sid = tempString.substring (colon2 + 1);
    if ((hostname != null) && (port != null) && (sid != null))
    {
      String[] args = {hostname, port,
        MessageFormat.format(SID_PATTERN, new Object[]{sid})};
      return MessageFormat.format(CONNECT_STRING_PATTERN, args);
    }
    return null;
  }

  /**
   * Get the path to the SQL*Plus executable file.
   *
   * @return The full path to SQL*Plus
   */
  public String getSQLPlusPath()
  {
    return _sqlPlusPath;
  }

  /**
   * Set the path of the SQL*Plus executable.
   *
   * @param sqlPlusPath The full path of the SQL*Plus executable file.
   */
  public void setSQLPlusPath(String sqlPlusPath)
  {
    // An empty path is stored as null.
    if (sqlPlusPath != null && sqlPlusPath.length() == 0)
    {
      _sqlPlusPath = null;
    }
    else
    {
      _sqlPlusPath = sqlPlusPath;
    }
  }

  /**
   * Get the user name as set in the SQL*Plus info.  This is also the name
   * portion of the Oracle JDBC connection info.
   *
   * @return The user name associated with this instance
   */
  public String getUserName()
  {
    return _userName;
  }

  /**
   * Get the role entry for this SqlPlusInfo.
   *
   * @return The role entry for this instance
   */
  public String getRole()
  {
    return _role;
  }

  /**
   * Get the connection string entry associated with the SQL*Plus info.
   *
   * @return The string denoting the connection part of the SQL*Plus command
   *         line
   */
  public String getConnectionString()
  {
    return _connString;
  }

  /**
   * Check the content of this object.  We should not run SQL*Plus if the
   * object is not complete.
   *
   * @return True if all the needed pieces are in place
   */
  public boolean isComplete()
  {
    // The executable path and the script are not part of this check.
    return ( ModelUtil.hasLength(_userName) &&
             ModelUtil.hasLength(_connString) &&
             ModelUtil.hasLength(_connName)
           );
  }
}
