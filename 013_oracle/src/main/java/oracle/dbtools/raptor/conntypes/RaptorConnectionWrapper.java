/*
 * Opens and holds one JDBC connection for a connection descriptor, offered as the single "JDBC"
 * presentation. getPresentation goes through getJdbcConnection, which opens the connection on
 * first use through createConnection and keeps it in m_conn until closeConnection clears it;
 * testPresentation opens a separate connection and closes it at once. createConnection turns the
 * descriptor into JDBC properties, copying each descriptor key not in BUILT_IN_PROPS, builds the
 * URL with getURL, then calls createConnectionImpl, which loads the driver through
 * RaptorClassLoader and adds session identification properties. Failures reach callers as
 * CMException.
 */
package oracle.dbtools.raptor.conntypes;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.ide.Ide;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectInfoPrompter;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

/**
 * A wrapper for representing database connections wrapped by connection descriptor.
 * This class implements <code>ConnectionWrapper</code>. Use a 
 * <code>RaptorConnectionWrapper</code> to create instances of presentations.
 * Supported presentation types are:
 * <ul>
 *  <li><code>JDBC</code>, returns an object implementing a 
 *      <code>java.sql.Connection</code> interface.</li>
 * </ul>
 */
public final class RaptorConnectionWrapper 
  implements ConnectionWrapper 
{
    
  public RaptorConnectionWrapper(ConnectionDescriptor desc)
    throws CMException
  {
    // The descriptor is kept by reference; createConnection reads it on every call and, for
    // TimesTen, rewrites its keys.
    m_desc = desc;
  }

  /**
   * The form in which the connection manager makes the wrapper of a type; the connection opens
   * without a prompt.
   */
  public RaptorConnectionWrapper(ConnectionDescriptor desc, ConnectInfoPrompter prompt,
                                 ConnectionManager manager)
    throws CMException
  {
    // The prompter and manager are not used; only the descriptor matters.
    this(desc);
  }
  
  public ConnectionDescriptor getDescriptor() {
    return m_desc;
  }
  
  public Object getPresentation(String connType)
    throws CMException
  {
    // The match is case-sensitive, and a null connType throws NullPointerException rather than
    // CMException.
    if (!connType.equals("JDBC")) {
      throw new CMException("Cannot find presentation for " + connType + " in this ConnectionWrapper instance");
    }
    return getJdbcConnection();
  }

  public boolean containsPresentation(String connType) {
    return connType.equals("JDBC");
  }
  
  public Iterator getPresentationIterator() {
    return Collections.singletonList("JDBC").iterator();
  }
  
  public void closeConnection()
  {
    // A failure from close is swallowed and the field is still cleared, so the next
    // getPresentation opens a fresh connection.
    if (m_conn!=null) {
      try { 
        m_conn.close();
      }
      catch (Exception ex) {
      }

      m_conn = null;
    }
  }
  
  public void testPresentation(String connType)
    throws CMException
  {
    // connType is ignored and m_conn is left alone; the new connection only proves that connecting
    // works, and a failing close is ignored.
    Connection conn = createConnection();
    try {
      conn.close();
    } catch (SQLException ex) {
    }
  }
  
  private Connection createConnection()
    throws CMException
  {
    Connection conn = null;

    // create JDBC driver props
    Properties jdbcProps = new Properties();
    String role = m_desc.getRole();
    // An empty role or "Normal" sends no internal_logon; any other value, say "X", becomes
    // internal_logon=X.
    if (null != role && !role.equals("") && !role.equals("Normal")) {
      jdbcProps.put("internal_logon", role);
    }
    String username = m_desc.getUsername();
    String password = m_desc.getPassword();
    // When ORACLE_JDBC_TYPE is set, a username and a non-blank password are required, so a
    // password of "  " fails here.
    if (m_desc.getProperty("ORACLE_JDBC_TYPE")!=null && 
        (username==null || password==null || password.trim().length()==0)) {
      throw new CMException(bundle.getString("ERROR_NULL_USER_PWD")); 
    }
    if (null != username) {
      jdbcProps.put("user", username);
    }
    if (null != password) {
      jdbcProps.put("password", password);
    }
    // getURL runs before the driver check, so a missing host, port or SID is reported ahead of a
    // missing driver class.
    String url = getURL(m_desc);
    String driverClass = m_desc.getJdbcDriver();
    if (driverClass == null) {
      throw new CMException("No driver specified.");
    }

    // Support TimesTen password prop key exception.
    String connectionType = m_desc.getProperty("RaptorConnectionType");
    if (connectionType != null &&
        connectionType.equals("TimesTen")) {
      String cachePwd = m_desc.getProperty("ormi-password");
      // The swap changes the descriptor itself, so later calls find no ormi-password and the loop
      // below copies oraclePassword instead.
      if (cachePwd!=null) {
        // remove ormi-password key and replace with oraclePassword key
        m_desc.remove("ormi-password");
        m_desc.put("oraclePassword", cachePwd);
      }
    }
    // add non-built-in connection descriptor props to the jdbc props
    for (Object key: m_desc.keySet()) {
      // A non-built-in key named user, password or internal_logon replaces the value set above.
      if (!BUILT_IN_PROPS.contains(key)) {
        jdbcProps.put(key, m_desc.get(key));
      }
    }

    // Each reflection failure gets its own message naming the driver class, while SQLException is
    // wrapped whole.
    try {
      // Connect to the database via JDBC
      conn = createConnectionImpl(driverClass,
                                  url,
                                  jdbcProps);

    } catch (ClassNotFoundException cnfe) {
      // driver class cannot be found
      throw new CMException("Unable to find driver: " + driverClass);

    } catch (IllegalAccessException iae) {
      // driver class cannot be accessed
      throw new CMException("Unable to register driver: " + driverClass);

    } catch (InstantiationException ie) {
      // driver cannot be instantiated
      throw new CMException("Unable to instantiate driver: " + driverClass);

    } catch (SQLException ex) {
      throw new CMException(ex);
    } 
    return conn;
  }

 
  private Connection getJdbcConnection()
    throws CMException
  {
    // The first call opens the connection; later calls reuse it until closeConnection sets the
    // field back to null.
    if (m_conn==null) {  
      m_conn = createConnection();
    } 
    return m_conn;
  }

  private static Connection createConnectionImpl(String driverClass,
                                                 String url,
                                                 Properties jdbcProps) throws ClassNotFoundException,
                                                                              IllegalAccessException,
                                                                              InstantiationException,
                                                                              SQLException {
    // The loader is shared and rebuilt only when the configured third-party path changes;
    // initialize=true runs the driver's static initializer.
    ClassLoader cl = RaptorClassLoader.findClassLoader(driverClass);
     Class cls = cl!=null ? Class.forName(driverClass, true, cl) :
                            Class.forName(driverClass); 
     // newInstance throws the IllegalAccessException and InstantiationException that
     // createConnection maps to messages.
     Driver driver = (Driver)cls.newInstance();

    // Session identification properties, overridable by system properties
    String terminal = System.getProperty("jdbc.terminal", "UNKNOWN");
    String machine = "UNKNOWN";
    // getLocalHost is evaluated before jdbc.machine is read, so a failed lookup leaves "UNKNOWN"
    // even when jdbc.machine is set.
    try {
      machine = System.getProperty("jdbc.machine",
                                   InetAddress.getLocalHost().getHostName());
    } catch (Exception ex) {
    }
    String osuser = System.getProperty("user.name", "UNKNOWN");
    String program = System.getProperty("jdbc.program",
                                        Ide.getProgramShortName());
    // Use the runtime MXBean name for the process id unless disabled
    String pidDefault = "UNKNOWN";
    String jvm = System.getProperty("java.vm.name");
    // The MXBean name is used only when disablePIDCheck is unset and the VM is not "OJVM Client
    // VM"; jdbc.pid overrides it either way.
    if (System.getProperty("disablePIDCheck") == null &&
        (jvm == null || !jvm.equals("OJVM Client VM"))) {
      pidDefault = ManagementFactory.getRuntimeMXBean().getName();
    }
    String process = System.getProperty("jdbc.pid", pidDefault);
    // These keys are set after the descriptor keys were copied, so they replace any descriptor
    // property of the same name.
    jdbcProps.setProperty("v$session.terminal", 
                          terminal);
    jdbcProps.setProperty("v$session.machine", 
                          machine);
    jdbcProps.setProperty("v$session.osuser", 
                          osuser);
    jdbcProps.setProperty("v$session.program", 
                          program);
    jdbcProps.setProperty("v$session.process", 
                          process);

    Connection conn = null;
    try {
      // Driver.connect returns null for a URL the driver does not accept, which is turned into
      // SQLState 08001; a LinkageError such as a failed native library load becomes a plain
      // SQLException without its cause.
      conn = driver.connect(url, jdbcProps);
      // Driver may also return null if the URL is invalid.
      if (conn == null) {
          throw new SQLException(bundle.getString("ERROR_INVALID_URL"), "08001");
      }
    } catch(LinkageError e) {
      throw new SQLException("Error loading native JDBC driver library");
    }
    return conn;
  }
    
  private static String getURL(ConnectionDescriptor desc)
    throws CMException
  {
    String url = desc.getURL();
    // A URL is built only when the descriptor's URL is null or empty and ConnectionType is set;
    // otherwise the stored value, possibly null, is returned unchanged.
    if ( (null == url || url.length() < 1) && desc.getProperty("ConnectionType") != null ) {
      // must create URL
      if ( desc.getProperty("ConnectionType").equals("JDBC_ODBC") ) {
        // JDBC to ODBC bridge- get name of ODBC data source
        String dsn = desc.getProperty("DSN");
        if (null == dsn) {
          throw new CMException(bundle.getString("ERROR_NULL_DATASOURCE"));
        }
        return "jdbc:odbc:" + dsn;
       
      } else if ( desc.getProperty("ConnectionType").equals("ORACLE_LITE") ) {
        // Oracle Lite, look for Lite DSN
        String dsn = desc.getProperty("DSN");
        if ( null == dsn ) {
          // DSN null, try host/port/sid
          String host = desc.getProperty("HOSTNAME");
          String port = desc.getProperty("JDBC_PORT");
          String sid = desc.getProperty("SID");
          if ( null == host) {
            throw new CMException(bundle.getString("ERROR_NULL_HOSTNAME"));
          } else if (null == port) {
            throw new CMException(bundle.getString("ERROR_NULL_PORT"));
          } else if (null == sid) {
            throw new CMException(bundle.getString("ERROR_NULL_SID"));
          } 
          // For host h, port 1521 and sid S this gives "jdbc:polite4@h:1521:S", with no colon
          // after polite4.
          return "jdbc:polite4@" + host + ":" + port + ":" + sid;
        } else {
          // use DSN
          return "jdbc:polite:" + dsn;
        }
      } else if ( desc.getProperty("ConnectionType").equals("JDBC") ||  desc.getProperty("ConnectionType").equals("ORACLE_JSERVER") )  {
        String dt = desc.getProperty("ORACLE_JDBC_TYPE");
        String host = desc.getProperty("HOSTNAME");
        String port = desc.getProperty("JDBC_PORT");
        String sid  = desc.getProperty("SID");
        String serviceName  = desc.getProperty("ServiceName");
        // Checks run in this order, so with both host and port missing only the host error is
        // reported.
        if ( null == host) {
          throw new CMException(bundle.getString("ERROR_NULL_HOSTNAME"));
        } else if (null == port) {
          throw new CMException(bundle.getString("ERROR_NULL_PORT"));
        } else if (null == dt) {
          throw new CMException(bundle.getString("ERROR_NULL_DRIVER"));
        } else if (null==sid && null==serviceName) {
          throw new CMException(bundle.getString("ERROR_NULL_SID"));
        }
        // thin driver uses host:port:sid or //host:port/service; others use a TNS descriptor
        String jdbcurl = null;
          // With host h, port 1521: sid S gives "jdbc:oracle:thin:@h:1521:S", service V gives
          // "jdbc:oracle:thin:@//h:1521/V"; any other driver type embeds a full TNS descriptor
          // after "@".
          if (dt.equals("thin")) {
            if (sid!=null) { 
              jdbcurl = "jdbc:oracle:" + dt + ":@" + host + ":" + port + ":" + sid;
            } else {
              jdbcurl = "jdbc:oracle:" + dt + ":@//" + host + ":" + port + "/" + serviceName;
            }
          } else if (sid!=null) {
            jdbcurl = "jdbc:oracle:" + dt + ":@" + namedHostToConnString(host, port, sid);
          } else {
            jdbcurl = "jdbc:oracle:" + dt + ":@" +
              MessageFormat.format(TNS_SERVICE_STRING, new Object[] { host, port, serviceName });
          }
        return jdbcurl;
      }
    } 
    // A ConnectionType matching none of the branches falls through to the empty or null URL.
    return url;    
  }

  private static String namedHostToConnString(String hostname, String port, String sid)
  {
    String result = null;
    
    // getURL has already checked all three, so here the result is never null; a null argument
    // would yield null.
    if ((hostname != null) && (port != null) && (sid != null))
    {
      result = 
        MessageFormat.format(TNS_STRING, new Object[] { hostname, port, sid });
    }
    
    return result;
  }

  /**
   * MessageFormat fills {0}, {1} and {2} with host, port and SID; the second pattern takes a
   * service name as {2}.
   */
  private static final String TNS_STRING = "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST={0})(PORT={1})))(CONNECT_DATA=(SID={2})))";
  private static final String TNS_SERVICE_STRING = "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST={0})(PORT={1})))(CONNECT_DATA=(SERVICE_NAME={2})))";

  private static final String ORACLE_URL_PREFIX = "jdbc:oracle:";
  private static final String OLITE_URL_PREFIX = "jdbc:polite:";
  private static final String OLITE4_URL_PREFIX = "jdbc:polite4";
  private static final String ODBC_URL_PREFIX = "jdbc:odbc:";
  
  /**
   * Loaded at class initialization, so a missing bundle makes the class itself fail to load.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle
    ("oracle.jdeveloper.cm.ConnectionRtBundle");

  private ConnectionDescriptor m_desc;
  private Connection m_conn;
  
  // List the values of the built-in String property constants of
  // ConnectionDescriptor; these are not passed on as JDBC properties.
  private static final Set BUILT_IN_PROPS = new HashSet();
  static
  {
    try
    {
      Class c = ConnectionDescriptor.class;
      // getDeclaredFields also returns non-public and instance fields, which the checks below must
      // screen out.
      Field[] fields = c.getDeclaredFields();
      for (Field fld : fields)
      {
        int mods = fld.getModifiers();
        // A field is skipped only when it has none of the three modifiers, so having any one of
        // them lets it through to the type check.
        if ((mods & (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)) == 0)
        {
          // none of public, static or final
          continue;
        }
        if (String.class.equals(fld.getType()))
        {
          // get(null) reads a static field's value; on an instance field it throws, which ends
          // collection at that point.
          String name = (String)fld.get(null);
          BUILT_IN_PROPS.add(name);
        }
      }
    }
    catch (Exception ex)
    {
      // ignored; the set keeps what was collected so far
    }
  }
}
