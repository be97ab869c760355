package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.util.Debug;
import oracle.ide.Ide;
import oracle.jdbc.OraclePreparedStatement;

/**
 * Base for a thread that runs one command. It holds the command, connection and output stream, and
 * gives subclasses bind setting and WHENEVER handling. A WHENEVER flag word keeps the action in
 * its low two bits (ACTIONMASK) and EXIT in bit 2, so 0x5 means commit and then exit.
 */
public abstract class SQLCommandRunner extends Thread {

  /* EXIT mask. For quit and exit, which continues except for the */
  /* last commands. */
  public static final int EXIT = 0x4; // 0100b

  /* Continue No flags for continuation */
  public static final int CONTINUE = 0x0; // 0

  /* Just check the EXIT */
  public static final int EXITMASK = 0x4; // 0100b

  /* Mask for the command to do (commit, rollback) */
  public static final int ACTIONMASK = 0x3; // 0011b

  /* Set to none */
  public static final int ACTIONNONE = 0x0; // 0

  /* Set to commit */
  public static final int ACTIONCOMMIT = 0x1; // 0001b

  /* Set to Rollback */
  public static final int ACTIONROLLBACK = 0x2; // 0010b

  private ScriptRunnerContext scriptRunnerContext = null;

  /** The command currently being processed. */
  protected SQLCommand cmd;

  /** The current connection. */
  protected Connection conn;

  /** The name of the current connection. */
  protected String connName;

  /** The output stream. */
  protected BufferedOutputStream out;

  /** DBUtil instance. */
  protected DBUtil dbUtil;

  /** the prepared statement for queries. */
  protected PreparedStatement stmt;

  protected CallableStatement callStmt;
  Statement st;
  Statement cstmt;

  protected Debug debug = new Debug();

  protected String statusLine = null;

  /**
   * Cancelling the open statements first lets a blocked execute return before the thread is
   * interrupted. Only stmt and st are cancelled here.
   */
  @Override
  public void interrupt() {
    try {
      if (stmt != null) {
        stmt.cancel();
      }
      if (st != null) {
        st.cancel();
      }
    } catch (Exception e) {
      // A failed cancel is only printed, so the thread interrupt below still happens.
      e.printStackTrace();
    }
    super.interrupt();
  }

  public SQLCommandRunner(SQLCommand cmd, BufferedOutputStream out) {
    this.cmd = cmd;
    this.out = out;
    dbUtil = new DBUtil();
  }

  /**
   * Write a message to the output stream.
   * 
   * @param s The message to write.
   */
  protected void report(String s) {
    // The status bar gets the message only when the statusLine field is non-null. setStatusLine
    // writes the bar directly and leaves this field as it is.
    if (statusLine != null) {
      Ide.getStatusBar().setText(s);
    }

    if (out != null) {
      try {
        out.write(s.getBytes("UTF-8"));
        out.write('\n');
      } catch (IOException e) {

        e.printStackTrace();

      }
    }
  }

  /*
   * Apply the WHENEVER action (commit, rollback, exit) for the error type.
   */
  public void doWhenever(boolean SqlError) {
    // SqlError selects the SQL-error flags, otherwise the OS-error flags. With flags 0x6 the
    // connection is rolled back and then the script is marked exited.
    int flags = 0;
    if (SqlError) {
      flags = scriptRunnerContext.getSqlError();
    } else {
      flags = scriptRunnerContext.getOsError();
    }
    int threeOptions = flags & ACTIONMASK;
    if (threeOptions == ACTIONROLLBACK) {
      try {
        conn.rollback();
        report("Rollback");
      } catch (SQLException e) {

        // A failed commit or rollback is only reported. The exit bit below is still honoured.
        report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON, "Rollback"));
      }
    } else {
      if (threeOptions == ACTIONCOMMIT) {
        try {
          conn.commit();
          report("Commit");
        } catch (SQLException e) {

          report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON, "Commit"));
        }
      }
    }
    // Exit is checked after the action, so the commit or rollback happens before the script stops.
    if (((flags) & EXITMASK) == EXITMASK) {
      scriptRunnerContext.setExited(true);
    }
  }

  public SQLCommand getCmd() {
    return cmd;
  }

  public void setCmd(SQLCommand cmd) {
    this.cmd = cmd;
  }

  public String getConnName() {
    return connName;
  }

  public Connection getConn() {
    return conn;
  }

  public void setConn(Connection conn) {
    this.conn = conn;
  }

  /**
   * Unlike report, this encodes with the platform default charset.
   */
  public void write(String s) throws IOException {
    out.write(s.getBytes());
  }

  public void setConnName(String connName) {
    this.connName = connName;
    // connName is updated even when the lookup fails. In that case conn is cleared.
    try {
      Connections conns = Connections.getInstance();
      conn = conns.getConnection(connName);
    } catch (Exception ex) {
      conn = null;
      ex.printStackTrace();
    }
  }

  public String getStatusLine() {
    return Ide.getStatusBar().getText();
  }

  public void setStatusLine(String statusLine) {
    Ide.getStatusBar().setText(statusLine);
  }

  public ScriptRunnerContext getScriptRunnerContext() {
    return scriptRunnerContext;
  }

  public void setScriptRunnerContext(ScriptRunnerContext scriptRunnerContext) {
    this.scriptRunnerContext = scriptRunnerContext;
  }

  /**
   * Set bind variables for a statement.
   * 
   * @param stmt a prepared statement
   * 
   * @return true if we need to process the binds; false if we failed.
   */
  protected boolean setBinds(PreparedStatement stmt) throws SQLException {

    boolean setBind = true;
    boolean bindSetInCommand = false;
    // Bind names are walked in SQL order. bindIdx advances only for declared variables, so
    // positions follow the declared ones.
    List bindNames = DBUtil.getBinds(cmd.getSql(), true);

    int bindIdx = 1;
    Map vars = getScriptRunnerContext().getVarMap();
    for (int i = 0; i < bindNames.size(); i++) {
      String bindName = (String) bindNames.get(i);

      if (vars.containsKey(bindName)) {
        // Types are matched by uppercase substring. NCHAR and NVARCHAR types also contain CHAR, so
        // they are bound with setString after the NCHAR form switch. NCLOB reaches the CLOB
        // branch.
        String type = ((Bind) vars.get(bindName)).getType();
        String value = ((Bind) vars.get(bindName)).getValue();

        // NVARCHAR2, NCHAR, NCLOB
        if (type.toUpperCase().indexOf("NCHAR") > -1
            || type.toUpperCase().indexOf("NVARCHAR") > -1
            || type.toUpperCase().indexOf("NCLOB") > -1) {
          ((OraclePreparedStatement) stmt).setFormOfUse(bindIdx, OraclePreparedStatement.FORM_NCHAR);
        }

        if (type.toUpperCase().indexOf("CHAR") > -1) {
          if (value != null) {
            stmt.setString(bindIdx, value);
          } else {
            stmt.setNull(bindIdx, java.sql.Types.VARCHAR);
          }
        } else if (type.toUpperCase().equals("NUMBER")) {

          // convert to whatever oracle expects
          try {
            if (value != null) {
              // Numeric text, including decimals and values beyond int range, binds as given.
              // Text that is not a number binds 0.
              stmt.setBigDecimal(bindIdx, new BigDecimal(value));
            } else {
              stmt.setNull(bindIdx, java.sql.Types.INTEGER);
            }
          } catch (NumberFormatException nfe) {
            stmt.setInt(bindIdx, 0);
          }
        } else if (type.toUpperCase().indexOf("CLOB") > -1) {
          if (value != null) {
            stmt.setClob(bindIdx, DataTypesUtil.getCLOB(value, conn));
          } else {
            stmt.setNull(bindIdx, java.sql.Types.CLOB);
          }
        } else if (type.toUpperCase().equals("REFCURSOR")) {
          // ref cursors get no input value
        } else if (type.toUpperCase().equals("BINARY_DOUBLE")) {
          try {
            if (value != null) {
              ((OraclePreparedStatement) stmt).setBinaryDouble(bindIdx, Double.parseDouble(value));
            } else {
              stmt.setNull(bindIdx, oracle.jdbc.OracleTypes.BINARY_DOUBLE);
            }
          } catch (NumberFormatException nfe) {
            // Text that does not parse as a floating value is bound as a string.
            stmt.setString(bindIdx, value);
          }
        } else if (type.toUpperCase().equals("BINARY_FLOAT")) {
          try {
            if (value != null) {
              ((OraclePreparedStatement) stmt).setBinaryFloat(bindIdx, Float.parseFloat(value));
            } else {
              stmt.setNull(bindIdx, oracle.jdbc.OracleTypes.BINARY_FLOAT);
            }
          } catch (NumberFormatException nfe) {
            stmt.setString(bindIdx, value);
          }
        }
        // REFCURSOR and unmatched types still take a position, but nothing is bound to it.
        bindIdx++;

      } else {
        // there is a bind in the SQL that has not been declared
        // but maybe there is a USING clause
        if (cmd.getBinds().size() > 0) {
          // For an undeclared name, if the command carries USING binds, all of them are bound
          // after the loop. Otherwise the name is reported and binding stops.
          bindSetInCommand = true;
        } else {

          report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE, bindName));
          setBind = false;
          break;
        }
      }
    }
    if (bindSetInCommand) {
      // Whenever USING binds exist, they are applied and the method returns true.
      DBUtil.getInstance().bind(stmt, cmd.getBinds());
      setBind = true;
    }
    return setBind;
  }
}
