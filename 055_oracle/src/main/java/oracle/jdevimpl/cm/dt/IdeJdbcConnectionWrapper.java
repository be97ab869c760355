package oracle.jdevimpl.cm.dt;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.ide.Ide;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectInfoPrompter;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.JdbcConnectionWrapper;

/**
 * JDBC connection wrapper that loads drivers through the custom driver
 * class loaders and sets the v$session properties.
 */
public class IdeJdbcConnectionWrapper extends JdbcConnectionWrapper
{
  /**
   * Resource bundle for error messages.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle(
    "oracle.jdeveloper.cm.ConnectionRtBundle" );

  public IdeJdbcConnectionWrapper( ConnectionDescriptor desc,
                                ConnectInfoPrompter prompt,
                                ConnectionManager connManager )
    throws CMException
  {
    super( desc, prompt, connManager );
  }

  /**
   * Sets the v$session identification properties, each overridable by a system property:
   * jdbc.terminal, jdbc.machine, user.name, jdbc.program, jdbc.pid. A value that cannot be
   * determined is "UNKNOWN".
   */
  protected Connection createConnectionImpl( String driverClass,
  String url,
  Properties jdbcProps )
  throws ClassNotFoundException, IllegalAccessException,
  InstantiationException, SQLException
  {
    // Get the custom classloader for the given driver.
    ClassLoader cl = JdbcClassLoaderFactory.getClassLoader( driverClass );

    // Use that loader to load the driver, or just use the default one.
    Class cls = ( cl != null ? Class.forName( driverClass, true, cl ) :
                  Class.forName( driverClass ) );

    // Get the database driver for the given driverclass
    Driver driver = (Driver)cls.newInstance();

    String terminal = System.getProperty( "jdbc.terminal", "UNKNOWN" );
    String machine = "UNKNOWN";
    try
    {
      // The host lookup runs even when jdbc.machine is set, because it is the default argument; if
      // it throws, machine stays "UNKNOWN".
      machine = System.getProperty( "jdbc.machine",
                                    InetAddress.getLocalHost().getHostName() );
    }
    catch( Exception e )
    {
      //just deal with the initialization value
    }

    String osuser = System.getProperty( "user.name", "UNKNOWN" );
    String program = System.getProperty( "jdbc.program",
                                         Ide.getProgramShortName() );

    // The PID lookup can be disabled, and is skipped on the OJVM client VM.
    String pidDefault = "UNKNOWN";
    String jvm = System.getProperty( "java.vm.name" );
    // Setting disablePIDCheck to any value skips the lookup.
    if ( System.getProperty("disablePIDCheck") == null && ( jvm == null || !jvm.equals( "OJVM Client VM" ) ) )
    {
      // The runtime name is usually "pid@host", e.g. "12345@myhost", and is passed whole.
      pidDefault = ManagementFactory.getRuntimeMXBean().getName();
    }

    String process = System.getProperty( "jdbc.pid", pidDefault );

    // These overwrite any same-named values already in jdbcProps.
    jdbcProps.setProperty( "v$session.terminal", terminal );
    jdbcProps.setProperty( "v$session.machine", machine );
    jdbcProps.setProperty( "v$session.osuser", osuser );
    jdbcProps.setProperty( "v$session.program", program );
    jdbcProps.setProperty( "v$session.process", process );

    // Create the connection for our driver.
    Connection conn = driver.connect( url, jdbcProps );

    // SQLState "08001" marks a connection that could not be established.
    if ( conn == null )
    {
      // A driver returns null if it does not accept the URL.
      throw new SQLException( bundle.getString( "ERROR_INVALID_URL" ),
                              "08001" );
    }

    return conn;
  }
}
