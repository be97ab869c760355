package oracle.javatools.db.informix;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.datatypes.DataTypeRegistry;

/**
 * The DatabaseCreator that creates database objects based on the
 * {@link InformixDatabase} interface.
 *
 */
public class InformixDynamicServerFactory extends DatabaseFactory.DatabaseCreator
{

  /**
   * Registering in the constructor makes the Informix types known to the registry as soon as this
   * creator exists, for both the base class and the dynamic server class.
   */
  public InformixDynamicServerFactory()
  {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider( new InformixDatabaseImpl.Registerer(),
                          InformixDatabaseImpl.class);
    dtr.registerProvider( new InformixDynamicServerImpl.Registerer(),
                          InformixDynamicServerImpl.class);
  }

  @Override
  protected Database createDatabaseImpl(String connName, Connection conn)
  {
    // A null or non-Informix connection yields null rather than a database.
    if (isInformixConnection(conn))
    {
      return new InformixDynamicServerImpl(connName, conn);
    }
    return null;
  }

  /**
   * Determine if the given connection is for an Informix database
   * 
   * @param conn  the connection, may be null
   * @return  true, if the connection is to an Informix database
   */
  protected boolean isInformixConnection(Connection conn) 
  {
    if (conn != null)
    {
      try
      {
        DatabaseMetaData dmd = conn.getMetaData();
        String driverName = dmd.getDriverName();
        // Case-sensitive substring match on the driver name; a SQLException while reading metadata
        // is treated as not Informix.
        if (driverName.indexOf("Informix") > -1) 
          return true;
      }
      catch (SQLException sqlx)
      {
        // Ignore
      }
    }
    return false;
  }
  
  private DatabaseDescriptor m_descriptor;
  @Override
  protected DatabaseDescriptor getDatabaseDescriptorImpl(Class  providerClass)
  {
    if (InformixDatabase.class.isAssignableFrom(providerClass))
    {
      // Created on first request and then shared by every provider class assignable to
      // InformixDatabase.
      if (m_descriptor == null)
      {
        m_descriptor = new InformixDynamicServerDescriptor();
      }
      return m_descriptor;
    }
    else
    {
      return null;
    }
  }
}
