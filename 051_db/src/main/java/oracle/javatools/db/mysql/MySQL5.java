package oracle.javatools.db.mysql;

import java.sql.Connection;

/**
 * Database class for MySQL 5
 *
 */
public class MySQL5 extends MySQLDatabaseImpl{
    
    /**
     * Construct a new database.
     * @param name the database name, or null if its unknown or non-existent
     * @param conn a connection to the database.
     */
    public MySQL5(String name,Connection conn){
        // The factory builds this class for servers whose major version is 5 or higher.
        super(name,conn);
    }
}
