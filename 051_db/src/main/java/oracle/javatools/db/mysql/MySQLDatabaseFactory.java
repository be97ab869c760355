/*
 * Builds MySQL database objects from a JDBC connection, picking the class from the product name
 * and major version, and hands out one cached descriptor for MySQL providers. Creating the factory
 * registers the MySQL data types with the shared DataTypeRegistry.
 */
package oracle.javatools.db.mysql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.datatypes.DataTypeRegistry;

public class MySQLDatabaseFactory extends DatabaseFactory.DatabaseCreator{
    private DatabaseDescriptor m_descriptor;
    
    public MySQLDatabaseFactory(){
        // Register custom provider.
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        // Registration runs in the constructor, so every factory instance registers a new
        // Registerer for MySQLDatabaseImpl.
        dtr.registerProvider(new MySQLDatabaseImpl.Registerer(), MySQLDatabaseImpl.class);
    }
    
    protected Database createDatabaseImpl(String connName,Connection conn){
        // getType returns -1 for a null, non-MySQL or failing connection, which reaches the
        // default branch and yields null.
        int type = getType(conn);
        switch(type){
            case MySQLDatabase.MYSQL_TYPE:
                return new MySQLDatabaseImpl(connName,conn);
            case MySQLDatabase.MYSQL5_TYPE:
                return new MySQL5(connName,conn);
            default:
                return null;
        }
    }
    
    protected int getType(Connection conn){
        if(conn != null){
            try {
                DatabaseMetaData dmd = conn.getMetaData();
                String dbName = dmd.getDatabaseProductName();
                // The product name must start with "MySQL". A major version of 5 or more, for
                // example 5 or 8, gives MYSQL5_TYPE, and 4 gives MYSQL_TYPE.
                if(dbName.startsWith("MySQL")){
                    int majorVersion = dmd.getDatabaseMajorVersion();
                    if(majorVersion >= 5){
                        return MySQLDatabase.MYSQL5_TYPE;
                    }
                    else{
                        return MySQLDatabase.MYSQL_TYPE;
                    }
                }
            } 
            catch (SQLException sqlx) {
            }
        }
        // A null connection, a product name not starting with "MySQL", or an SQLException from the
        // metadata calls all end here.
        return -1;
    }
    
    protected DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass){
        if(MySQLDatabase.class.isAssignableFrom(providerClass)){
            // The descriptor is created on first request and reused by every later call for any
            // class assignable to MySQLDatabase. Other classes get null.
            if(m_descriptor == null){
                m_descriptor = new MySQLDatabaseDescriptor();
            }
            return m_descriptor;
        }
        return null;
    }
}
