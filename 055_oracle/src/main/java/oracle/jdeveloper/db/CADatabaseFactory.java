package oracle.jdeveloper.db;

import java.sql.Connection;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DatabaseFactory;

/**
 * Factory for creating connections via the Connections View "conns" : CA
 * type connection names. CA connections are not supported, so no connection
 * is ever created.
 *
 */
public class CADatabaseFactory
         implements DatabaseFactory.ConnectionCreator {

    
    public CADatabaseFactory() {
        super();
    }

    /**
     * Always null, so names of this type never yield a connection.
     */
    public Connection createConnectionImpl( final String connName
                                          ) throws DBException {
        return null;
    }
}
