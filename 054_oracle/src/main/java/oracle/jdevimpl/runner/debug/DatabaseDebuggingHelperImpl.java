package oracle.jdevimpl.runner.debug;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdevimpl.cm.dt.CmSourceFinder;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugFactory;

/**
 * Default implementation of DatabaseDebuggingHelper
 */
public class DatabaseDebuggingHelperImpl implements DatabaseDebuggingHelper {
  private DebuggingProcess debuggingProcess;

  private oracle.javatools.db.ora.OracleDatabase odb;
  private CmSourceFinder cmSourceFinder;

  private DebuggingListener databaseListener; // DebuggingListener used to accept database connection
  private String probeSessionId; // Session ID used for Probe session

  /**
   * Lock for databaseConnectionDone. The field is null until the setup outcome is known, then TRUE
   * or FALSE.
   */
  private Object databaseConnectionSync;
  private Boolean databaseConnectionDone; // synchronized

  private static final String CALL_DBMS_DEBUG_JDWP_CONNECT = "CALL DBMS_DEBUG_JDWP.CONNECT_TCP";

  private void initFields() {
    databaseConnectionSync = new Object();
  }

  /**
   * Initializes this class.
   *
   * Initialization consists of informing the DebuggingProcess of this class
   * so that it uses this class as the implementation for
   * DatabaseDebuggingHelper.
   */
  public static void initialize() {
    DebuggingProcess.setDatabaseDebuggingHelperClass(DatabaseDebuggingHelperImpl.class);
  }

  /**
   * @see DatabaseDebuggingHelper#setDebuggingProcess(DebuggingProcess)
   *
   * @param debuggingProcess  DebuggingProcess associated with this helper
   */
  public void setDebuggingProcess(DebuggingProcess debuggingProcess) {
    this.debuggingProcess = debuggingProcess;
  }

  /**
   * @see DatabaseDebuggingHelper#canRunInDatabase(Node, Object, List)
   */
  public boolean canRunInDatabase(Node node,
                                  Object db,
                                  List errors) {
    // Errors are checked in this order: no database, a non-Oracle database, then a JDWP database
    // whose local host cannot be found. Probe debugging does not need the local host.
    if (db != null) {
      if (db instanceof oracle.javatools.db.ora.OracleDatabase) {
        oracle.javatools.db.ora.OracleDatabase odb = (oracle.javatools.db.ora.OracleDatabase)db;

        if (!useJDWPForDatabase(odb))
          return true;

        if (canGetLocalHost())
          return true;

        String error = DbgArb.format(DbgArb.UNKNOWN_LOCAL_HOST, node.getShortLabel());
        errors.add(error);
      }
      else {
        String error = DbgArb.format(DbgArb.DATABASE_TYPE, node.getShortLabel());
        errors.add(error);
      }
    }
    else {
      String error = DbgArb.format(DbgArb.DATABASE_NULL, node.getShortLabel());
      errors.add(error);
    }
    return false;
  }

  /**
   * @see DatabaseDebuggingHelper#getDatabaseCommands(Object)
   *
   * @param db
   * @return String[][]
   */
  public String[][] getDatabaseCommands(Object db) {
    if (db instanceof oracle.javatools.db.ora.OracleDatabase) {
      odb = (oracle.javatools.db.ora.OracleDatabase)db;
      cmSourceFinder = new CmSourceFinder(odb.getConnectionName());

      boolean version9 = false;
      try {
        // If the version cannot be read, version9 stays false. Only major version 9 adds the
        // INTERPRETED compiler-flags statement.
        int[] version = oracle.javatools.db.ora.OracleDatabaseFactory.getOracleMajorMinorVersion(odb.getConnection().getMetaData().getDatabaseProductVersion());
        if (version != null && version.length == 2 && version[0] == 9)
          version9 = true;
      } catch (Exception e) {
      }

      if (useJDWPForDatabase(odb)) {
        String host = getLocalHost(odb);

        if (shouldPromptForDebuggerHost())
          host = promptForDebuggerHost(host);

        // If the listener cannot start, control falls through and the method returns null.
        if (startDatabaseListener()) {
          String localPort = debuggingProcess.getPort();

          // escape quotes so the host stays a single SQL string literal
          String quotedHost = host == null ? null : host.replace("'", "''");

          // Row 1 stays empty for JDWP; the Probe path puts debug_off there.
          String[][] dbCommands = new String[2][];
          // Sized to exactly the statements added below, 3 with the version 9 flags and 2
          // otherwise, so i ends equal to the length.
          dbCommands[0] = new String[version9 ? 3 : 2];

          int i = 0;
          dbCommands[0][i++] = "ALTER SESSION SET PLSQL_DEBUG=TRUE";
          if (version9)
            dbCommands[0][i++] = "ALTER SESSION SET PLSQL_COMPILER_FLAGS=INTERPRETED";
          dbCommands[0][i++] = CALL_DBMS_DEBUG_JDWP_CONNECT +
                               "( '" + quotedHost + "', '" + localPort + "' )";

          dbCommands[1] = new String[0];
          return dbCommands;
        }
      }
      else {
        if (startProbeDebugging()) {
          // Increase size by one and round up to the next multiple of ten:
          int idLength = probeSessionId.length() + 1;
          // Always at least one more than the id length. E.g. a length of 17 gives 18, then 18 + 2
          // = 20. A length of 19 gives 20, then 20 + 10 = 30.
          idLength += 10 - idLength % 10;

          String[][] dbCommands = new String[2][];
          dbCommands[0] = new String[version9 ? 3 : 2];

          int i = 0;
          dbCommands[0][i++] = "ALTER SESSION SET PLSQL_DEBUG=TRUE";
          if (version9)
            dbCommands[0][i++] = "ALTER SESSION SET PLSQL_COMPILER_FLAGS=INTERPRETED";
          dbCommands[0][i++] = "DECLARE\n" +
                               "  id VARCHAR2( " + idLength + " );\n" +
                               "BEGIN\n" +
                               "  id := DBMS_DEBUG.initialize( '" + probeSessionId + "', 0 );\n" +
                               "  DBMS_DEBUG.debug_on( TRUE );\n" +
                               "END;";

          dbCommands[1] = new String[1];
          dbCommands[1][0] = "BEGIN\n" +
                             "  DBMS_DEBUG.debug_off();\n" +
                             "END;";

          return dbCommands;
        }
      }
    }
    // Null when db is not an OracleDatabase or the listener fails to start.
    return null;
  }

  /**
   * Handles an error that occurred during execution of the database commands.
   *
   * Catches some common errors (e.g., ORA-01031 insufficient privileges)
   * and updates the debugger log with more specific information.
   *
   * @param databaseCommands  All the database commands issued to the database
   * @param row               Index of the row that errored
   * @param column            Index of the column that errored
   * @param errorCode         Oracle error code that occurred
   */
  public void handleDatabaseError(String[][] databaseCommands,
                                  int row, int column,
                                  int errorCode) {
    // Requires getDatabaseCommands to have set odb first. Only a privilege error on the
    // CONNECT_TCP statement is logged specially; other errors are left alone here.
    if (useJDWPForDatabase(odb) &&
        databaseCommands[row][column].indexOf(CALL_DBMS_DEBUG_JDWP_CONNECT) != -1) {
      switch(errorCode) {
        case 1031: // ORA-01031: insufficient privileges
          debuggingProcess.log(DbgArb.getString(DbgArb.PLSQL_DEBUG_ERROR_INSUFF_PRIVS));
          break;
      }
    }
  }

  /**
   * Waits for a response from the database.  A response may consist of
   * directly connecting to the debugger to setup a debugging session, or it
   * may consist of backing out and saying that debugging is not possible.
   * This API returns after the determination of debugging setup is made.
   *
   * @return true if probe debugging needs to start (successful setup to
   *         debugger).  false otherwise.
   */
  public boolean waitForDatabase() {
    boolean success = false;
    // The check and the wait share one lock, so a notify from setDatabaseConnectionDone cannot
    // slip in between them. An interrupt, or a wakeup with no result, ends in the catch and
    // returns false.
    synchronized (databaseConnectionSync) {
      if (databaseConnectionDone != null) {
        success = databaseConnectionDone.booleanValue();
      }
      else {
        try {
          databaseConnectionSync.wait();
          success = databaseConnectionDone.booleanValue();
        }
        catch (Exception e) {}
      }
    }
    return success;
  }

  /**
   * Called when connection setup to the database failed.  This API must
   * release wait lock so that the debugger is notified that the setup
   * has failed.
   */
  public void startTargetFailed() {
    // The result is set before tear-down so a thread in waitForDatabase is released. Which of
    // probeSessionId or databaseListener is non-null tells Probe and JDWP apart.
    setDatabaseConnectionDone(false);
    if (probeSessionId != null) // if using Probe
      debuggingProcess.forceDetach();
    else if (databaseListener != null) { // if using JDWP
      // Stop listening
      databaseListener.stopListening();
      databaseListener = null;
    }
  }

  /**
   * Called when connection setup to the database succeeded.  This API must
   * notifiy and release the wait lock so that the debugger is notified
   * that the setup has succeeded.
   */
  public void connectionAccepted() {
    // Clearing the listener means a later listenerStopped cannot overwrite the accepted result,
    // and finished will not stop it.
    if (databaseListener != null) {  // if using JDWP
      setDatabaseConnectionDone(true);
      databaseListener = null;
    }
  }

  /**
   * Called when connection setup has stopped on its own.
   */
  public void listenerStopped() {
    if (databaseListener != null) {  // if using JDWP
      setDatabaseConnectionDone(false);
      databaseListener = null;
    }
  }

  /**
   * Called when connection setup is being terminated.  Stops the database
   * listener, if one is still running.
   */
  public void finished() {
    if (databaseListener != null) { // if using JDWP
      databaseListener.stopListening();
    }
  }

  /**
   * Interrogates how to debug the Java on the database.
   *
   * @return int   the debugger factory to create debugger support, one of:
   *                 - 2 - Probe
   *                 - 1 - JPDA
   */
  public int getDebuggerFactory() {
    // Probe is chosen only after startProbeDebugging has set a session id.
    if (probeSessionId != null) // if using Probe
      return 2;
    else
      return 1;
  }

  public URL findSourceFile(Workspace workspace,
                            Project project,
                            String pkg,
                            String filename) {
    // cmSourceFinder is set only by getDatabaseCommands, which must run first.
    return cmSourceFinder.findSourceFile(workspace, project, pkg, filename);
  }

  private static boolean useJDWPForDatabase(oracle.javatools.db.ora.OracleDatabase odb) {
    // JDWP is used when the database supports it, unless the IDE property
    // DatabaseDebuggerDisableJDWP is set to any value.
    return odb.supportsDebugging() &&
           Ide.getProperty("DatabaseDebuggerDisableJDWP") == null;
  }

  private boolean startDatabaseListener() {
    // Does nothing if a listener already exists. The port comes from the process, else the
    // override property, else a fresh local port. It is stored back on the process so
    // getDatabaseCommands reads the same port.
    if (databaseListener == null) {
      // Get port from debugging process if possible
      String localPort = debuggingProcess.getPort();
      if (localPort == null) {
        // Use port override if specified
        String portOverride = Ide.getProperty("DatabaseDebuggerPortOverride");

        if (portOverride != null)
          localPort = portOverride;
        else {
          // Get a local port to assign to debugging process
          localPort = Integer.toString(DebuggingProcess.getLocalPort());
        }
        debuggingProcess.setPort(localPort);
      }

      databaseListener = new DebuggingListener(debuggingProcess, false);
      if (!databaseListener.startListening(localPort)) {
        // Reset on failure so a later call can try again.
        databaseListener = null;
        return false;
      }
    }
    return true;
  }

  private static boolean shouldPromptForDebuggerHost() {
    DebugWindowSettings dbgSettings = DebugWindowSettings.getInstance();
    return dbgSettings.isPromptForDebuggerHostForDatabaseDebugging();
  }

  private static String promptForDebuggerHost(String host) {
    host = DebuggerHostDialog.showDebuggerHostDialog(host);
    return host;
  }

  private boolean startProbeDebugging() {
    // The session is created only once; later calls return true without reconnecting. The real
    // outcome arrives later through setDatabaseConnectionDone.
    if (probeSessionId == null) {
      String probeConnectionName = odb.getConnectionName();

      String host = getLocalHost(odb);
      if (host == null)
        host = "JDeveloper";

      probeSessionId = host + ":" + new java.util.Date().getTime();

      DebugConnector connector = DebugFactory.newInstance(2); // args: CM connection name, session ID
      DebugConnectArg[] connectArgs = connector.getConnectArgs(); // for Probe, args. are "CM Connection Name" and "Probe Session ID"
      // The connector for factory 2 must expose exactly two arguments: connection name first, then
      // session id.
      Assert.check(connectArgs.length == 2);
      connectArgs[0].setValue(probeConnectionName);
      connectArgs[1].setValue(probeSessionId);

      // The following Runnable is executed after the  debugger successfully
      // connects to the probe API listener.
      Runnable successRunnable = new Runnable() {
          public void run() {
            debuggingProcess.afterConnection(DbgArb.getString(DbgArb.DEBUG_DATABASE_DISCONNECTED_LOG));
            setDatabaseConnectionDone(true);
          }
        };

        // The following Runnable is executed if DebugConnector.connect caught an exception.
        Runnable failureRunnable = new Runnable() {
          public void run() {
            setDatabaseConnectionDone(false);
            debuggingProcess.log(DbgArb.getString(DbgArb.DEBUG_DATABASE_FAILED_LOG));
            debuggingProcess.superTerminate();
          }
        };

        // The following Runnable is executed if the user clicks on the Debugger's "Cancel" button,
        // before a Connection is established.
        Runnable canceledRunnable = new Runnable() {
          public void run() {
            setDatabaseConnectionDone(false);
            debuggingProcess.superTerminate();
          }
        };

      String tryMsg = DbgArb.getString(DbgArb.DEBUG_DATABASE_CONNECT_TRY);
      String successMsg = DbgArb.getString(DbgArb.DEBUG_DATABASE_CONNECTED_LOG);

      debuggingProcess.connectToDebuggee(connector, connectArgs, tryMsg, successMsg,
              successRunnable, failureRunnable, canceledRunnable);
    }
    return true;
  }

  private void setDatabaseConnectionDone(boolean success) {
    synchronized (databaseConnectionSync) {
      databaseConnectionDone = success ? Boolean.TRUE : Boolean.FALSE;
      // The result stays set, so callers arriving later read it without waiting.
      databaseConnectionSync.notify();
    }
  }

  private static boolean canGetLocalHost() {
    try {
      return InetAddress.getLocalHost().getHostAddress() != null;
    }
    catch (Exception e) {
      return false;
    }
  }

  private static String getLocalHost(oracle.javatools.db.ora.OracleDatabase odb) {
    try {
      // Find the local address used to reach the database host
      String connectionName = odb.getConnectionName();
      oracle.jdeveloper.cm.ConnectionManager cm = oracle.jdeveloper.cm.ConnectionManager.getInstance();
      ConnectionDescriptor cd = cm.getConnectionDescriptor(connectionName);
      String databaseHost = cd.getHostname();

      // Connecting a UDP socket sends nothing; it only picks the local interface that routes to
      // the database host. If that fails, the host's own address is used, then null.
      java.net.DatagramSocket socket = new java.net.DatagramSocket();
      try {
        socket.connect(InetAddress.getByName(databaseHost), 7);
        return socket.getLocalAddress().getHostAddress();
      }
      finally {
        socket.close();
      }
    }
    catch (Exception e) {}

    try {
      return InetAddress.getLocalHost().getHostAddress();
    }
    catch (Exception e) {}
    return null;
  }

  public DatabaseDebuggingHelperImpl() {
    initFields();
  }
}
