package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.net.URL;

import oracle.ide.Addin;
import oracle.ide.ExtensionRegistry;
import oracle.ide.config.ClientSetting;
import oracle.ideri.util.Product;
import oracle.javatools.db.DatabaseFactory;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;
import oracle.jdeveloper.db.CADatabaseFactory;
import oracle.jdeveloper.db.ora.OracleConnDatabaseFactory;
import oracle.jdevimpl.cm.dt.config.DriverOptions;

/**
 * Sets up Database Connection resources in the Connection Manager.
 * Connections are stored in the IDEConnections.xml file.
 *
 */

public class DatabaseConnectionsAddin implements Addin
{
  public static final String EXTENSION_ID  = "oracle.jdeveloper.db.connection";

  public static final String DB_CONNECTION_PROPERTIES_FILE = "JDevDBConnections.properties";

  /**
   * The default XML file in which database (and other) connection info is
   * stored.
   */
  public static final String CM_CONNECTIONS_FILE = "IDEConnections.xml";

  /**
   * Standard Addin initialize method.
   */
  public void initialize()
  {
    ClientSetting ideSettings = ClientSetting.findOrCreate( DatabaseConnectionsAddin.EXTENSION_ID );
    // Default driver options are created only when none are stored, so saved settings are kept.
    if( !ideSettings.hasData( "DriverOptions" ) )
      ideSettings.putData( "DriverOptions", new DriverOptions() );

    // Register the Oracle DB connection creator
    DatabaseFactory.registerConnectionCreator(
      new OracleConnDatabaseFactory() );

    // Register the CA connection creator
    DatabaseFactory.registerConnectionCreator(
      new CADatabaseFactory() );

    // After this, every add, remove or edit is written to IDEConnections.xml in this extension's
    // system directory.
    ConnectionManager cm = ConnectionManager.getInstance();
    cm.addConnectionListener( new ConnectionsListener() );

    ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
    URL url = er.getSystemDirectory( DatabaseConnectionsAddin.EXTENSION_ID );
    // The same path ConnectionsListener writes to, so loading and saving share one file.
    File propertiesFile = new File(url.getPath(), CM_CONNECTIONS_FILE);
    DefaultConnectionStore dc = new DefaultConnectionStore( propertiesFile.getAbsolutePath(), true );
    cm.setConnectionStore(dc);

    // In this product the default prompter is cleared and JDevDBConnections.properties supplies
    // the connection types; otherwise neither is set here.
    if ( Product.isRaptor() )
    {
      cm.setDefaultPrompter( null );
      cm.setConnectionTypesProperties( DB_CONNECTION_PROPERTIES_FILE );
    }
  }
}
