package oracle.javatools.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Subclass of DBObjectBuilder for building Direct JDBC objects
 */
public abstract class DMDBuilder extends AbstractDBObjectBuilder {
    private JdbcDatabase _db;
  	private String _catalog;
    private String _driverName;

    /**
     * Create a new builder for JDBC objects, optional catalog Specified
     * @param db   Direct JDBC Database
     * @param catalog Catalog we are creating objects for.
     * @param type Type to create
     */
    protected DMDBuilder(JdbcDatabase db, String catalog, String type) {
        // The catalog may be null when none is specified.
        super(db, type);
	_db=db;
	_catalog=catalog;
    }

  /**
   * Get the database we are running against.
   * @return the JdbcDatabase we are running against.
   */
    public JdbcDatabase getDatabase() {return _db;}

    /**
     * Helper to getConnection
     * @return the Jdbc Connection
     */
    public Connection getConnection() {return _db.getConnection();}

    /**
     * Whether we are using schema
     * @return whether we are using schema
     */
    public boolean isUseSchema() {
        return _db.isUseSchema();
    }

    /**
     * Get the catalog
     * @return catalog
     */
    public String getCatalog() {
      return _catalog;
    }

    /**
     * Cached _driverName
     * @return driverName
     */
    public String _getDriverName() {
        // A failed metadata lookup leaves the cache null, so the next call queries the connection
        // again. Callers can receive null.
        if (_driverName==null) {
          try {_driverName=getConnection().getMetaData().getDriverName();} catch (SQLException e){}
        }
        return _driverName;
    }

    /**
     * Subclasses override this to load object details. The base does nothing.
     */
    protected void fillInObject(SchemaObject object) throws DBException {
       // Generic no-op implementation
    }

}
