package oracle.dbtools.raptor.scriptrunner;

import java.util.ArrayList;
import java.util.List;

/**
 * One command of a script as ScriptParser cut it: its text (after substitution, getSql) and as
 * written (getSQLOrig), its statement class (what runs it: "2" SQL, "3" PL/SQL, "4" SQL*Plus
 * command, "5" spool, "8" comment), its statement id (which command, see ScriptParser), the kind of
 * result a SQL statement gives ("1" rows, "2" a row count, "3" a status word, null a status
 * message), the bind names it uses and the lines it spans. Lines count from 0; the end line is
 * exclusive.
 */
public class SQLCommand {

  /** The first line of the command, counted from 0. */
  public int startLine;

  private int endLine;

  private String sql;

  private String sqlOrig;

  private String stmtClass;

  private String stmtId;

  private String resultsType;

  private List binds = new ArrayList();

  public SQLCommand(String stmtClass, String stmtId, String resultsType, String sql, String sqlOrig, int startLine, int endLine) {
    this.stmtClass = stmtClass;
    this.stmtId = stmtId;
    this.resultsType = resultsType;
    this.sql = sql;
    this.sqlOrig = sqlOrig;
    this.startLine = startLine;
    this.endLine = endLine;
  }

  /**
   * The text to run. Substitution and the command runners may change it.
   */
  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }

  /**
   * The text as written in the script.
   */
  public String getSQLOrig() {
    return sqlOrig;
  }

  public String getStmtClass() {
    return stmtClass;
  }

  public void setStmtClass(String stmtClass) {
    this.stmtClass = stmtClass;
  }

  /**
   * The statement id, one of the interned literals of ScriptParser, so it may be compared with ==.
   */
  public String getStmtId() {
    return stmtId;
  }

  public String getResultsType() {
    return resultsType;
  }

  /**
   * The bind names (without the colon) the statement uses, in order.
   */
  public List getBinds() {
    return binds;
  }

  public void setBinds(List binds) {
    this.binds = binds;
  }

  public int getStartLine() {
    return startLine;
  }

  public int getEndLine() {
    return endLine;
  }

  @Override
  public String toString() {
    return "SQLCommand[class=" + stmtClass + " id=" + stmtId + " results=" + resultsType + " lines=" + startLine + "-" + endLine + "] " + sql;
  }
}
