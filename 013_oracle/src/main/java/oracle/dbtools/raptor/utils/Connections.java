/*
 * Keeps a registry of named database connections, loaded from the connection manager at startup
 * and kept current through its add, remove and modify events. Each shared JDBC connection is
 * opened lazily behind a progress dialog, and a Database model is cached for each open connection.
 * Callers serialize work on a connection through per-connection reentrant locks, asking the user
 * whether to retry while a lock is busy. Closing a connection drops its cached Database and
 * provider before closing the JDBC handle, and each change is relayed to registered
 * ConnectionListener objects on the Swing event thread. Helpers also classify drivers, resolve TNS
 * aliases and split Oracle JDBC URLs into host, port and SID or service.
 */
package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderFactory;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.CopyOnWriteList;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.CMUtils;
import oracle.jdeveloper.cm.ConnectInfoPrompter;
import oracle.jdeveloper.cm.ConnectionCanceledException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;
import oracle.jdeveloper.cm.DefaultConnectionStore;
import oracle.jdeveloper.cm.JdbcConnectionWrapper;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;

public class Connections {
	private static Logger logger = Logger.getLogger(Connections.class.getName());
	private static Connections s_connections;
	/**
	 * Used only by getInstance to guard creation of the singleton; the other maps are not guarded
	 * by it.
	 */
	private static final Object LOCK = new Object();
	public final static String DBNAME_KEY = "Connections.db_name";

	/**
	 * The constructor runs inside the lock, so the first caller pays for loading every descriptor
	 * and registering the listeners.
	 */
	public static Connections getInstance()
	{
	  synchronized (LOCK)
	  {
	    if(s_connections == null)
	    {
	      s_connections = new Connections();
	    }
	  }
	  
	  return s_connections;
	}
	  /**
	   * One ReentrantLock per Connection, created on first request by getLock.
	   */
	  private Map<Connection, ReentrantLock> m_locks = new HashMap<Connection, ReentrantLock>();
	  /**
	   * Connection name to its ConnectionInfo; every name-based lookup in this class goes through
	   * this map.
	   */
	  private Map<String, ConnectionInfo> m_conns = new HashMap<String, ConnectionInfo>();

	  
	  /**
	   * Database model per open Connection, filled by getDatabaseImpl and emptied by
	   * closeConnection.
	   */
	  private Map<Connection, Database> m_dbs = new HashMap();
	  /**
	   * Provider identifier reported by FactoryListener for a connection, kept so closeConnection
	   * can uncache that provider.
	   */
	  private Map<Connection, Object> m_dbDescMap = new HashMap();
	  /**
	   * Optional; when set, createConnection lets it edit a copy of the descriptor before
	   * connecting.
	   */
	  private ConnectInfoPrompter m_prompt;
	  
	  private Connections()
	  {
	    // m_cm must be set before init, which reads it; the m_fl field initializer has already run
	    // by this point.
	    setCm(ConnectionManager.getInstance());
	    init();
	  }
	  
	  private void init()
	  {
	    try
	    {
	      // Only descriptors of class CLASS_DATABASE are registered; an IOException leaves the
	      // registry as filled so far, and the listener is still added.
	      String[] cNames = this.m_cm.getConnectionNamesForClass("CLASS_DATABASE");
	      if (cNames != null)
	      {
	        for (String name : cNames)
	        {
	          ConnectionDescriptor desc = this.m_cm.getConnectionDescriptor(name);
	          if (desc != null)
	          {
	            ConnectionInfo info = new ConnectionInfo(name, desc);
	            this.m_conns.put(name, info);
	          }
	        }
	      }
	    }
	    catch (IOException ex) {}
	    // Added after loading, so later adds, removes and modifications keep m_conns in step with
	    // the manager.
	    this.m_cm.addConnectionListener(new L());
	  }
  
  /**
   * Synchronized so two threads asking for the same connection get one shared lock object instead
   * of each storing their own.
   */
  public synchronized ReentrantLock getLock(Connection conn)
  {
    if (this.m_locks.get(conn) == null) {
      this.m_locks.put(conn, new ReentrantLock());
    }
    return this.m_locks.get(conn);
  }
  
  public ReentrantLock getLock(String name)
  {
    try
    {
      // getConnection opens the connection if it is not open yet, so asking for a lock by name can
      // start a connect; a CMException yields null.
      return getLock(s_connections.getConnection(name));
      
    }
    catch (CMException e)
    {
    	logger.severe("Could not get connection");
    	
    }
    return null;
  }
  
  public void unlock(String connName)
  {
    ReentrantLock lock = getLock(connName);
    // ReentrantLock.unlock throws IllegalMonitorStateException for a non-owner, so ownership is
    // checked first and a mismatch is only logged.
    if (lock != null && lock.isHeldByCurrentThread()) {
      lock.unlock();
    } else {
    	logger.info("Trying to unlock another thread's lock");
    }
  }
  
  public void unlock(Connection conn)
  {
    // getLock creates a lock if none exists, so unlocking a connection that was never locked just
    // logs.
    if (getLock(conn).isHeldByCurrentThread()) {
      getLock(conn).unlock();
    } else {
    	logger.info("Trying to unlock another thread's lock");
    }
  }
  
  public boolean lock(String connName)
  {
    try
    {
      return lock(s_connections.getConnection(connName));
      
    }
    catch (CMException e)
    {
    	logger.severe("Could not get connection");
    }
    return false;
  }
  
  /**
   * Polls in 500 ms attempts; after each failed attempt the user chooses Try Again to loop or
   * Abort to return false. The lock is reentrant, so a thread already holding it succeeds at once
   * and must unlock once per successful lock.
   */
  public boolean lock(Connection conn)
  {
    boolean ret = false;
    ReentrantLock lock = getInstance().getLock(conn);
    do
    {
      try
      {
        if (lock.tryLock(500L, TimeUnit.MILLISECONDS)) {
          return ret = true;
        }
      }
      catch (InterruptedException e)
      {
    	  // An interrupt is logged and treated like a timeout: the user is asked whether to retry.
    	  logger.fine("Interrupted while trying to get a lock");
      }
    } while (MessageDialog.confirm(Ide.getMainWindow(), "Connection currrently busy.  Try again?", "Connection busy", null, false, "Try Again", "Abort"));
    return ret;
  }
  
  public void setPrompter(ConnectInfoPrompter prompt)
  {
    this.m_prompt = prompt;
  }
  
  /**
   * Unknown names do nothing. getConnection(false) never opens a connection; the cached Database
   * and its provider are removed before info.closeConnection closes the handle and fires the
   * closed event.
   */
  public void closeConnection(String name)
  {
    Connections.ConnectionInfo info = findConnectionInfo(name);
    if (info != null)
    {
      try
      {
        Connection conn = info.getConnection(false);
        if (conn != null)
        {
          this.m_dbs.remove(conn);
          Object desc = this.m_dbDescMap.remove(conn);
          if (desc != null) {
            DatabaseFactory.uncacheProvider(desc);
          }
        }
      }
      catch (CMException ex) {}
      info.closeConnection();
    }
  }
  
  /**
   * Closing first drops the cached Database and provider while the name still resolves in m_conns.
   */
  private void removeConnection(String name)
  {
    Connections.ConnectionInfo info = this.m_conns.get(name);
    if (info != null) {
      closeConnection(name);
    }
    this.m_conns.remove(name);
  }

  private ConnectionInfo findConnectionInfo(String name)
  {
    return this.m_conns.get(name);
  }
  
  /**
   * With a null conn the named connection is opened if needed; otherwise the cache keyed by conn
   * is used. A DBException is swallowed and yields null.
   */
  public Database getDatabase(String name, Connection conn)
  {
	Database db = null;
    try
    {
      if (conn == null) {
        db = getDatabase(name);
      } else {
        db = getDatabaseImpl(name, conn);
      }
    }
    catch (DBException ex) {}
    return db;
  }
  
  public Database getDatabase(Connection conn)
  {
    return getDatabase(null, conn);
  }
  
  /**
   * Ties a newly created provider to its connection: getDatabaseImpl arms it with the connection
   * just before findOrCreateDatabase, and providerCreated records the identifier and disarms it.
   */
  private class FactoryListener
    implements DBObjectProviderFactory.Listener
  {
	private Connection m_currConn;
    
    FactoryListener()
    {
      DBObjectProviderFactory.registerListener(this);
    }
    
    @Override
    public void providerRemoved(Object identifier, DBObjectProvider pro) {}
    
    @Override
	public void providerCreated(Object identifier, DBObjectProvider pro) {
      synchronized (this)
      {
        if (this.m_currConn != null)
        {
          Connections.this.m_dbDescMap.put(this.m_currConn, identifier);
          setCurrConn(null);
        }
      }
    }
    
    synchronized void setCurrConn(Connection c)
    {
      this.m_currConn = c;
    }
  }
  
  /**
   * Field initializers run before the constructor body, so this listener is registered before init
   * loads the registry.
   */
  private FactoryListener m_fl = new FactoryListener();

  /**
   * A cache hit returns the existing model; otherwise the listener is armed so the provider
   * created inside findOrCreateDatabase is recorded for conn, and the result is cached.
   */
  private Database getDatabaseImpl(String connName, Connection conn) throws DBException
  {
	Database db = this.m_dbs.get(conn);
    if (db == null)
    {
      this.m_fl.setCurrConn(conn);
      db = DatabaseFactory.findOrCreateDatabase(connName, conn);
      this.m_dbs.put(conn, db);
    }
    return db;
  }
  
  public Database getDatabase(String connName) throws DBException
  {
    return getDatabase(connName, true);
  }
  
  /**
   * With forceOpen false, a name whose connection is not open yields null instead of a connect.
   */
  public Database getDatabase(String connName, boolean forceOpen) throws DBException
  {
	Database db = null;
    try
    {
      Connection conn = getConnection(connName, forceOpen);
      if (conn != null) {
        db = getDatabaseImpl(connName, conn);
      }
      return db;
    }
    catch (CMException ex)
    {
      // A wrapping CMException is unwrapped so the DBException carries the underlying cause.
      Exception cause = ex.isWrapper() ? ex.unwrap() : ex;
      throw new DBException(cause);
    }
  }
  
  public Connection getConnection(String name)
    throws CMException
  {
    return getConnection(name, true);
  }
  
  /**
   * Yields null for names not in the registry; create false never connects.
   */
  private Connection getConnection(String name, boolean create)
    throws CMException
  {
	Connection conn = null;
    ConnectionInfo info = findConnectionInfo(name);
    conn = info != null ? info.getConnection(create) : null;
    return conn;
  }
  
  /**
   * Connects afresh on every call; the result is not stored in m_conn, so closeConnection and
   * getConnectioName do not see it.
   */
  public Connection getUniqueConnection(String name)
    throws CMException
  {
	Connection conn = null;
    ConnectionInfo info = findConnectionInfo(name);
    conn = info != null ? info.getUniqueConnection() : null;
    return conn;
  }
  
  /**
   * orig must be the shared connection of a registered name, matched by identity; otherwise the
   * result is null.
   */
  public Connection cloneConnection(Connection orig)
    throws CMException
  {
	Connection clone = null;
    String cName = getConnectioName(orig);
    if (cName != null) {
      clone = getUniqueConnection(cName);
    }
    return clone;
  }
  
  public boolean isOracle(Connection conn)
  {
    return conn instanceof OracleConnection;
  }
  
  /**
   * Substring match on the product name; any exception, including one from a null conn, yields
   * false.
   */
  public boolean isTimesTen(Connection conn)
  {
    try
    {
      DatabaseMetaData dbmd = conn.getMetaData();
      String database = dbmd.getDatabaseProductName();
      if (database.indexOf("TimesTen") == -1) {
        return false;
      }
      return true;
    }
    catch (Exception ex) {}
    return false;
  }
  
  /**
   * Compares the driver class name of the descriptor from getConnectionInfo; a null or unknown
   * name yields false.
   */
  public boolean isOracle(String cname)
  {
	boolean oracle = false;
    if (cname != null)
    {
      ConnectionDescriptor desc = getConnectionInfo(cname);
      if (desc != null) {
        oracle = ModelUtil.areEqual(desc.getJdbcDriver(), "oracle.jdbc.driver.OracleDriver");
      }
    }
    return oracle;
  }
  
  public boolean isTimesTen(String cname)
  {
    boolean timesten = false;
    if (cname != null)
    {
      ConnectionDescriptor desc = getConnectionInfo(cname);
      if (desc != null)
      {
        timesten = (ModelUtil.areEqual(desc.getJdbcDriver(), "com.timesten.jdbc.TimesTenDriver")) || (ModelUtil.areEqual(desc.getJdbcDriver(), "com.timesten.jdbc.TimesTenClientDriver"));
      }
    }
    return timesten;
  }
  
  public boolean isConnectionOpen(String name)
  {
    boolean open = false;
    try
    {
      ConnectionInfo info = findConnectionInfo(name);
      open = (info != null) && (info.getConnection(false) != null);
    }
    catch (CMException ex) {}
    return open;
  }
  
  /**
   * Prefers the descriptor used for the last successful connect, after prompting, over the stored
   * one.
   */
  public ConnectionDescriptor getConnectionInfo(String name)
  {
    ConnectionInfo info = findConnectionInfo(name);
    return info != null ? info.m_authDesc != null ? info.m_authDesc : info.m_origDesc : null;
  }
  
  /**
   * Compares by identity against open shared connections only, never opening one; the first match
   * wins.
   */
  public String getConnectioName(Connection conn)
  {
	String name = null;
    if (conn != null)
    {
      for (Connections.ConnectionInfo info : this.m_conns.values())
      {
        try
        {
          if (info.getConnection(false) == conn)
          {
            name = info.m_name;
            return name;
          }
        }
        catch (CMException e) {}
      }
    }
    return name;
  }
  
  public DatabaseConnectionNode getDBConnectionNode(String connName)
  {
    return (DatabaseConnectionNode)ConnectionsProvider.getInstance().getConnectionNode(connName);
  }
  
  /**
   * A snapshot; later registry changes are not reflected in the returned array.
   */
  public String[] getConnNames()
  {
    return this.m_conns.keySet().toArray(new String[0]);
  }
	private ConnectionManager m_cm;
  public ConnectionManager getCm()
  {
    return this.m_cm;
  }
  
  private void setCm(ConnectionManager cm)
  {
    this.m_cm = cm;
  }

  /**
   * Returns the text after the first slash only when that slash is not the first character:
   * "db/HR" gives "HR", "a/b/c" gives "b/c", and "/HR" gives "" because indexOf returns 0.
   */
  public static String getConnName(URL u)
  {
	String ret = "";
    if (u.getPath().indexOf("/") > 0) {
      ret = u.getPath().substring(u.getPath().indexOf("/") + 1);
    }
    return ret;
  }
  
  /**
   * The file is taken from the system property, else the classpath resource, else the user's home
   * directory. Setting the store changes the shared manager, and the returned connection is a
   * plain DriverManager one outside the registry.
   */
  public Connection getTestConnection(String connName)
    throws Exception
  {
    DriverManager.registerDriver(new OracleDriver());
    String conns = System.getProperty("sdev.testConnectionFile");
    if ((conns == null) && (Connections.class.getResource("testConnections.xml") != null)) {
      conns = Connections.class.getResource("testConnections.xml").getFile();
    }
    if (conns == null)
    {
      File f = new File(System.getProperty("user.home") + File.separator + "testConnections.xml");
      conns = f.getAbsolutePath();
    }
    System.out.println("Using:" + conns);
    DefaultConnectionStore store = new DefaultConnectionStore(conns, true);
    m_cm.setConnectionStore(store);
    JdbcConnectionWrapper cw = (JdbcConnectionWrapper)getInstance().getCm().getConnection(connName);
    String url = CMUtils.getUrl("JDBC", cw.getDescriptor());
    Connection conn = DriverManager.getConnection(url, cw.getDescriptor().getUsername(), cw.getDescriptor().getPassword());
    System.out.println("Returning:" + connName);
    return conn;
  }
  
  /**
   * These are the names main asks for.
   */
  public ArrayList<String> getTestConnectionNames()
  {
	ArrayList<String> connNames = new ArrayList();
    connNames.add("10.2");
    connNames.add("9.2");
    connNames.add("8");
    
    return connNames;
  }
  
  /**
   * Returns the input unchanged when no TNS entry exists for it.
   */
  public String resovleTNS2JDBCURL(String name)
  {
	String ret = name;
    TCPTNSEntry entry = TNSHelper.getEntry(name);
    if (entry != null) {
      ret = entry.getJDBCUrl();
    }
    return ret;
  }

  /**
   * Matches host:port/service with optional leading slashes, for example "//dbhost:1521/orcl"
   * gives host dbhost, port 1521, service orcl.
   */
  private static final Pattern SERVICE_FORMAT = Pattern.compile("/*([^:]+):([^:]+)/([^:]+)");
  /**
   * Matches host:port:sid, for example "dbhost:1521:ORCL"; a spec with a slash cannot match
   * because each part excludes only colons and needs exactly two colons.
   */
  private static final Pattern SID_FORMAT = Pattern.compile("([^:]+):([^:]+):([^:]+)");

  // Resolves a TNS alias, or splits an Oracle JDBC URL, into host, port and SID/service properties.
  public void populateConnectionInfo(ConnectionDescriptor desc)
  {
    String url = desc.getURL();
    if (ModelUtil.hasLength(url)) {
      // A value not starting with "jdbc" is treated as a TNS alias; an unknown alias leaves the
      // descriptor untouched.
      if (!url.startsWith("jdbc"))
      {
    	  TCPTNSEntry entry = TNSHelper.getEntry(url);
        if (entry == null) {
          return;
        }
        desc.setProperty("URL", entry.getJDBCUrl());
        desc.setProperty("HOSTNAME", entry.getHostname());
        desc.setProperty("JDBC_PORT", entry.getPortno());
        desc.setProperty("SID", entry.getSid());
        desc.setProperty("ServiceName", entry.getServicename());
      }
      else
      {
        String host = desc.getHostname();
        String sid = desc.getSid();
        String svc = desc.getProperty("ServiceName");
        // && binds tighter than ||, so parsing happens when the host is missing or when both SID
        // and service are missing; a descriptor with a host and either one is left alone.
        if ((!ModelUtil.hasLength(host)) || (!ModelUtil.hasLength(sid)) && (!ModelUtil.hasLength(svc))) {
          if (url.startsWith("jdbc:oracle:"))
          {
            // For "jdbc:oracle:thin:@dbhost:1521:ORCL" the spec is "dbhost:1521:ORCL", which fails
            // the service pattern and matches the SID one; a spec matching neither changes
            // nothing.
            int idx = url.indexOf("@");
            if (idx != -1)
            {
              String spec = url.substring(idx + 1);
              Matcher match = SERVICE_FORMAT.matcher(spec);
              if (match.matches())
              {
                desc.setProperty("HOSTNAME", match.group(1));
                desc.setProperty("JDBC_PORT", match.group(2));
                desc.setProperty("ServiceName", match.group(3));
              }
              else
              {
                match = SID_FORMAT.matcher(spec);
                if (match.matches())
                {
                  desc.setProperty("HOSTNAME", match.group(1));
                  desc.setProperty("JDBC_PORT", match.group(2));
                  desc.setProperty("SID", match.group(3));
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Opens each of the three test connections in turn, prints product and version rows, and closes
   * it.
   */
  public static void main(String[] args) throws Exception{
	  String sql = "select product,version from PRODUCT_COMPONENT_VERSION";
	  Connection conn = getInstance().getTestConnection("8");
	  ResultSet rs = conn.prepareStatement(sql).executeQuery();
	  while (rs.next()){
		  System.out.println(rs.getString(1) + ":" +rs.getString(2));
	  }
	  rs.close();
	  conn.close();
	  
	  conn = getInstance().getTestConnection("9.2");
	  rs = conn.prepareStatement(sql).executeQuery();
	  while (rs.next()){
		  System.out.println(rs.getString(1) + ":" +rs.getString(2));
	  }
	  rs.close();
	  conn.close();

	  conn = getInstance().getTestConnection("10.2");
	  rs = conn.prepareStatement(sql).executeQuery();
	  while (rs.next()){
		  System.out.println(rs.getString(1) + ":" +rs.getString(2));
	  }
	  rs.close();
	  conn.close();

  }
  
  /**
   * Null whenever no listener is registered, which lets fireConnectionEvent skip building a
   * runnable.
   */
  private CopyOnWriteList m_listeners;
  
  public void addConnectionListener(ConnectionListener l)
  {
    if (this.m_listeners == null) {
      this.m_listeners = new CopyOnWriteList(ConnectionListener.class);
    }
    this.m_listeners.add(l);
  }
  
  /**
   * Resetting to null when empty restores the no-listener fast path.
   */
  public void removeConnectionListener(ConnectionListener l)
  {
    if (this.m_listeners != null)
    {
      this.m_listeners.remove(l);
      if (this.m_listeners.size() == 0) {
        this.m_listeners = null;
      }
    }
  }
  
  /**
   * The selector flag is captured when the event is fired, but the listener list is read when the
   * runnable runs, so a queued event reaches only listeners registered at that moment.
   */
  private void fireConnectionEvent(final ConnectionEvent evt, boolean delay)
  {
    if (this.m_listeners != null)
    {
      evt.setSelectorOpened(ConnectionSelectorUI.SELECTOR_ACTIVE);
      Runnable r = new Runnable()
      {
        public void run()
        {
          CopyOnWriteList current = Connections.this.m_listeners;
          if (current == null) {
            return;
          }
          ConnectionListener[] listeners = (ConnectionListener[])current.getItems();
          // IDs map to opened 0, closed 1, added 2, removed 3, renamed 4 and modified 5; any other
          // ID reaches no listener.
          switch (evt.getID())
          {
          case 0: 
            for (ConnectionListener l : listeners) {
              l.connectionOpened(evt);
            }
            break;
          case 1: 
            for (ConnectionListener l : listeners) {
              l.connectionClosed(evt);
            }
            break;
          case 2: 
            for (ConnectionListener l : listeners) {
              l.connectionAdded(evt);
            }
            break;
          case 3: 
            for (ConnectionListener l : listeners) {
              l.connectionRemoved(evt);
            }
            break;
          case 4: 
            for (ConnectionListener l : listeners) {
              l.connectionRenamed(evt);
            }
            break;
          case 5: 
            for (ConnectionListener l : listeners) {
              l.connectionModified(evt);
            }
            break;
          }
        }
      };
      // With delay the dispatch is queued to the Swing event thread; otherwise listeners run on
      // the caller's thread.
      if (delay) {
        SwingUtilities.invokeLater(r);
      } else {
        r.run();
      }
    }
  }
  
  /**
   * Mirrors connection manager changes into m_conns, then re-fires them as this package's events;
   * opened and closed events come from ConnectionInfo instead.
   */
  private class L
    implements oracle.jdeveloper.cm.ConnectionListener
  {
    private L() {}
    
    public void connectionAdded(oracle.jdeveloper.cm.ConnectionEvent e)
    {
      ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
      String name = desc.getConnectionName();
      // Replaces any entry already stored under the same name.
      Connections.this.m_conns.put(name, new Connections.ConnectionInfo(name, desc));
      
      Connections.this.fireConnectionEvent(new ConnectionEvent(2, name), true);
    }
    
    public void connectionRemoved(oracle.jdeveloper.cm.ConnectionEvent e)
    {
      ConnectionDescriptor desc = (ConnectionDescriptor)e.getSource();
      String name = desc.getConnectionName();
      Connections.this.removeConnection(name);
      
      Connections.this.fireConnectionEvent(new ConnectionEvent(3, name), true);
    }
    
    public void connectionModified(oracle.jdeveloper.cm.ConnectionEvent e)
    {
      ConnectionDescriptor orig = (ConnectionDescriptor)e.getSource();
      ConnectionDescriptor mod = (ConnectionDescriptor)e.getData();
      String name = orig.getConnectionName();
      Connections.ConnectionInfo info = Connections.this.findConnectionInfo(name);
      if (info != null) {
        // Closing through the outer method drops the cached Database and provider;
        // updateDescriptor's own close then finds nothing open. The modified event fires even for
        // an unregistered name.
        Connections.this.closeConnection(name);
        info.updateDescriptor(mod);
      }
      Connections.this.fireConnectionEvent(new ConnectionEvent(5, name), true);
    }
    
    public void connectionOpened(oracle.jdeveloper.cm.ConnectionEvent e) {}
    
    public void connectionClosed(oracle.jdeveloper.cm.ConnectionEvent e) {}
  }
  
  /**
   * Per-name state: the stored descriptor, the descriptor last used to connect, and the shared
   * connection.
   */
  private class ConnectionInfo
  {
	  private String m_name;
	  private ConnectionDescriptor m_origDesc;
	  /**
	   * Copy of m_origDesc after prompting, reused for reconnects until closeConnection clears it.
	   */
	  private ConnectionDescriptor m_authDesc;
	  private Connection m_conn;
    
	  ConnectionInfo(String name, ConnectionDescriptor desc)
      {
        setName(name);
        setDescriptor(desc);
      }
    
    /**
     * doWork runs createConnection under the progress dialog; finish stores a returned Connection
     * as the shared one and fires the opened event.
     */
    private class ConnectRunnable
      extends ProgressRunnable
    {
    	boolean m_canceled;
        
        protected Object doWork()
          throws Exception
        {
          return Connections.ConnectionInfo.this.createConnection();
        }
        
        @Override
		protected void finish(Object obj)
        {
          if ((obj instanceof Connection))
          {
            Connections.ConnectionInfo.this.m_conn = ((Connection)obj);
            Connections.this.fireConnectionEvent(new ConnectionEvent(0, Connections.ConnectionInfo.this.m_name), true);
          }
        }
        
        @Override
		protected void doCancel()
        {
          super.doCancel();
          this.m_canceled = true;
        }
        
        boolean isCanceled()
        {
          return this.m_canceled;
        }
    }
    
    /**
     * Synchronized so concurrent callers for one name do not open two connections. A cancel
     * becomes ConnectionCanceledException, and a ProgressException's cause is rethrown as
     * CMException, Error or RuntimeException.
     */
    synchronized Connection getConnection(boolean create)
      throws CMException
    {
      if ((this.m_conn == null) && (create))
      {
    		List<Exception> errors = new ArrayList();
    		ConnectRunnable connect = new ConnectRunnable();
    		connect.setTitle("Connecting to " + this.m_name);
        try
        {
          connect.start(true);
          if (connect.isCanceled()) {
            throw new ConnectionCanceledException();
          }
        }
        catch (ProgressException e)
        {
          Throwable t = e.getCause();
          if ((t instanceof CMException)) {
            throw ((CMException)t);
          }
          if ((t instanceof Error)) {
            throw ((Error)t);
          }
          throw ((RuntimeException)t);
        }
      }
      return this.m_conn;
    }
    
    Connection getConnection()
      throws CMException
    {
      return getConnection(true);
    }
    
    Connection getUniqueConnection()
      throws CMException
    {
      return createConnection();
    }
    
    void setName(String name)
    {
      this.m_name = name;
    }
    
    /**
     * Only a different descriptor resets m_conn, and the previous connection is not closed here.
     */
    void setDescriptor(ConnectionDescriptor desc)
    {
      if (ModelUtil.areDifferent(this.m_origDesc, desc))
      {
        this.m_origDesc = desc;
        this.m_conn = null;
      }
    }
    
    /**
     * Does nothing when no connection is open; close errors are ignored, and clearing m_authDesc
     * makes the next connect prompt again from a fresh copy.
     */
    void closeConnection()
    {
      if (this.m_conn != null)
      {
        try
        {
          this.m_conn.close();
        }
        catch (SQLException ex) {}
        clearConnectionInfo();
        Connections.this.fireConnectionEvent(new ConnectionEvent(1, this.m_name), true);
      }
    }
    
    /**
     * Reusing m_authDesc prompts the user once per open-close cycle; cloning keeps the prompter's
     * edits off the stored descriptor. m_authDesc is set only after the manager returns, so a
     * failed connect prompts again next time.
     */
    Connection createConnection()
      throws CMException
    {
      ConnectionDescriptor temp = this.m_authDesc;
      if (temp == null)
      {
        temp = (ConnectionDescriptor)this.m_origDesc.clone();
        if (Connections.this.m_prompt != null) {
          Connections.this.m_prompt.promptUser(temp);
        }
      }
      populateConnectionInfo(temp);
      ConnectionManager cMgr = ConnectionManager.getInstance();
      ConnectionWrapper wrapper = cMgr.getConnection(temp, null);
      Connection conn = (Connection)wrapper.getPresentation("JDBC");
      this.m_authDesc = temp;
      return conn;
    }
    
    /**
     * Closes first so the new descriptor is never paired with the old connection; unlike
     * setDescriptor, it replaces the descriptor without comparing.
     */
    void updateDescriptor(ConnectionDescriptor desc)
    {
      closeConnection();
      this.m_origDesc = desc;
    }
    
    private void clearConnectionInfo()
    {
      this.m_conn = null;
      this.m_authDesc = null;
    }
  }



}
