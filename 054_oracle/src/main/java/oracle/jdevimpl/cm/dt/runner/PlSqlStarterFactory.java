package oracle.jdevimpl.cm.dt.runner;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;

import oracle.ide.log.StyledMessage;
import oracle.ide.model.Node;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;
import oracle.jdeveloper.runner.DatabaseRunHelper;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdeveloper.runner.JStarterFactory;
import oracle.jdevimpl.runner.RunMgrArb;
import oracle.jdevimpl.runner.debug.DebuggingProcess;

/**
 * Runs and debugs the PL/SQL units of the Connections navigator: the Run/Debug PL/SQL dialog gives
 * the block, which runs on the unit's connection between the run helper's commands (those that
 * turn debugging on and off), and DBMS_OUTPUT goes to the run log. A database connection node
 * starts only for remote debugging, where the database session attaches to the waiting debugger
 * on its own.
 */
public class PlSqlStarterFactory extends AbstractStarterFactory
  implements JStarterFactory {

  private static final String DBMS_OUTPUT_GET_LINE = "DBMS_OUTPUT.GET_LINE( ?, ? )";

  public Object canStart(RunProcess runProcess, Node node, List errors) {
    if (!((Object) runProcess instanceof JRunProcess))
      return null;
    if (node instanceof PlSqlBaseNode) {
      Database db = ((PlSqlBaseNode) node).getDatabase();
      if (db == null) {
        errors.add(RunMgrArb.format(RunMgrArb.PLSQL_STARTER_ERROR_NOT_CMURL, node.getShortLabel()));
        return null;
      }
      return runProcess.canRun("Database", db, node, errors) ? node : null;
    }
    if (node instanceof DatabaseConnectionNode && (Object) runProcess instanceof DebuggingProcess)
      return node;
    return null;
  }

  public Starter createStarter(RunProcess runProcess, Node node, Object target) {
    if (target instanceof PlSqlBaseNode)
      return new PlSqlStarter((JRunProcess) (Object) runProcess, (PlSqlBaseNode) target);
    return new RemoteStarter((JRunProcess) (Object) runProcess);
  }

  /**
   * Remote debugging of a connection: nothing runs here; the debugging process waits for the
   * database session and ends the run when the debuggee goes.
   */
  static final class RemoteStarter extends JStarter {
    RemoteStarter(JRunProcess jrunProcess) {
      super(jrunProcess, null);
    }

    public boolean start() {
      return true;
    }

    public String[] getStartCommand() {
      return null;
    }

    public boolean canTerminate() {
      return true;
    }

    public void terminate() {
      finished();
    }
  }

  static final class PlSqlStarter extends JStarter {
    private final PlSqlBaseNode target;
    private Database database;
    private Connection executionConnection;
    private TextBuffer buf;
    private boolean dbSupportsCall;

    PlSqlStarter(JRunProcess jrunProcess, PlSqlBaseNode target) {
      super(jrunProcess, null);
      this.target = target;
    }

    private Database getDatabase() {
      if (database == null) {
        database = target.getDatabase();
        if (database != null) {
          jrunProcess.getLogPage().log(RunMgrArb.format(RunMgrArb.PLSQL_LOG_CONNECTING, database.getConnectionName()));
          executionConnection = database.getConnection();
          // Only an Oracle database whose type is neither 0 nor 1 gets the { CALL ... } form;
          // any other uses BEGIN ... END.
          int dbType = (database instanceof OracleDatabase) ?
            ((OracleDatabase) database).getOracleDatabaseType() : 0;
          dbSupportsCall = 0 != dbType && 1 != dbType;
        }
      }
      return database;
    }

    /**
     * The connection is the unit's own (shared with the navigator), so it stays open.
     */
    private void disconnect() {
      if (database != null) {
        jrunProcess.getLogPage().log(RunMgrArb.format(RunMgrArb.PLSQL_LOG_DISCONNECTING, database.getConnectionName()));
        database = null;
      }
    }

    public String[] getStartCommand() {
      return null;
    }

    /**
     * Returns false when there is no database or the run dialog is cancelled. Otherwise the
     * block runs on a background thread and this returns true at once.
     */
    public boolean start() {
      if (getDatabase() == null)
        return false;
      final boolean isDebugging = ((Object) jrunProcess instanceof DebuggingProcess);
      buf = PlSqlRunnerPanel.runDialog(target, isDebugging);
      if (buf == null) {
        disconnect();
        return false;
      }
      final DatabaseRunHelper databaseRunHelper =
        (DatabaseRunHelper) jrunProcess.getValue("Database", database, "DatabaseRunHelper");
      // Row 0 holds commands run before the block, row 1 those run after it.
      final String[][] dbCommands =
        (databaseRunHelper != null) ? databaseRunHelper.getDatabaseCommands(database) : null;

      Thread runPlSql = new Thread("PL/SQL Starter Thread") {
        public void run() {
          synchronized (executionConnection) {
            enableDbmsOutput();
            boolean errorOccurred = false;
            if (dbCommands != null && dbCommands.length >= 1 && dbCommands[0] != null) {
              for (int i = 0; i < dbCommands[0].length; i++) {
                int sqlError = executeSQL(dbCommands[0][i], true);
                if (sqlError != 0) {
                  if (databaseRunHelper != null)
                    databaseRunHelper.handleDatabaseError(dbCommands, 0, i, sqlError);
                  errorOccurred = true;
                  break;
                }
              }
            }
            if (!errorOccurred &&
                (databaseRunHelper == null || databaseRunHelper.waitForDatabase())) {
              int errorCode = executeBlock();
              // These two codes mark a run aborted by the debugger; DBMS_OUTPUT is then not read.
              boolean executionAborted = (database instanceof OracleDatabase) &&
                (errorCode == 6543 || errorCode == 30687);
              if (dbCommands != null && dbCommands.length >= 2 && dbCommands[1] != null) {
                for (int i = 0; i < dbCommands[1].length; i++) {
                  int sqlError = executeSQL(dbCommands[1][i], true);
                  if (sqlError != 0 && databaseRunHelper != null)
                    databaseRunHelper.handleDatabaseError(dbCommands, 1, i, sqlError);
                }
              }
              if (!executionAborted)
                logDbmsOutput();
            }
          }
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

    // Logs a message, with a line break added when it has none.
    private void logMsg(String msg, AttributeSet attributeSet) {
      if (msg != null) {
        if (!msg.endsWith("\n"))
          msg += "\n";
        if (attributeSet != null)
          jrunProcess.log(new StyledMessage(attributeSet, msg));
        else
          jrunProcess.log(msg);
      }
    }

    // Runs the command; with useLog it is logged first, under the command label. Returns 0 or
    // the SQL error code.
    private int executeSQL(String command, boolean useLog) {
      if (useLog) {
        StringBuffer sb = new StringBuffer(RunMgrArb.getString(RunMgrArb.PLSQL_LOG_EXECUTING_COMMAND));
        String label = sb.toString();
        StringTokenizer st = new StringTokenizer(command, "\n");
        boolean firstLine = true;
        while (st.hasMoreTokens()) {
          logMsg(label + st.nextToken(), null);
          if (firstLine) {
            for (int i = sb.length() - 1; i >= 0; i--)
              sb.setCharAt(i, ' ');
            label = sb.toString();
            firstLine = false;
          }
        }
      }
      Statement s = null;
      try {
        s = executionConnection.createStatement();
        s.execute(command);
        return 0;
      } catch (SQLException e) {
        return handleError(e, useLog);
      } finally {
        close(s);
      }
    }

    private int handleError(SQLException e, boolean useLog) {
      if (useLog)
        logMsg(e.getMessage(), RunProcess.getSystemErrAttributeSet());
      return e.getErrorCode();
    }

    private int executeBlock() {
      Statement stmt = null;
      try {
        stmt = executionConnection.createStatement();
        // The block is sent as written: no JDBC escape processing.
        stmt.setEscapeProcessing(false);
        stmt.execute(buf.getString(0, buf.getLength()));
        return 0;
      } catch (SQLException e) {
        return handleError(e, true);
      } finally {
        close(stmt);
      }
    }

    // "{ CALL x()}" where the database takes CALL, else "BEGIN x; END;".
    private String getSQL(String call, boolean addParens) {
      if (dbSupportsCall)
        return "{ CALL " + call + (addParens ? "()" : "") + "}";
      return "BEGIN " + call + "; END;";
    }

    private void enableDbmsOutput() {
      // Disabled first so a fresh output buffer is used.
      executeSQL(getSQL("DBMS_OUTPUT.DISABLE", true), false);
      executeSQL(getSQL("DBMS_OUTPUT.ENABLE", true), false);
    }

    private void logDbmsOutput() {
      // A status above zero means there are no more lines.
      while (true) {
        CallableStatement s = null;
        try {
          s = executionConnection.prepareCall(getSQL(DBMS_OUTPUT_GET_LINE, false));
          s.registerOutParameter(1, java.sql.Types.VARCHAR);
          s.registerOutParameter(2, java.sql.Types.INTEGER);
          s.execute();
          String line = s.getString(1);
          int status = s.getInt(2);
          if (status > 0)
            return;
          logMsg(line, RunProcess.getSystemOutAttributeSet());
        } catch (SQLException e) {
          logMsg(e.getMessage(), RunProcess.getSystemErrAttributeSet());
          return;
        } finally {
          close(s);
        }
      }
    }

    private static void close(Statement s) {
      if (s != null) {
        try {
          s.close();
        } catch (SQLException e) {
          // nothing to do
        }
      }
    }

    public void finished() {
      disconnect();
      super.finished();
    }
  }
}
