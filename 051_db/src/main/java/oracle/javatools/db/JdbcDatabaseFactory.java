package oracle.javatools.db;

import java.sql.Connection;

/**
 * Creator for the generic JDBC wrapper. It supplies no DatabaseDescriptor for any provider class.
 */
class JdbcDatabaseFactory extends DatabaseFactory.DatabaseCreator {

  /**
   * Create a new JDBC database instance.
   */
  protected Database createDatabaseImpl(String name, Connection conn) throws DBException {
    return new JdbcDatabase(name, conn);
  }

  /**
   * Get the descriptor.
   */
  protected DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass) {
    return null;
  }
  
}
