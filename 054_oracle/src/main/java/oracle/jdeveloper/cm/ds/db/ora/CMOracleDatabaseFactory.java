package oracle.jdeveloper.cm.ds.db.ora;

import java.sql.Connection;

import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ds.db.DatabaseFactory;
import oracle.jdeveloper.cm.ds.db.insight.InsightableDatabase;
import oracle.jdevimpl.cm.ds.db.insight.InsightableOracleDatabase;

/**
 * <p>
 * Implements the retrieval of a Database given a JDeveloper Connection.
 * Database creation is delegated to the {@link OracleDatabaseFactory}.
 * </p>
 * <p/>
 * @see oracle.jdeveloper.cm.ds.db.DatabaseFactory
 */
@SuppressWarnings("deprecation")
public class CMOracleDatabaseFactory extends DatabaseFactory
{
    // --- Instance variables
    private OracleDatabaseFactory m_delegate;

    // -- Initialize fields function

    private void initFields()
    {
        // All database creation and descriptor lookups go through this shared factory instance.
        m_delegate = OracleDatabaseFactory.getInstance();
    }
    
    /**
     * Creates a CMOracleDatabaseFactory.
     */
    public CMOracleDatabaseFactory()
    {
        initFields();
    }
    
    /**
     * Creates a database object.
     *
     * @param sourceName The CM DatabaseProvider connection name.
     * @param conn A database connection, or null.  If null, a connection is obtained for the named source.
     * @return Database (Oracle)
     * @throws DBException If the connection cannot be obtained or the database cannot be created.
     */
    protected Database createDatabaseImpl(final String sourceName,
                                          Connection conn)
            throws DBException
    {
        // When no connection is supplied, one is looked up by source name before delegating. A
        // failed lookup surfaces as a DBException.
        if (conn == null)
        {
            try
            {
                conn = getConnection(sourceName);
            }
            catch (CMException e)
            {
                // The CMException is unwrapped so that the DBException carries the underlying
                // failure. When nothing is wrapped, the CMException itself becomes the cause.
                Exception ex = e.unwrap();
                DBException cause = new DBException(ex == null ? e : ex);
                throw cause;
            }
        }
        return m_delegate.createDatabaseImpl(sourceName, conn);
    }

    /**
     * Creates a InsightableDatabase for the given database object.
     * 
     * @param db the database
     * @return InsightableOracleDatabase the insightableDatabase for the given database, or null
     * @throws DBException
     */
    @Override
    protected InsightableDatabase createInsightableDatabaseImpl(Database db)
            throws DBException
    {
        //Create an insightableDatabase only when the database is instance of OracleDatabase
        if(db instanceof OracleDatabase){
            return new InsightableOracleDatabase((OracleDatabase) db);
        }
        // Only Oracle databases get insight support. Any other database yields null, which callers
        // must handle.
        return null;
    }
    
    protected DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass)
    {
        // Descriptors come from the delegate unchanged.
        return m_delegate.getDatabaseDescriptorImpl(providerClass);
    }

}
