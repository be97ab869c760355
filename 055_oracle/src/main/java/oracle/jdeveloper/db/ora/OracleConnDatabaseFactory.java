package oracle.jdeveloper.db.ora;

import java.sql.Connection;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DatabaseFactory;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.JdbcConnectionFactory;

/**
 * Factory for creating Oracle database connections via the JCM.
 * Uses the JdbcConnectionFactory singleton in order to get a new connection.
 */
public class OracleConnDatabaseFactory
  implements DatabaseFactory.ConnectionCreator
{
  //
  // public API
  //
  
  public OracleConnDatabaseFactory()
  {
    super();
  }
  
  public Connection createConnectionImpl( final String connName )
    throws DBException
  {
    try
    {
      JdbcConnectionFactory cf = JdbcConnectionFactory.getInstance();
      // Each call gets a new, uncached connection, which the caller must close.
      return cf.createConnection( connName );
    }
    catch( CMException ex )
    {
      // Report the underlying cause when there is one, otherwise the CMException itself.
      Exception unwrapped = ex.unwrap();
      throw new DBException( unwrapped == null ? (Exception)ex : unwrapped );
    }
  }
}
