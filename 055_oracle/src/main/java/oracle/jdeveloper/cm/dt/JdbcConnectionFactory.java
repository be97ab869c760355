package oracle.jdeveloper.cm.dt;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.feedback.FeedbackManager;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectInfoPrompter;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

/**
 * This class is responsible for providing connections for the Data Tools
 * components. This wraps the CM.
 */
public final class JdbcConnectionFactory
    implements ConnectionListener
{
  /**
   * Map from connection name to ConnectionInfo objects.
   */
  private Map<String,ConnectionInfo> s_conns;
  /**
   * The ConnectInfoPrompter to prompt user for info just before getting connection.
   */
  private ConnectInfoPrompter s_prompt;
  /**
   * Created on the first call to getInstance, under the class lock.
   */
  private static JdbcConnectionFactory INSTANCE;

  private void initFields()
  {
    s_conns = new HashMap<String,ConnectionInfo>();
  }

  /**
   * Synchronized so two first callers cannot each build an instance and register two listeners
   * with the ConnectionManager.
   */
  public static synchronized JdbcConnectionFactory getInstance()
  {
    if( INSTANCE == null )
    {
      INSTANCE = new JdbcConnectionFactory();
    }
    return INSTANCE;
  }

  /**
   * Private constructor to disallow instantiation.
   */
  private JdbcConnectionFactory()
  {
    // The map must exist before this instance is registered, because every listener callback reads
    // s_conns.
    initFields();
    ConnectionManager mgr = ConnectionManager.getInstance();
    mgr.addConnectionListener( this );
  }

  /**
   * Set the class to be used to prompt user for additional connection info such
   * as passwords.
   * @param prompt
   */
  public void setPrompter( ConnectInfoPrompter prompt )
  {
    s_prompt = prompt;
  }

  /**
   * Find the connection by the specified name. Returns null if the name is
   * not known to this factory. If connection was cached, this will return
   * that connection; otherwise a new connection will be created.
   */
  public Connection findConnection( String name )
    throws CMException
  {
    // With false, a name never resolved through a create path returns null, even if the
    // ConnectionManager knows it.
    ConnectionInfo info = findConnectionInfo( name, false );
    return( info != null ) ? info.getConnection() : null;
  }

  /**
   * Find or lazily create the connection by the specified name. If connection
   * was cached, this will return that connection. If it has not been created
   * yet, then a new connection will be created.
   */
  public Connection findOrCreateConnection( String name )
    throws CMException
  {
    ConnectionInfo info = findConnectionInfo( name, true );
    return( info != null ) ? info.getConnection() : null;
  }

  /**
   * Find a ConnectionInfo by name. If the specified flag is true, then a new
   * ConnectionInfo will be created if the requested one was not found.
   */
  private ConnectionInfo findConnectionInfo( String name, boolean create )
  {
    // An unknown name yields null here; with create set, the ConnectionManager decides whether the
    // name resolves.
    ConnectionInfo info = s_conns.get( name );
    if( ( info == null ) && create )
    {
      try
      {
        ConnectionManager mgr = ConnectionManager.getInstance();
        ConnectionDescriptor desc = mgr.getConnectionDescriptor( name );
        // An unresolved name leaves the map unchanged, so the caller gets null and a later call
        // tries again.
        if( desc != null )
        {
          info = new ConnectionInfo( name, desc );
          s_conns.put( name, info );
        }
      }
      catch( IOException ex )
      {
        // The failure is reported and swallowed; the caller sees null, as for an unknown name.
        FeedbackManager.reportException
        (
          "Failed to resolve connection name:",
          ex
        );
      }
    }
    return info;
  }

  /**
   * Create a completely fresh connection. This will always create a new
   * connection, rather than return one that was cached. IMPORTANT: The caller
   * of this method is responsible for closing this connection when finished.
   * If caller forgets to close the connection, this can cause resource leaks.
   */
  public Connection createConnection( String name )
    throws CMException
  {
    // Shares the cached ConnectionInfo but bypasses its cached Connection; the prompted descriptor
    // is still reused, so the user is not asked again.
    ConnectionInfo info = findConnectionInfo( name, true );
    return( info != null ) ? info.getUniqueConnection() : null;
  }

  /**
   * Forget the cached connection specified by name, if it is known to this
   * factory.
   */
  public void closeConnection( String name )
  {
    // Clears the cached connection and prompted descriptor but keeps the entry, so the next
    // request connects and prompts again.
    ConnectionInfo info = findConnectionInfo( name, false );
    if( info != null ) info.connectionClosed();
  }

  /**
   * Internal helper to remove connection from factory given its name.
   */
  private void removeConnection( String name )
  {
    ConnectionInfo info = s_conns.get( name );
    if( info != null ) info.connectionClosed();
    s_conns.remove( name );
  }

  // -- ConnectionListener interface
  public void connectionAdded( ConnectionEvent e )
  {
    //do nothing. Will get a connection on-demand.
  }

  public void connectionRemoved( ConnectionEvent e )
  {
    // The source is the descriptor being removed; its name is the key in s_conns.
    ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
    String name = desc.getConnectionName();
    removeConnection( name );
  }

  public void connectionModified( ConnectionEvent e )
  {
    // Source is the descriptor before the edit, data the edited one; the lookup uses the old name
    // because that is the map key.
    ConnectionDescriptor orig = (ConnectionDescriptor)e.getSource();
    ConnectionDescriptor mod = (ConnectionDescriptor)e.getData();
    ConnectionInfo info = findConnectionInfo( orig.getConnectionName(), false );
    if( info != null )
    {
      info.updateDescriptor( mod );
    }
  }

  public void connectionOpened( ConnectionEvent e )
  {
    //no-op
  }

  public void connectionClosed( ConnectionEvent e )
  {
    //no-op
  }

  // -- internal ConnectionInfo class
  /**
   * Private helper class that appropriately wraps both a connection descriptor
   * and the connection for that connection descriptor.
   */
  private class ConnectionInfo
  {
    /**
     * m_origDesc is the configured descriptor; m_authDesc is the prompted copy, reused until
     * connectionClosed or updateDescriptor clears it.
     */
    private String              m_name;
    private ConnectionDescriptor m_origDesc;
    private ConnectionDescriptor m_authDesc;
    private Connection          m_conn;

    ConnectionInfo( String name, ConnectionDescriptor desc )
    {
      setName( name );
      setDescriptor( desc );
    }

    //
    // Private API
    //
    Connection getConnection()
      throws CMException
    {
      // One shared connection, created on first use and dropped by connectionClosed,
      // updateDescriptor or a different descriptor in setDescriptor.
      if( m_conn == null ) m_conn = createConnection();
      return m_conn;
    }


    Connection getUniqueConnection()
      throws CMException
    {
      return createConnection();
    }

    void setName( String name )
    {
      m_name = name;
    }

    void setDescriptor( ConnectionDescriptor desc )
    {
      // Only a different descriptor drops the cached connection.
      if( ModelUtil.areDifferent( m_origDesc, desc ) )
      {
        m_origDesc = desc;
        m_conn = null;
      }
    }

    void connectionClosed()
    {
      m_conn = null;
      m_authDesc = null;
    }

    Connection createConnection()
      throws CMException
    {
      ConnectionDescriptor temp = m_authDesc;
      if( temp == null )
      {
        // The prompter fills in a clone, so m_origDesc keeps the configured values.
        temp = (ConnectionDescriptor)m_origDesc.clone();
        if( s_prompt != null ) s_prompt.promptUser( temp );
      }
      ConnectionManager cMgr = ConnectionManager.getInstance();
      ConnectionWrapper wrapper = cMgr.getConnection( temp, null );
      Connection conn = (Connection)wrapper.getPresentation( "JDBC" );
      // Stored only after getConnection succeeded, so a failed attempt prompts again next time.
      m_authDesc = temp;
      return conn;
    }

    void updateDescriptor( ConnectionDescriptor desc )
    {
      // Drop the connection and prompted copy first, so the next request reconnects with the new
      // descriptor and prompts afresh.
      connectionClosed();
      m_origDesc = desc;
    }
  }
}
