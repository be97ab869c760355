package oracle.javatools.db.timesten;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.JdbcDatabase;

/**
 * Recognises a connection to a TimesTen database by the product name its
 * driver reports, and serves it with the generic JDBC provider, which reads
 * the database through the driver's metadata.
 */
public class TimesTenDatabaseFactory extends DatabaseFactory.DatabaseCreator
{
  protected Database createDatabaseImpl(String connName, Connection conn)
  {
    if (conn != null)
    {
      try
      {
        String dbName = conn.getMetaData().getDatabaseProductName();
        if (dbName != null && dbName.indexOf("TimesTen") > -1)
          return new JdbcDatabase(connName, conn);
      }
      catch (SQLException sqlx)
      {
      }
    }
    return null;
  }

  protected DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass)
  {
    return null;
  }
}
