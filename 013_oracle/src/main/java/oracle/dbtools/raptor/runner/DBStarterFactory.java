/*
 * Plugs PL/SQL execution into the IDE's run and debug framework. canStart accepts a node only when
 * the process is a JRunProcess, the node is a RunnableSourceNode with a DB URL and a run target,
 * and the process agrees to run against that node's database. createStarter wraps that target in a
 * PlSqlStarter. The starter opens its own connection and shows a dialog that supplies the PL/SQL
 * text. On a background thread it then enables DBMS_OUTPUT, runs optional pre-commands, the block
 * and optional post-commands, and copies the output lines into the run log. It reports completion
 * on the Swing thread, where finished closes the connection.
 */
package oracle.dbtools.raptor.runner;

import java.io.File;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;

import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.log.StyledMessage;
import oracle.ide.model.DefaultDisplayable;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.runner.DatabaseRunHelper;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdevimpl.runner.RunMgrArb;
import oracle.jdevimpl.runner.debug.DebuggingProcess;

public class DBStarterFactory extends AbstractStarterFactory
  implements JStarterFactory {
  
  /**
   * Instance logger, also used by the inner starter class for connection and output failures.
   */
  private Logger logger = Logger.getLogger(DBStarterFactory.class.getName());

  public DBStarterFactory() {
    super();
  }

  public String getName() {
    return null;
  }

  /**
   * Returns the node's run target as the start token, or null. Any reason for refusal is appended
   * to errors, which the caller must supply as a mutable list.
   */
  public Object canStart(RunProcess runProcess, Node node, List errors) {
    if ((Object) runProcess instanceof JRunProcess && node instanceof RunnableSourceNode) {
      final Object runTarget = findBaseTarget(node, errors);
      if (runTarget != null) {
        final Database db;
        try {
          // A DBException from the database lookup becomes an error message instead of
          // propagating.
          db = getDatabase(node);
          if (!runProcess.canRun("Database", db, node, errors)) {
            return null;
          }
        } catch (DBException e) {
          errors.add(e.getLocalizedMessage());
          return null;
        }
        return runTarget;
      }
    }

    return null;
  }

  public Starter createStarter(RunProcess runProcess,
    Node node,
    Object object) {
    // object is the token that canStart returned, so it is always a RunnableSourceNode here.
    final RunnableSourceNode target = (RunnableSourceNode) object;
    return new PlSqlStarter((JRunProcess) (Object) runProcess, target);
  }

  public boolean enableRunDebugActions(Context context) {
    final Node node = RunProcess.getContextNodeForRun(context);
    // The property is stored as a string; a missing value parses to false and disables run and
    // debug.
    if (node instanceof RunnableSourceNode && 
        Boolean.parseBoolean((String) ((RunnableSourceNode) node).getProperty("RUNNABLE"))) {
      return true;
    }
    return false;
  }

  /**
   * Supplies the label and icon the run UI shows for this starter; the returned object ignores its
   * arguments.
   */
  public Displayable getDisplayable(RunProcess runProcess, Context context,
    Node node, Object runTarget) {
    return new DefaultDisplayable() {
        @Override
        public String getShortLabel() {
          return RunMgrArb.getString(RunMgrArb.PLSQL_STARTER_DISPLAYABLE);
        }

        @Override
        public Icon getIcon() {
            return ConnectionArb.getIcon(ConnectionArb.NEWPLSQL_WIZARD_IMAGE);
          }
        };
      }

  /**
   * Adds one of three messages: not a DB URL, not a runnable source, or a runnable source without
   * a target.
   */
  private static Object findBaseTarget(Node node, List errors) {
    final URL url = node.getURL();
    if (DBURLFormatHelper.isDBURL(url)) {
      if (node instanceof RunnableSourceNode) {
        RunnableSourceNode target =
          ((RunnableSourceNode) node).getRunTarget();
        if (target != null) {
          return target;
        }
        else {
          errors.add("Source does not have a runnable target.");
        }
      }
      else {
        errors.add("Not a runnable DB source");
      }
    }
    else {
      final String error =
        RunMgrArb.format(RunMgrArb.PLSQL_STARTER_ERROR_NOT_CMURL, node.getShortLabel());
      errors.add(error);
    }

    return null;
  }

  private static Database getDatabase(Node node) throws DBException {
    // extract database information from node
    final URL url = node.getURL();
    final String cName = DBURLFormatHelper.getConnectionName(url);
    // The connection name is read from the node's URL, so the database is the one that URL names.
    return Connections.getInstance().getDatabase(cName, true);
  }

  /**
   * Runs one PL/SQL target. State is filled lazily by getDatabase and cleared by disconnect.
   */
  class PlSqlStarter extends JStarter {
    private TextBuffer buf;
    private RunnableSourceNode target;
    private Database database;
    /**
     * A connection of its own, separate from the Database object, used for every statement the
     * starter executes; disconnect closes it.
     */
    private Connection executionConnection;
    /**
     * Set only after a successful connect. After disconnect clears database, getDatabase therefore
     * returns null and does not reconnect.
     */
    private boolean connectHappened;
    /**
     * Chooses between "{ CALL ... }" and "BEGIN ... END;" wrapping in getSQL; it is valid only
     * after getDatabase has connected.
     */
    private boolean dbSupportsCall;
    /**
     * Two placeholders: the output line and the status, both registered as OUT parameters in
     * logDbmsOutput.
     */
    private static final String DBMS_OUTPUT_GET_LINE = "DBMS_OUTPUT.GET_LINE( ?, ? )";


    PlSqlStarter(JRunProcess jrunProcess,
      RunnableSourceNode target) {
      // The process is also stored in the inherited jrunProcess field, which the logging and
      // completion code use.
      super(jrunProcess, null);
      this.jrunProcess = jrunProcess;
      this.target = target;
    }

    /**
     * Connects on the first call, logging the connection name. It opens the unique execution
     * connection first and then fetches the Database, and returns null if either step failed.
     */
    private Database getDatabase() {
      if (database == null && !connectHappened) {
        final URL url = target.getURL();
        if (url != null) {
          final String connName = DBURLFormatHelper.getConnectionName(url);
          if (connName != null) {
            try {
              jrunProcess.getLogPage().log(
                RunMgrArb.format(RunMgrArb.PLSQL_LOG_CONNECTING, connName));
              
              executionConnection = Connections.getInstance().getUniqueConnection(connName);
              
              database =
                  Connections.getInstance().getDatabase(connName);

              connectHappened = true;
              
              // Decide by database type whether DBMS_OUTPUT calls use
              // the { CALL ... } escape syntax or a BEGIN ... END block.

              int dbType = 
                ( database instanceof OracleDatabase ) ?
                ( ( OracleDatabase ) database ).getOracleDatabaseType() : 0;
              
              // A non-Oracle database yields type 0. Type codes 0 and 1 therefore get the
              // BEGIN...END form, and any other code gets CALL.
              dbSupportsCall = 
                0 != dbType && 1 != dbType;
              
            } catch (DBException ex) {
              // If the Database lookup fails after the connection was opened, that connection is
              // closed and cleared. database stays null, so start reports failure.
              ex.printStackTrace();
              if (executionConnection != null) {
                try {
                  executionConnection.close();
                } catch (SQLException e) {
                }
                executionConnection = null;
              }
            } catch (CMException cmEx) {
              // Report why the connection could not be obtained.
              logger.log(Level.WARNING, connName, cmEx);
              // On a CMException nothing was stored; the message reaches the log page and database
              // stays null.
              jrunProcess.getLogPage().log(String.valueOf(cmEx.getLocalizedMessage()));
            }
          }
        }
      }

      return database;
    }

    /**
     * Does nothing once database is null, so repeated calls, for example from start and then
     * finished, are harmless.
     */
    private void disconnect() {
      if (database != null) {
        jrunProcess.getLogPage().log(
          RunMgrArb.format(RunMgrArb.PLSQL_LOG_DISCONNECTING,
            database.getConnectionName()));
        try {
          executionConnection.close();
        } catch (SQLException e) {
        }
        database = null;
      }
    }

    public File getStartDirectory() {
      return null;
    }

    public String[] getStartCommand() {
      return null;
    }

    /**
     * Always true; the real checks were made by the factory's canStart.
     */
    public boolean canStart(List errors) {
      return true;
    }
    
    /**
     * Returns true once the worker thread is started. It returns false, after disconnecting, when
     * no database is available or the dialog returns no buffer.
     */
    public boolean start() {
      if (getDatabase() != null) {
        final boolean isDebugging =  ((Object) jrunProcess instanceof DebuggingProcess);
        // A null buffer means there is no code to run, so the connection opened above is released
        // at once.
        buf = PlSqlRunnerPanel.runDialog(target, isDebugging, false);
        if (buf == null) {
          disconnect();
          return false;
        }
        
        // The helper may be absent; then no extra commands run and there is no wait before
        // execution.
        final DatabaseRunHelper databaseRunHelper =
            (DatabaseRunHelper) jrunProcess.getValue("Database",database,
                                                     "DatabaseRunHelper");
        // Row 0 holds commands to run before the block and row 1 commands to run after it; either
        // row may be missing or null.
        final String[][] dbCommands = 
          (databaseRunHelper != null) ? 
            databaseRunHelper.getDatabaseCommands(database) : null;
        
        // The database work runs on its own thread; all of it uses executionConnection.
        Thread runPlSql = new Thread("PL/SQL Starter Thread") {
          @Override
          public void run() {
              enableDbmsOutput();
              
              boolean errorOccurred = false;
              
              if (dbCommands != null) {
                // Execute commands that are to be executed before running
                // the code.
                
                if (dbCommands.length >= 1 && dbCommands[0] != null) {
                  final int length = dbCommands[0].length;
                  for (int i = 0; i < length; i++) {
                    // The first failing pre-command stops the remaining ones and skips the block
                    // and the output dump.
                    final int sqlError = executeSQL(dbCommands[0][i], true);
                    if (sqlError != 0) {
                      if (databaseRunHelper != null) {
                        databaseRunHelper.handleDatabaseError(dbCommands, 0, i, sqlError);
                      }
                      errorOccurred = true;
                      break;
                    }
                  }
                }
              }
              
              if (!errorOccurred) {
                
                boolean executionAborted = false; // until we know otherwise.

                // If the helper's wait returns false, the block, post-commands and output dump are
                // all skipped.
                if (databaseRunHelper == null || databaseRunHelper.waitForDatabase()) {
                  final int errorCode = executePlSqlNode();
                  // On an Oracle database, error codes 6543 and 30687 mark the run as aborted, and
                  // DBMS_OUTPUT is then not read.
                  executionAborted = 
                    ((database instanceof OracleDatabase) && 
                     (errorCode == 6543 || errorCode == 30687));

                    // Post-commands run even when the block failed. Each failure is reported, but
                    // the loop goes on to the next command.
                    if (dbCommands != null) {
                      // Execute commands that are to be executed after running
                      // the code.
                      
                      if (dbCommands.length >= 2 && dbCommands[1] != null) {
                        final int length = dbCommands[1].length;
                        for (int i = 0; i < length; i++) {
                          final int sqlError = executeSQL(dbCommands[1][i], true);
                          if (sqlError != 0) {
                            if (databaseRunHelper != null) {
                              databaseRunHelper.handleDatabaseError(dbCommands, 1, i, sqlError);
                            }
                          }
                        }
                      }
                    }

                  if (!executionAborted) {
                      logDbmsOutput();
                  }
                }  
                
              }
              

              // Completion is posted to the Swing event thread; finished then disconnects.
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    jrunProcess.finished();
                    finished();
                  }
                });

              }

            };

        runPlSql.start();

        return true;
      }

      disconnect();

      return false;
    }

    //
    // Logs the result from running PL/SQL block or any other command.
    // A linebreak is appended to the message if it does not end with one.
    //
    private void logMsg(String msg) {
      logMsg(msg, null);
    }

    //
    // Logs the result from running PL/SQL block or any other command,
    // styled with the given attributes if any.
    // A linebreak is appended to the message if it does not end with one.
    //
    private void logMsg(String msg, AttributeSet attributeSet) {
      // A null message is dropped silently; logDbmsOutput depends on this when GET_LINE returns no
      // line.
      if (msg != null) {
        if (!msg.endsWith("\n")) {
          msg += "\n";
        }

        if (attributeSet != null) {
          jrunProcess.log(new StyledMessage(attributeSet, msg));
        } else {
          jrunProcess.log(msg);
        } 
      }
    }
    
    //
    // Executes passed-in SQL command. If useLog is true, this method dumps out
    // the sql string to the log area, prefixed with a command label.
    //
    private int executeSQL(String command, boolean useLog) {
      // Returns 0 on success, otherwise the SQLException's vendor error code.
      int errorCode = 0;
      
      if (useLog) {
        boolean firstLine = true;
        // The label prefixes the first logged line. Later lines get the same number of spaces, so
        // a 10-character label indents line two by 10 blanks.
        final StringBuffer sb = new StringBuffer(RunMgrArb.getString(RunMgrArb.PLSQL_LOG_EXECUTING_COMMAND));
        String label = sb.toString();
        StringTokenizer st = new StringTokenizer(command, "\n");
        while (st.hasMoreTokens()) {
          final String s = st.nextToken();
          logMsg(label + s + "\n");
          if (firstLine) {
            for (int i = sb.length()-1; i >= 0; i--) {
              sb.setCharAt(i, ' ');
            }
            label = sb.toString();
            firstLine = false;
          }
        }
      }

      Statement s = null;
      try {
        s = executionConnection.createStatement();
        s.execute(command);
      } catch (SQLException sqlEx) {
        // With useLog false the failure is not logged; only the code is returned.
        errorCode = handleError(sqlEx, useLog);
      } finally {
        if (s != null) {
          try {
            s.close();
          } catch (Exception ex) {
            // Nothing to do here
          }
          s = null;
        }
      }
      return errorCode;
    }
    
    //
    // Called inside of catch block for the execution exception. If useLog is true,
    // the error message is logged. Returns the SQL error code.
    //
    private int handleError(SQLException sqlEx, boolean useLog) {
      // The vendor code is returned so callers can compare it with specific values, as start does.
      final int errorCode = sqlEx.getErrorCode();
      String msg = sqlEx.getMessage();
      
      if (useLog) {
        logMsg(msg, RunProcess.getSystemErrAttributeSet());
      }
      return errorCode;
    }

    private int executePlSqlNode() {
      Statement stmt = null;
      int errorCode = 0;
      if (buf != null) {
        // The whole buffer text is sent as a single statement.
        final String sql = buf.getString(0, buf.getLength());
        try {
          stmt = executionConnection.createStatement();
          // Give Thin driver a hint that we don't want JDBC to scan the sql for escapes.
          stmt.setEscapeProcessing(false);
          stmt.execute(sql);
        } catch (SQLException ex) {
          errorCode = handleError(ex, true);
        } finally {
          if (stmt != null) {
            try {
                stmt.close();
            } catch (Exception ex) {
              // Nothing to do in here.
            }
          }
        }
      }

      // 0 also when buf is null, so no error is reported in that case.
      return errorCode;
    }

    private String getSQL( final String call, final boolean checkParens )   {
      // Depends on dbSupportsCall, so it must only run after getDatabase has connected.
      return getSQL( call, dbSupportsCall, checkParens );
    }

    /**
     * Example: ("DBMS_OUTPUT.ENABLE", true, true) gives "{ CALL DBMS_OUTPUT.ENABLE()}", and
     * useCall false gives "BEGIN DBMS_OUTPUT.ENABLE; END;". addParens has no effect in the BEGIN
     * form.
     */
    private String getSQL(final String call, final boolean useCall, final boolean addParens)   {
      final StringBuffer sql = new StringBuffer(100);

      if ( useCall ) {
        sql.append( "{ CALL ");
      } else {
        sql.append( "BEGIN ");
      }
    
      sql.append(call);

      if ( useCall ) {
        if ( addParens ) {
          sql.append( "()" );
        }

        sql.append("}");
      } else {
        sql.append( "; END;" );
      }
      
      return sql.toString();
    }

    private void enableDbmsOutput() {
      // Disable DBMS_OUTPUT before enabling it again, so that a fresh
      // output buffer is used.
      executeSQL(getSQL("DBMS_OUTPUT.DISABLE", true), false);
      // Both calls run with logging off, so a failure here is silent and the run goes on.
      executeSQL(getSQL("DBMS_OUTPUT.ENABLE", true), false);
    }

    private void logDbmsOutput() {
      // Dump out dbms_output contents; a status above zero means no more lines.
      do {
        CallableStatement s = null;
        try {
            // addParens is false because the call already carries its "( ?, ? )" argument list.
            final String str = getSQL( DBMS_OUTPUT_GET_LINE, false );

          // Each line needs a new prepared call, closed in finally before the next loop pass.
          s = executionConnection.prepareCall(str);

          s.registerOutParameter(1, java.sql.Types.VARCHAR);
          s.registerOutParameter(2, java.sql.Types.INTEGER);

          s.execute();

          final String line = s.getString(1);
          final int status = s.getInt(2);
          // The line is logged before the status check, so the final call's line, if any, is still
          // written.
          logMsg(line, RunProcess.getSystemOutAttributeSet());

          if (status > 0) {
            break;
          }
        } catch (Exception ex) {
          // Any failure logs once and ends the dump; lines left unread are not shown.
          logger.log(Level.SEVERE, "logDbmsOutput", ex);
          return;
        } finally {
          if ( s != null ) {
              try {
                  s.close();
                  s = null;
              } catch( Exception ex ) {
                // nothing to do here
              }
          }
        }
      } while (true);
    }

    /**
     * A running block cannot be stopped from the IDE, so terminate does nothing.
     */
    public boolean canTerminate() {
      return false;
    }

    public void terminate() {
    }

    @Override
    public void finished() {
      // The connection is closed before the framework's own completion handling.
      disconnect();
      super.finished();
    }
  }
}
