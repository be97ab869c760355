package oracle.jdeveloper.cm.ds.db;

import java.sql.Connection;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProviderFactory;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;
import oracle.jdeveloper.cm.JdbcConnectionWrapper;
import oracle.jdeveloper.cm.ds.db.insight.InsightableDatabase;

/**
 * Makes the Database of a named connection of the ConnectionManager. Each
 * kind of database has a factory; registered factories are asked in turn,
 * through the database provider factory, for the database of a connection
 * and for its insight.
 */
public abstract class DatabaseFactory extends oracle.javatools.db.DatabaseFactory.DatabaseCreator
{
  private static final List<DatabaseFactory> s_factories = new ArrayList<DatabaseFactory>();

  /**
   * Adds a factory to those asked.
   */
  public static synchronized void registerFactory(DatabaseFactory factory)
  {
    s_factories.add(factory);
    DBObjectProviderFactory.registerFactory(factory);
  }

  /**
   * The database of the named connection, opening the connection if needed.
   */
  public static Database createDatabase(String connName) throws CMException
  {
    return createDatabase(connName, null);
  }

  /**
   * The database of the named connection over the connection given (opened
   * when null); the one made before for the name is reused.
   */
  public static Database createDatabase(String connName, Connection conn) throws CMException
  {
    try
    {
      return oracle.javatools.db.DatabaseFactory.findOrCreateDatabase(connName, conn);
    }
    catch (DBException e)
    {
      throw new CMException(e);
    }
  }

  /**
   * Insight for the database, from the first factory that offers it, or null.
   */
  public static InsightableDatabase createInsightableDatabase(Database db) throws DBException
  {
    List<DatabaseFactory> factories;
    synchronized (DatabaseFactory.class)
    {
      factories = new ArrayList<DatabaseFactory>(s_factories);
    }
    for (DatabaseFactory factory : factories)
    {
      InsightableDatabase idb = factory.createInsightableDatabaseImpl(db);
      if (idb != null)
      {
        return idb;
      }
    }
    return null;
  }

  public static DatabaseDescriptor getDatabaseDescriptor(Class providerClass)
  {
    return oracle.javatools.db.DatabaseFactory.getDatabaseDescriptor(providerClass);
  }

  /**
   * Insight for a database of this factory's kind, or null.
   */
  protected InsightableDatabase createInsightableDatabaseImpl(Database db) throws DBException
  {
    return null;
  }

  /**
   * Opens the JDBC connection of the named connection.
   */
  protected Connection getConnection(String sourceName) throws CMException
  {
    ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(sourceName);
    Object conn = wrapper.getPresentation(JdbcConnectionWrapper.JDBC_PRESENTATION);
    if (!(conn instanceof Connection))
    {
      throw new CMException("No JDBC connection for " + sourceName);
    }
    return (Connection)conn;
  }
}
