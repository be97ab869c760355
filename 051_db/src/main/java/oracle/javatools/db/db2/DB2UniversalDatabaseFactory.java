package oracle.javatools.db.db2;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.mysql.MySQLDatabaseDescriptor;

/**
 * DB2 Universal JDBC Database Factory
 *
 */
public class DB2UniversalDatabaseFactory extends DatabaseFactory.DatabaseCreator{

    /**
     * Created on first request, then returned for every matching provider class.
     */
    private DatabaseDescriptor m_descriptor;

    /**
     * Registering here makes the DB2 types available in the DataTypeRegistry before any
     * DB2UniversalDatabaseImpl exists.
     */
    public DB2UniversalDatabaseFactory() {
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        dtr.registerProvider(new DB2UniversalDatabaseImpl.Registerer(),
                             DB2UniversalDatabaseImpl.class);
    }

    /**
     * Create a DB2Universal database instance.
     * <p>
     * <b>Conversion</b> This method will create a DB2Universal database
     * instance if the specified connection is a DB2 connection.
     * Otherwise, <tt>null</tt> is returned.
     *
     * @return A new database instance or <tt>null</tt>.
     * @see oracle.javatools.db.DatabaseFactory.DatabaseCreator#createDatabaseImpl(java.lang.String, java.sql.Connection)
     */
    @Override
    protected Database createDatabaseImpl(String connName, Connection conn) {
        if (isDB2UniversalConnection(conn)) {
            return new DB2UniversalDatabaseImpl(connName, conn);
        }
        return null;
    }

    /**
     * Determines if the connection is a DB2Universal connection by checking
     * whether the driver name contains "DB2".
     */
    protected boolean isDB2UniversalConnection(Connection conn) {

        // A null connection, or a SQLException while reading metadata, yields false rather than an
        // exception.
        if (conn != null) {
            try {
                final DatabaseMetaData dmd = conn.getMetaData();

                String driverName = dmd.getDriverName();

                // The match is case-sensitive and can sit anywhere in the name: "My DB2 Driver"
                // matches, "db2 driver" does not.
                if(driverName.indexOf("DB2") > -1){
                    return true;
                }
            } catch (SQLException sqlx) {
                // Ignore exception.
            }

        }

        return false;
    }

    /**
     * Return the descriptor for the db2-universal database.
     * <p>
     * <b>Conversion</b> This method will return the database descriptor for
     * a database if the specified provider class is supported by this
     * database model. Otherwise, <tt>null</tt> is returned.
     *
     * @return The database descriptor or <tt>null</tt>.
     * @see DatabaseFactory.DatabaseCreator#getDatabaseDescriptorImpl(java.lang.Class)
     */
    @Override
    protected DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass) {
        // Any subtype of DB2UniversalDatabase gets the same cached descriptor; every other class
        // gets null.
        if (DB2UniversalDatabase.class.isAssignableFrom(providerClass)) {
            if (m_descriptor == null)
                m_descriptor = new MySQLDatabaseDescriptor();
            return m_descriptor;
        }
        return null;
    }
}
