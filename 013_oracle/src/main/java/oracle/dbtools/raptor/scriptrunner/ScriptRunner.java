package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.dbtools.db.DBUtil;
import oracle.ide.Ide;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

/**
 * Parses a script into commands and runs them in order, dispatching each by statement class. A
 * top-level run may commit and close the connection at the end.
 */
public class ScriptRunner extends Thread {
  /** The current connection. */
  private Connection conn;

  /** The working directory. */
  private String directory = null;

  private ScriptRunnerContext scriptRunnerContext = null;

  /** The print comments flag. */
  private boolean printComments = false;

  /** The output stream. */
  private BufferedOutputStream out = null;

  private final String ENCODING = "UTF-8";

  private volatile SQL sql;

  private PLSQL plsql;

  private volatile boolean interrupted = false;

  public boolean finished = false;

  private SQLCommand[] cmds;

  private URL _baseURL;

  /**
   * The flag is checked only between commands. Only a running SQL command is cancelled; other
   * command kinds run to completion.
   */
  @Override
  public void interrupt() {
    interrupted = true;

    SQL current = sql;
    if (current != null) {
      current.interrupt();
    }
    super.interrupt();
  }

  public ScriptRunner() {
  }

  public ScriptRunner(String s) {
    setStmt(s);
  }

  public ScriptRunner(InputStream in) {
    setStmt(in);
  }

  public ScriptRunner(Reader rdr) {
    setStmt(rdr);
  }

  /**
   * If the stream cannot be opened, only a message is printed and the runner has no commands.
   */
  public ScriptRunner(URL url) {
    try {
      setStmt(url.openStream());
      _baseURL = url;
    } catch (IOException ioe) {
      System.err.println("Could not process url:" + url.toString());
      cmds = new SQLCommand[0];
    }
  }

  /**
   * Set the statement based on the input screen.
   * 
   * @param s The statement to set
   */
  public void setStmt(String s) {
    // The parser receives conn as it is now. Inside the constructors it is still null.
    ScriptParser parser = new ScriptParser(s, conn);

    parser.parse();

    cmds = parser.getSqlStatements();
  }

  /**
   * Set the statement based on the input stream.
   * 
   * @param in The statement to set
   */
  private void setStmt(InputStream in) {
    // The reader decodes with the platform default charset.
    setStmt(new InputStreamReader(in));
  }

  /**
   * Set the statement based on the reader.
   * 
   * @param rdr The reader to set the statement from
   */
  private void setStmt(Reader rdr) {
    ScriptParser parser = new ScriptParser(rdr, conn);

    parser.parse();

    cmds = parser.getSqlStatements();
  }

  /**
   * Run the statement.
   * 
   * @param cmd The command to run
   * @throws IOException If there is an IO problem
   */
  public void run(SQLCommand cmd) throws IOException {
    // should probably be setup by first sqlplus command
    getScriptRunnerContext().setOutputStream(out);

    boolean isOracle = getConn() instanceof OracleConnection;

    // First fire events for the begin
    CommandRegistry.fireBeginListeners(conn, getScriptRunnerContext(), cmd);

    // A substitution error skips the command entirely. No end listeners fire and nothing is
    // flushed.
    Substitution sub = new Substitution(getScriptRunnerContext());
    String subError = sub.replaceSubstitution(cmd);
    if (subError != null) {
      report(subError);
      return;
    }

    // With verify at -4 the SQL is echoed after substitution.
    if (getScriptRunnerContext().getVerify() == -4) {
      byte[] bytes = (cmd.getSql() + "\n").getBytes(ENCODING);
      out.write(bytes);
    }

    // Once exited, a command still fires begin and end listeners but is not executed.
    if (!getScriptRunnerContext().getExited()) {
      // In every branch a listener may take over. The default handling runs only when
      // fireListeners returns false.
      if (cmd.getStmtClass().equals("8"))
      /* c_comment */
      {
        // Fire events.
        //
        // If no replacement action is taken run the default logic instead
        if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
          printComment(cmd.getSql());
        }
      } else
      // 5, 6, 7 are spool, undefine and whenever.
      if (cmd.getStmtClass().equals("2")
          && (((cmd.getStmtId().equals("32")) && (isOracle))
              || (!cmd.getStmtId().equals("32"))))
      /* c_sql */
      {
        // Fire events.
        if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
          // Class 2 with statement id 32 gets here only on an Oracle connection. Elsewhere it
          // falls to the final unknown branch.
          sql = new SQL(cmd, out);
          sql.setScriptRunnerContext(getScriptRunnerContext());
          sql.setConn(conn);

          // Statement id 32 echoes its original text before running.
          if (cmd.getStmtId().equals("32")) {
            byte[] bytes = (cmd.getSQLOrig() + "\n").getBytes(ENCODING);
            out.write(bytes);
          }

          if (getScriptRunnerContext().getVerify() == -4) {
          }

          // run() is called directly, so the command runs on this thread. The sql field is set
          // only while it runs, so interrupt() can cancel it.
          sql.run();
          // The context is taken back from the command runner, which may have replaced it.
          setScriptRunnerContext(sql.getScriptRunnerContext());

          sql = null;
        }
      } else {
        if (cmd.getStmtClass().equals("3"))
        /* c_plsql */
        {
          // Fire events.
          if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
            PLSQL plsql = new PLSQL(cmd, out);
            plsql.setScriptRunnerContext(getScriptRunnerContext());
            plsql.setConn(conn);
            plsql.run();
            setScriptRunnerContext(plsql.getScriptRunnerContext());

            plsql = null;
          }
        } else {
          if (cmd.getStmtClass().equals("4"))
          /* c_sqlplus */
          {
            if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
              SQLPLUS sqlplus = new SQLPLUS(cmd, out);
              sqlplus.setScriptRunnerContext(getScriptRunnerContext());
              sqlplus.setConn(conn);
              sqlplus.setDirectory(directory);
              sqlplus.run();
              // A SQL*Plus command may switch connections. The new conn is used by later commands
              // and by the final commit and close.
              conn = sqlplus.getConn();
              setScriptRunnerContext(sqlplus.getScriptRunnerContext());
              sqlplus = null;
            }
          } else {
            if (cmd.getStmtClass().equals("5"))
            /* c_spool */
            {
              // Fire events.
              if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                printComment(cmd.getSql());
              }
            } else {
              if (cmd.getStmtClass().equals("6"))
              /* c_undefine */
              {
                // Fire events.
                if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                  printComment(cmd.getSql());
                }
              } else {
                if (cmd.getStmtClass().equals("7"))
                /* c_whenever */
                {
                  // Fire events.
                  if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                    printComment(cmd.getSql());
                  }
                } else {
                  if (cmd.getStmtClass().equals("1"))
                  /* c_call */
                  {
                    // Fire events.
                    if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                      unknown(ScriptRunnerDbArb.getString(ScriptRunnerDbArb.UNKNOWN_COMMAND), cmd);
                    }
                  } else {
                    if (cmd.getStmtClass().equals("9"))
                    /* c_set */
                    {
                      // Fire events.
                      if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                        unknown("set", cmd);
                      }
                    } else {
                      if (cmd.getStmtClass().equals("10"))
                      /* c_create */
                      {
                        // Fire events.
                        if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                          unknown("create", cmd);
                        }
                      } else {
                        // Fire events.
                        if (!CommandRegistry.fireListeners(conn, getScriptRunnerContext(), cmd)) {
                          unknown("class", cmd);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    CommandRegistry.fireEndListeners(conn, getScriptRunnerContext(), cmd);

    // The force_print marker is written unless output goes to System.out.
    if (scriptRunnerContext.getProperty("script.runner.using.systemout") == null
        || !(Boolean) scriptRunnerContext.getProperty("script.runner.using.systemout")) {
      out.write("force_print\n".getBytes());
    }

    out.flush();
  }

  /**
   * Run the script.
   */
  @Override
  public void run() {
    // Only a top-level context records the base connection here, and later commits, closes and
    // reinitializes.
    if (scriptRunnerContext.getTopLevel()) {
      scriptRunnerContext.setBaseConnection(conn);
    }

    if (_baseURL != null) {
      scriptRunnerContext.setLastUrl(_baseURL);
    }

    scriptRunnerContext.putProperty("script.runner.base.url", _baseURL);
    // total_cmd_count and current_cmd_count let listeners see progress, e.g. 2 of 10.
    scriptRunnerContext.putProperty("total_cmd_count", cmds.length);

    // With no stream set, output goes to System.out. The flag then suppresses force_print markers.
    if (out == null) {
      out = new BufferedOutputStream(System.out);
      scriptRunnerContext.putProperty("script.runner.using.systemout", Boolean.TRUE);
    }

    CommandRegistry.fireBeginScriptListeners(conn, getScriptRunnerContext(), cmds);

    int count = cmds.length;
    for (int i = 0; i < count; i++) {
      try {
        // Resetting the flag lets a later run() start without an interrupt already pending.
        if (interrupted) {
          interrupted = false;
          break;
        }
        scriptRunnerContext.putProperty("output_stream", out);
        scriptRunnerContext.putProperty("current_cmd_count", i);
        run(cmds[i]);
        // display DBMS_OUTPUT for Oracle connections
        if (conn instanceof OracleConnection) {
          // DBMS_OUTPUT is drained after every command on Oracle connections. A bare newline means
          // there was nothing to show.
          String dbmsOutput = DBUtil.getInstance().getDBMSOUTPUT(conn);
          if (!dbmsOutput.equals("\n")) {
            out.write(dbmsOutput.getBytes(ENCODING));
          }
        }
        if (scriptRunnerContext.getExited()) {
          break;
        }
      } catch (Exception sqle) {
        sqle.printStackTrace();
        try {
          out.flush();
        } catch (Exception e) {
        }
      }
    }
    finished = true;
    CommandRegistry.fireEndScriptListeners(conn, getScriptRunnerContext(), cmds);
    if (scriptRunnerContext.getTopLevel()) {
      // Commit comes before close, so pending work is kept when the context asks for the
      // connection to be closed.
      if (scriptRunnerContext.getCloseConnection()) {
        try {
          conn.commit();
        } catch (SQLException sqle) {
          sqle.printStackTrace();
        }
        try {
          conn.close();
        } catch (SQLException sqle) {
          sqle.printStackTrace();
        }
      }
    }

    if (scriptRunnerContext.getTopLevel()) {
      if (scriptRunnerContext.getExited()) {
        scriptRunnerContext.reInitOnExit();
      } else {
        scriptRunnerContext.reInitNoExit();
      }
    }
    try {
      out.flush();
    } catch (IOException e) {
      if (!interrupted) {
        e.printStackTrace();
      }
    }
  }

  public void finished() {
  }

  /**
   * Print a message out for unknown command class of statement class type T3,
   * etc.
   * 
   * @param text The text of the message
   */
  private void unknown(String text, SQLCommand cmd) {

    try {
      Ide.getStatusBar().setText(ScriptRunnerDbArb.getString(ScriptRunnerDbArb.UNKNOWN_COMMAND));
      // startLine is zero-based, so startLine 0 is shown as line 1.
      String localString = ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COMMAND_ERR,
          new Integer(cmd.startLine + 1), cmd.getSQLOrig(), ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNKNOWN_COMMAND_ARG, text));
      out.write(localString.getBytes(ENCODING));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Output comments.
   * 
   * @param s The comment block
   * @throws IOException If there is an IO problem
   */
  private void printComment(String s) throws IOException {
    if (printComments) {
      out.write(s.getBytes(ENCODING));
    }
  }

  /**
   * Replace substitution variables with their values.
   * 
   * @param cmd the command to check for substitution variables
   * 
   * @return boolean
   */
  private boolean replaceSubstitution(SQLCommand cmd) {
    // TODO Write code to find substitution variables and
    // replace with their values.

    return false;
  }

  /**
   * Get the output stream.
   * 
   * @return BufferedOutputStream
   */
  public BufferedOutputStream getOut() {
    return out;
  }

  /**
   * Set the output stream.
   * 
   * @param out2 The output stream to set
   */
  public void setOut(BufferedOutputStream out2) {
    out = out2;
  }

  /**
   * Get the working directory.
   * 
   * @return String
   */
  public String getDirectory() {
    return directory;
  }

  /**
   * Set the working directory.
   * 
   * @param string The directory to set
   */
  public void setDirectory(String string) {
    directory = string;
  }

  /**
   * Get the print comments flag.
   * 
   * @return boolean
   */
  public boolean isPrintComments() {
    return printComments;
  }

  /**
   * Set the print comments flag.
   * 
   * @param b The flag to set.
   */
  public void setPrintComments(boolean b) {
    printComments = b;
  }

  /**
   * Get the current connection.
   * 
   * @return Connection
   */
  public Connection getConn() {
    return conn;
  }

  /**
   * Set the current connection.
   * 
   * @param connection The connection to set
   */
  public void setConn(Connection connection) {
    conn = connection;
  }

  public static void usage() {
    System.out
        .println("Usage: java oracle.dbdeveloper.db.scripts.ScriptRunner username/password@host:port:sid @file1 @file2 @file3 ...");
    System.exit(1);
  }

  public static String[] nextToChar(String in, char sep) {
    // Splits at the first sep. "a/b@c" with '/' gives {"a", "b@c"}, and a trailing sep gives an
    // empty rest. With no sep present, usage() exits the VM.
    int position = in.indexOf(sep);

    if (position == -1) {
      usage();
    }

    String theRest;

    if (position == in.length() - 1) {
      theRest = "";
    } else {
      theRest = in.substring(position + 1);
    }

    String[] stringArray = {in.substring(0, position), theRest};
    return stringArray;
  }

  /**
   * Start the program.
   * 
   * @param args The command line arguments
   * @throws SQLException If there is a problem creating the connection
   */
  public static void main(String[] args) throws SQLException {
    if (args.length == 0) {
      usage();
    }

    DriverManager.registerDriver(new OracleDriver());
    String[] stringArray = nextToChar(args[0], '/');

    String username = stringArray[0];
    stringArray = nextToChar(stringArray[1], '@');
    String password = stringArray[0];
    String machinePortSid = stringArray[1];
    if (machinePortSid.indexOf(':') == -1) {
      machinePortSid = "127.0.0.1:1521:" + machinePortSid;
    }

    String url = "jdbc:oracle:thin:@" + machinePortSid;

    URL resource = ScriptRunner.class.getResource(
        "/oracle/dbtools/db/foo.sql");
    System.out.println(resource.toString());
    Connection conn = DriverManager.getConnection(url, username, password);
    // Outside the IDE no extension's navigator hook names the navigator definition the queries
    // look up their connection type in: it is registered here as the hook would.
    NavigatorHook.getNavigatorDescriptors();
    NavigatorHook.registerDescriptor(ScriptRunner.class.getResource("/oracle/dbtools/raptor/navigator/OracleNavigator.xml").toString());
    // With autocommit off, work is kept only through an explicit COMMIT or the runner's final
    // commit.
    conn.setAutoCommit(false);

    int current = 0;
    try {
      int count = args.length;
      for (int i = 1; i < count; i++) {
        current = i;
        long start = System.currentTimeMillis();
        System.out.println("File:" + args[i]);
        //
        // This is to use a file
        //

        String inputFile = args[i];
        URL scriptUrl = null;
        ScriptRunner runner;
        try {
          // Each argument is tried as a URL first. Runners are called with run(), so files execute
          // one after another on the main thread, each with a fresh context.
          scriptUrl = new URL(inputFile);
          runner = new ScriptRunner(scriptUrl);
          runner.setConn(conn);
          runner.setScriptRunnerContext(new ScriptRunnerContext());
          runner.run();

        } catch (MalformedURLException mfe) {
        }
        if (scriptUrl == null) {
          FileInputStream fileInputStream = null;
          // A leading @ is stripped. A name without .sql is tried with .sql appended first, then
          // as given.
          if (inputFile.startsWith("@") && inputFile.length() > 1) {
            inputFile = inputFile.substring(1);
          }
          if (inputFile.endsWith(".sql")) {
            fileInputStream = new FileInputStream(new File(inputFile));
          } else {
            try {
              fileInputStream = new FileInputStream(new File(inputFile + ".sql"));
            } catch (FileNotFoundException fnfe) {
              fileInputStream = new FileInputStream(new File(inputFile));
            }
          }
          runner = new ScriptRunner(fileInputStream);
          runner.setConn(conn);
          runner.setScriptRunnerContext(new ScriptRunnerContext());
          runner.run();
        }
        System.out.println("Elapsed:"
            + (System.currentTimeMillis() - start));
      }

    } catch (FileNotFoundException fnfe) {
      // A missing file stops the whole loop, so no later files are run.
      System.out.println("File:" + args[current] + " not found.");
      if (args.length - 1 > current) {
        System.out.println("Skipping remaining files.");
      }
    }
    System.out.println("Exiting");
  }

  /**
   * Write a message to the output stream.
   * 
   * @param s The message to write.
   */
  protected void report(String s) {
    if (out != null) {
      try {
        out.write(s.getBytes(ENCODING));
        out.write('\n');
      } catch (IOException e) {

        e.printStackTrace();

      }
    }
  }

  public String getStatusLine() {
    return Ide.getStatusBar().getText();
  }

  public void setStatusLine(String statusLine) {
    Ide.getStatusBar().setText(statusLine);
  }

  public SQLCommand[] getCmds() {
    return cmds;
  }

  public void setCmds(SQLCommand[] cmds) {
    this.cmds = cmds;
  }

  public ScriptRunnerContext getScriptRunnerContext() {
    return scriptRunnerContext;
  }

  public void setScriptRunnerContext(ScriptRunnerContext scriptRunnerContext) {
    this.scriptRunnerContext = scriptRunnerContext;
  }
}
