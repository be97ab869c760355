/*
 * Chooses and builds the Sybase database implementation for a JDBC connection by reading the
 * driver and product names from its metadata, and lazily hands out one descriptor per product
 * kind. Construction registers the base, Anywhere and Enterprise data type providers with the
 * shared DataTypeRegistry before any database object is made.
 */
package oracle.javatools.db.sybase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.datatypes.DataTypeRegistry;

/**
 * Sybase database factory.
 * <p>Instantiates AdaptiveServerEnterpriseDatabase or AdaptiveServerAnywhereDatabase instances.</p>
 * 
*/
public class AdaptiveServerDatabaseFactory extends DatabaseFactory.DatabaseCreator
{
	
	/**
	 * Created on first request, then reused for every later call.
	 */
	private DatabaseDescriptor m_anywhereDesc;
	private DatabaseDescriptor m_enterpriseDesc;
	
	public
	AdaptiveServerDatabaseFactory()
	{
		super();
		
		DataTypeRegistry dtr = DataTypeRegistry.getInstance();
		dtr.registerProvider(new AdaptiveServerDatabaseImpl.Registerer(),AdaptiveServerDatabaseImpl.class);
		dtr.registerProvider(new AdaptiveServerAnywhereDatabaseImpl.Registerer(),AdaptiveServerAnywhereDatabaseImpl.class);
		dtr.registerProvider(new AdaptiveServerEnterpriseDatabaseImpl.Registerer(),AdaptiveServerEnterpriseDatabaseImpl.class);
	}
	
	protected Database createDatabaseImpl(String connName,Connection conn)
	{
		// Anywhere is tested first, because a Sybase driver on an Anywhere product also passes the
		// Enterprise test. Returns null when neither test matches, including for a null
		// connection.
		if (isAnywhere(conn))return new AdaptiveServerAnywhereDatabaseImpl(connName, conn);
		else if (isEnterprise(conn))return new AdaptiveServerEnterpriseDatabaseImpl(connName, conn);
		return null;
	}
	
	private boolean isAnywhere(Connection conn)
	{
		if (conn != null)
		{
			// A metadata failure is swallowed and counts as no match.
			try
			{
				DatabaseMetaData dmd = conn.getMetaData();
				String driverName = dmd.getDriverName();
				String dbName = dmd.getDatabaseProductName();
				if ((driverName.indexOf("Sybase") > -1) && (dbName.indexOf("Anywhere") > -1))return true;
			}
			catch (SQLException sqlx)
			{
			}
		}
		return false;
	}
	
	private boolean isEnterprise(Connection conn)
	{
		if (conn != null)
		{
			try
			{
				DatabaseMetaData dmd = conn.getMetaData();
				String driverName = dmd.getDriverName();
				String dbName = dmd.getDatabaseProductName();
				// Unlike isAnywhere, either condition suffices here, so a Sybase driver name alone
				// is enough.
				if ((driverName.indexOf("Sybase") > -1) || (dbName.indexOf("Adaptive Server Enterprise") > -1))return true;
			}
			catch (SQLException sqlx)
			{
			}
		}
		return false;
	}

	protected DatabaseDescriptor getDatabaseDescriptorImpl(Class providerClass)
	{
		if (AdaptiveServerAnywhereDatabase.class.isAssignableFrom(providerClass))
		{
			if (m_anywhereDesc == null) 
				m_anywhereDesc = new AdaptiveServerAnywhereDescriptor();
			return m_anywhereDesc;
		}
		else if (AdaptiveServerEnterpriseDatabase.class.isAssignableFrom(providerClass))
		{
			if (m_enterpriseDesc == null) 
				m_enterpriseDesc = new AdaptiveServerEnterpriseDescriptor();
			return m_enterpriseDesc;
		}
		return null;
	}
}
