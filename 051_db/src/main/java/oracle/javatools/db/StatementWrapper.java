package oracle.javatools.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

/**
 * This class wraps a <code>java.sql.Statement</code> object or statement
 * preparation and allows the statement's creation and use to be
 * tracked. An optional identifier may be set to help users track these
 * objects.
 */
public class StatementWrapper
{
  /**
   * Lifecycle: getStatement creates the Statement, execute runs it, and close closes it and tells
   * the listeners the query finished.
   */
  private Database m_db;
  private String m_identifier;
  private Statement m_stmt;
  private String m_statement;
  private long m_millis;

  private StatementWrapper()
  {
  }

  /**
   * Basic constructor.
   * 
   * @param db The database this statement operates on.
   * @param statement The statement.
   */
  public StatementWrapper(Database db, String statement)
  {
    m_db = db;
    m_statement = statement;
  }

  /**
   * Returns the statement.
   * 
   * @return The statement.
   */
  protected final String getStatementString()
  {
    return m_statement;
  }
  
  /**
   * Get the statement text that will be included in the log message when a DBSQLException
   * is thrown from execute before or while executed.
   * By default this method returns {@link #getStatementString()}. Override this  method
   * if you don't want to use that text. For example, you may want to
   * add actual parameter values for queries that use parameter placeholders (?) to show
   * the actual query executed. Another example are large lob literals that can make the
   * log file huge.
   * 
   * @return the query text for a log message
   */
  protected String getStatementTextForLog()
  {
    return m_statement;
  }

  /**
   * Creates and returns a <code>Statement</code> object based on this
   * object's connection. If a <code>Statement</code> object has
   * not yet been created, one is created. 
   * 
   * @return The created <code>Statement</code> object.
   */
  public final Statement getStatement()
    throws SQLException
  {
    // The Statement is created once and reused by every later call.
    if (m_stmt == null)
    {
      m_stmt = createStatment();
    }

    return (m_stmt);
  }
  
  /**
   * creates a statement from the databases connection.
   * By default just calls createStatement on the connection and returns
   * that. Override if you need a different kind of statement object e.g. a CallableStatement
   * or a PreparedStatement.
   * @return The <code>Statement</code> object that will be used to execute the statement.
   * @throws SQLException when the statement could not be created
   */
  protected Statement createStatment() throws SQLException
  {
    Connection conn = m_db.getConnection();
    return conn.createStatement();
  }

  /**
   * Executes the string returned by calling {@link #getStatementString() } on the
   * statement previously created by {@link #getStatement() }.
   * 
   * @return <code>true</code> if statement should be creating result set, 
   *  <code>false</code> if statement updated tables or created objects.
   * @throws SQLException from statement execution
   */
  public boolean execute()
  throws SQLException
  {
    // execute does not create the Statement, so getStatement must have been called first. The
    // trace and listeners run before execution, so the timing includes it.
    sqlTrace(m_db.getConnectionName(), m_statement);
    queryStarted();
    return (m_stmt.execute(m_statement));
  }
  
  /**
   * Closes the underlying <code>Statement</code> object if it exists.
   */
  public void close()
  {
    // Errors while closing are dropped, so the finished listeners and the timing log still run.
    if (m_stmt != null)
    {
      try
      {
        m_stmt.close();
      }
      catch (Exception ex)
      {
      }
    }
    if (m_millis != 0)
    {
      queryFinished();
    }
  }

  /**
   * Returns the identifier assigned to this object.  This value
   * is optional and may be <code>null</code>.
   * @return the wrapper identifier
   */
  public final String getIdentifier()
  {
    return(m_identifier);
  }

  /**
   * Set an identifier for this statment wrapper. May be used for logging and identification
   * purposes.
   * @param identifier the identifier to set
   */
  public final void setIdentifier(String identifier)
  {
    m_identifier = identifier;
  }

  /**
   * Returns the database this statement operates on.
   * 
   * @return The database.
   */
  public final Database getDatabase()
  {
    return m_db;
  }

  /**
   * Sets the database this statement operates on.
   * 
   * @param db The database.
   */
  protected final void setDatabase(Database db)
  {
    m_db = db;
  }

  /**
   * Converts a SQLException into a DBException and calls on the utility to log the
   * stack trace.
   * @param sqe the SQLException that was thrown.
   * @throws DBException the converted SQLException.
   */
  public final void throwDBException(SQLException sqe)
  throws DBException
  {
    throwDBException(null, sqe);
  }

  /**
   * Converts a SQLException into a DBException and calls on the utility to log the
   * stack trace.
   * @param obj the object related to the SQLException.
   * @param sqe the SQLException that was thrown.
   * @throws DBException the converted SQLException.
   */
  public final void throwDBException(DBObject obj, SQLException sqe)
  throws DBException
  {
    DBUtil.logStackTrace(sqe);
    // Always throws. The log text comes from the overridable getStatementTextForLog, so subclasses
    // can expand or shorten it.
    throw new DBSQLException(obj, this.getStatementTextForLog(), sqe);
  }

  /**
   * Calls to {@link Listener#queryStarted(StatementWrapper)} for all registered
   * listeners.
   * Logs the current time for purposes of calculating the time to process the 
   * query. 
   */
  protected final void queryStarted()
  {
    // The start time is taken before the listeners run, so time spent in listeners counts toward
    // the logged duration.
    m_millis = System.currentTimeMillis();
    if (s_listeners != null)
    {
      for (Listener list : s_listeners)
      {
        // A failing listener is logged and skipped, so the other listeners and the query still go
        // ahead.
        try
        {
          list.queryStarted(this);
        }
        catch(Exception e)
        {
          DBUtil.logStackTrace(e);
        }
      }
    }
  }

  protected final void queryFinished()
  {
    if (s_listeners != null)
    {
      for (Listener list : s_listeners)
      {
        try
        {
          list.queryFinished(this);
        }
        catch(Exception e)
        {
          DBUtil.logStackTrace(e);
        }
      }
    }
    // Time since queryStarted. It is reset to 0 so the next run starts fresh.
    long millis = System.currentTimeMillis() - m_millis;
    m_millis = 0;
    DBUtil.getLogger().log(Level.FINE, "Executing query, and processing results took {0}ms",
                    Long.toString(millis));
  }
  /**
   * Static, so it is shared by all wrappers. It is created by the first addListener call.
   */
  private static volatile Collection<Listener> s_listeners;

  /**
   * Add a Listener to be notified immediately before a
   * statement's query is to start executing.
   * @param l the listener to add
   */
  public final static synchronized void addListener(Listener l)
  {
    // A null listener is ignored. Adding the same listener twice means it is notified twice, and
    // each removeListener call removes only one of those entries.
    if (l != null)
    {
      if (s_listeners == null)
        s_listeners = new CopyOnWriteArrayList<Listener>();
      s_listeners.add(l);
    }
  }

  /**
   * Removes a listener previously added by calling {@link #addListener(StatementWrapper.Listener)}.
   * @param l the listener to remove
   * @return true if the removed listener had been registered for change notification, false otherwise
   */
  public final static synchronized boolean removeListener(Listener l)
  {
    return s_listeners != null && s_listeners.remove(l);
  }
  /**
   * Listener on StatementWrapper class. Registering a listener will
   * cause all StatementWrappers to execute these methods on the same thread in which
   * executing and closing a statement is done.
   */
  public interface Listener
  {
    /**
     * StatementWrapper calls this method immediately before
     * a query from {@link StatementWrapper#execute()} starts executing 
     * @param statement the statement wrapper
     */
    public void queryStarted(StatementWrapper statement);
    
    /**
     * StatementWrapper calls this method when {@link StatementWrapper#close()} has been called
     * @param statement the closed statement
     */
    public void queryFinished(StatementWrapper statement);
  }

  /**
   * Each param replaces the next '?' from the left. Example: "a = ? and b = ?" with params (1,
   * null) becomes "a = '1' and b = <null>", with binds "'1', <null>, ". Params beyond the
   * placeholders are left out of both.
   */
  public static final void sqlTrace(String dbName, String query, Object... params)
  {
    StringBuilder paramList = null;
    // Calling with no params passes an empty array, not null, so the binds print as empty text
    // rather than "none".
    if (params != null)
    {
      paramList = new StringBuilder();
      for (int i = 0; i < params.length; ++i)
      {
        // A '?' inside a quoted literal, or inside a value already put in, is also treated as a
        // placeholder.
        int index = query.indexOf('?');
        if (index >= 0)
        {
          String param = params[i] == null? "<null>": "'"+ params[i] + "'";
          query = query.substring(0, index) + param + query.substring(index + 1);
          paramList.append(param).append(", ");
        }
      }
    }
    DBUtil.getSQLLog().trace("{0}:\n{1}", new Object[]{dbName, query});
    DBUtil.getLogger().log(Level.INFO, "{0}:\n{1}\nBinds used: {2}", 
                           new Object[]{dbName, query, paramList == null? "none": paramList});
  }
}
