package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.query.Parser;

/**
 * Cuts a script into commands. A command starts at its first non-blank line; its first word says
 * what it is:
 * <ul>
 * <li>a SQL*Plus command (SET, DEFINE, PROMPT, @file ...): that line, and the next ones while a
 * line ends in "-"; one trailing ";" is dropped. Class "4" ("5" for SPOOL).</li>
 * <li>a PL/SQL block (DECLARE, BEGIN, CREATE [OR REPLACE] PROCEDURE/FUNCTION/PACKAGE/TRIGGER/TYPE
 * ...): up to a line holding only "/". Class "3".</li>
 * <li>a SQL statement: up to a ";" that ends a line outside quotes and comments, a line holding
 * only "/" or a blank line; the ";" is dropped. Class "2". DESCRIBE becomes a query on the
 * dictionary's column view.</li>
 * <li>a comment (--, REM, or a block comment standing alone): class "8".</li>
 * </ul>
 * Anything else is an unknown SQL*Plus command (class "4", id "1"), so the command listeners still
 * see it first. Statement classes and ids are string literals and so interned: callers compare them
 * with ==.
 */
public class ScriptParser {

  /** SQL*Plus commands: name, shortest abbreviation accepted, statement id. */
  private static final String[][] SQLPLUS_COMMANDS = {
    {"ACCEPT", "ACC", "2"}, {"APPEND", "APPEND", "5"}, {"BREAK", "BRE", "12"}, {"BTITLE", "BTI", "13"},
    {"CHANGE", "CHANGE", "15"}, {"CLEAR", "CL", "16"}, {"COLUMN", "COL", "20"}, {"COMPUTE", "COMP", "22"},
    {"CONNECT", "CONN", "24"}, {"COPY", "COPY", "25"}, {"DEFINE", "DEF", "29"}, {"DEL", "DEL", "28"},
    {"DISCONNECT", "DISC", "33"}, {"EDIT", "ED", "35"}, {"EXECUTE", "EXEC", "37"}, {"EXIT", "EXIT", "39"},
    {"GET", "GET", "42"}, {"HELP", "HELP", "44"}, {"HOST", "HO", "45"}, {"INPUT", "INPUT", "47"},
    {"LIST", "LIST", "49"}, {"PASSWORD", "PASSW", "55"}, {"PAUSE", "PAU", "56"}, {"PRINT", "PRI", "58"},
    {"PROMPT", "PRO", "59"}, {"QUIT", "QUIT", "61"}, {"RECOVER", "RECOVER", "63"}, {"REPFOOTER", "REPF", "65"},
    {"REPHEADER", "REPH", "66"}, {"RUN", "RUN", "70"}, {"SAVE", "SAV", "71"}, {"SET", "SET", "73"},
    {"SHOW", "SHO", "76"}, {"SHUTDOWN", "SHUTDOWN", "77"}, {"SPOOL", "SPO", "78"}, {"START", "STA", "81"},
    {"STARTUP", "STARTUP", "82"}, {"STORE", "STORE", "83"}, {"TIMING", "TIMI", "84"}, {"TTITLE", "TTI", "86"},
    {"UNDEFINE", "UNDEF", "87"}, {"VARIABLE", "VAR", "90"}, {"WHENEVER", "WHENEVER", "91"}, {"XQUERY", "XQUERY", "93"}
  };

  /** SQL statements: first word, statement id, results type. */
  private static final String[][] SQL_COMMANDS = {
    {"ALTER", "3", "3"}, {"ANALYZE", "4", null}, {"AUDIT", "10", null}, {"CALL", "14", null},
    {"COMMENT", "19", null}, {"COMMIT", "21", "3"}, {"CREATE", "26", null}, {"DELETE", "31", "2"},
    {"DROP", "34", null}, {"EXPLAIN", "38", null}, {"FLASHBACK", "41", null}, {"GRANT", "43", null},
    {"INSERT", "48", "2"}, {"LOCK", "50", null}, {"MERGE", "51", "2"}, {"NOAUDIT", "53", null},
    {"PURGE", "60", null}, {"RENAME", "64", null}, {"REVOKE", "67", null}, {"ROLLBACK", "68", "3"},
    {"SAVEPOINT", "69", null}, {"SELECT", "72", "1"}, {"TRUNCATE", "85", null}, {"UPDATE", "88", "2"},
    {"WITH", "92", "1"}
  };

  /** What CREATE [OR REPLACE] makes that is PL/SQL. */
  private static final String[] PLSQL_UNITS = {"FUNCTION", "PROCEDURE", "PACKAGE", "TRIGGER", "TYPE", "LIBRARY", "JAVA"};

  private BufferedReader m_reader;

  private Connection m_conn;

  private List<String> m_lines;

  private int m_line;

  private ArrayList<SQLCommand> m_cmds = new ArrayList<SQLCommand>();

  public ScriptParser(String s) {
    this(s, null);
  }

  public ScriptParser(String s, Connection conn) {
    this(new StringReader(s == null ? "" : s), conn);
  }

  public ScriptParser(Reader rdr, Connection conn) {
    m_reader = new BufferedReader(rdr);
    m_conn = conn;
  }

  /**
   * Reads the whole script and cuts it into commands. A read error ends the script there.
   */
  public void parse() {
    m_lines = new ArrayList<String>();
    try {
      String line;
      while ((line = m_reader.readLine()) != null) {
        m_lines.add(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    m_cmds.clear();
    m_line = 0;
    while (m_line < m_lines.size()) {
      String trimmed = m_lines.get(m_line).trim();
      if (trimmed.length() == 0 || trimmed.equals("/")) {
        // blank lines between commands, and a "/" with no statement before it
        m_line++;
        continue;
      }
      SQLCommand cmd = nextCommand(trimmed);
      cmd.setBinds(Parser.getInstance().getBindNames(cmd.getSql(), true));
      m_cmds.add(cmd);
    }
  }

  public SQLCommand[] getSqlStatements() {
    return m_cmds.toArray(new SQLCommand[m_cmds.size()]);
  }

  /**
   * The text in lower case with all white space taken out, as the command listeners compare it:
   * "set autoprint on" gives "setautoprinton".
   */
  public String stripLine(String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!Character.isWhitespace(c)) {
        sb.append(Character.toLowerCase(c));
      }
    }
    return sb.toString();
  }

  /**
   * Cuts the command starting at m_line and moves m_line past it.
   */
  private SQLCommand nextCommand(String first) {
    int start = m_line;
    String upper = first.toUpperCase();
    String[] words = upper.split("[\\s;(]+");
    String word = words.length > 0 ? words[0] : "";

    if (upper.startsWith("--") || word.equals("REM") || word.equals("REMARK")) {
      m_line++;
      return new SQLCommand("8", "18", null, m_lines.get(start), m_lines.get(start), start, m_line);
    }
    if (upper.startsWith("/*") && commentOnly(start)) {
      return new SQLCommand("8", "18", null, join(start, m_line), join(start, m_line), start, m_line);
    }
    if (upper.startsWith("@@")) {
      return sqlplus("9", start);
    }
    if (upper.startsWith("@")) {
      return sqlplus("8", start);
    }
    if (word.equals("DECLARE") || word.equals("BEGIN")) {
      return plsql(word.equals("BEGIN") ? "11" : "30", start);
    }
    if (word.equals("CREATE") && isPlsqlUnit(words)) {
      return plsql("27", start);
    }
    if (word.equals("SET") && words.length > 1
        && (words[1].equals("TRANSACTION") || words[1].equals("ROLE") || words[1].startsWith("CONSTRAINT"))) {
      return sql("74", null, start);
    }
    if (word.startsWith("DESC") && "DESCRIBE".startsWith(word)) {
      return describe(start);
    }
    for (String[] c : SQL_COMMANDS) {
      if (c[0].equals(word)) {
        return sql(c[1], c[2], start);
      }
    }
    for (String[] c : SQLPLUS_COMMANDS) {
      if (word.startsWith(c[1]) && c[0].startsWith(word)) {
        return sqlplus(c[2], start);
      }
    }
    return sqlplus("1", start);
  }

  private static boolean isPlsqlUnit(String[] words) {
    int i = 1;
    if (words.length > 2 && words[1].equals("OR") && words[2].equals("REPLACE")) {
      i = 3;
    }
    if (words.length > i && (words[i].equals("EDITIONABLE") || words[i].equals("NONEDITIONABLE"))) {
      i++;
    }
    if (words.length > i) {
      for (String unit : PLSQL_UNITS) {
        if (words[i].equals(unit)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * A SQL*Plus command: one line, with the next ones while a line ends in "-".
   */
  private SQLCommand sqlplus(String id, int start) {
    while (m_line < m_lines.size() - 1 && m_lines.get(m_line).trim().endsWith("-")) {
      m_line++;
    }
    m_line++;
    String text = join(start, m_line).trim();
    if (text.endsWith(";") && text.length() > 1) {
      text = text.substring(0, text.length() - 1).trim();
    }
    return new SQLCommand(id == "78" ? "5" : "4", id, null, text, text, start, m_line);
  }

  /**
   * A PL/SQL block: up to a line holding only "/", which is not part of the text.
   */
  private SQLCommand plsql(String id, int start) {
    while (m_line < m_lines.size() && !(m_line > start && m_lines.get(m_line).trim().equals("/"))) {
      m_line++;
    }
    String text = join(start, m_line).trim();
    if (m_line < m_lines.size()) {
      m_line++; // the "/"
    }
    return new SQLCommand("3", id, null, text, text, start, m_line);
  }

  /**
   * A SQL statement: up to a line ending in ";" outside quotes and comments, the line before a
   * "/" line or a blank line.
   */
  private SQLCommand sql(String id, String resultsType, int start) {
    boolean inQuote = false;
    boolean inComment = false;
    boolean ended = false;
    int lastAt = -1;
    while (m_line < m_lines.size() && !ended) {
      String line = m_lines.get(m_line);
      if (m_line > start && !inQuote && !inComment && (line.trim().length() == 0 || line.trim().equals("/"))) {
        break;
      }
      char last = 0;
      for (int i = 0; i < line.length(); i++) {
        char c = line.charAt(i);
        if (inComment) {
          if (c == '*' && i + 1 < line.length() && line.charAt(i + 1) == '/') {
            inComment = false;
            i++;
          }
        } else if (inQuote) {
          if (c == '\'') {
            inQuote = false;
          }
          last = c;
        } else if (c == '\'') {
          inQuote = true;
          last = c;
        } else if (c == '-' && i + 1 < line.length() && line.charAt(i + 1) == '-') {
          break;
        } else if (c == '/' && i + 1 < line.length() && line.charAt(i + 1) == '*') {
          inComment = true;
          i++;
        } else if (!Character.isWhitespace(c)) {
          last = c;
          lastAt = i;
        }
      }
      m_line++;
      ended = !inQuote && !inComment && last == ';';
    }
    String text = join(start, m_line).trim();
    if (ended) {
      text = (join(start, m_line - 1) + "\n" + m_lines.get(m_line - 1).substring(0, lastAt)).trim();
    }
    return new SQLCommand("2", id, resultsType, text, text, start, m_line);
  }

  /**
   * DESC[RIBE] name: the columns of a table or view, as Name, Null and Type.
   */
  private SQLCommand describe(int start) {
    SQLCommand cmd = sqlplus("32", start);
    String[] parts = cmd.getSQLOrig().split("\\s+", 2);
    String name = parts.length > 1 ? parts[1].trim() : "";
    String owner = null;
    if (name.indexOf('.') > 0) {
      owner = name.substring(0, name.indexOf('.'));
      name = name.substring(name.indexOf('.') + 1);
    }
    String query = "select column_name \"" + ScriptRunnerDbArb.getString(ScriptRunnerDbArb.DISPLAY_NAME)
        + "\", decode(nullable, 'N', 'NOT NULL', null) \"" + ScriptRunnerDbArb.getString(ScriptRunnerDbArb.DISPLAY_NULL)
        + "\", data_type || decode(data_type, 'NUMBER', decode(data_precision, null, null, '(' || data_precision || decode(data_scale, 0, null, null, null, ',' || data_scale) || ')'), "
        + "'VARCHAR2', '(' || char_length || ')', 'CHAR', '(' || char_length || ')', 'NVARCHAR2', '(' || char_length || ')', 'RAW', '(' || data_length || ')', null) \""
        + ScriptRunnerDbArb.getString(ScriptRunnerDbArb.DISPLAY_TYPE) + "\""
        + " from all_tab_columns where table_name = " + literal(name)
        + " and owner = " + (owner == null ? "user" : literal(owner)) + " order by column_id";
    return new SQLCommand("2", "32", "1", query, cmd.getSQLOrig(), start, cmd.getEndLine());
  }

  /**
   * A name as a quoted literal: upper case unless written in double quotes.
   */
  private static String literal(String name) {
    if (name.startsWith("\"") && name.endsWith("\"") && name.length() > 1) {
      name = name.substring(1, name.length() - 1);
    } else {
      name = name.toUpperCase();
    }
    return "'" + name.replace("'", "''") + "'";
  }

  /**
   * True when a block comment starting at line start ends a line with nothing after it; m_line is
   * then past it.
   */
  private boolean commentOnly(int start) {
    for (int i = start; i < m_lines.size(); i++) {
      int end = m_lines.get(i).indexOf("*/", i == start ? 2 : 0);
      if (end >= 0) {
        if (m_lines.get(i).substring(end + 2).trim().length() == 0) {
          m_line = i + 1;
          return true;
        }
        return false;
      }
    }
    return false;
  }

  private String join(int from, int to) {
    StringBuilder sb = new StringBuilder();
    for (int i = from; i < to && i < m_lines.size(); i++) {
      if (i > from) {
        sb.append('\n');
      }
      sb.append(m_lines.get(i));
    }
    return sb.toString();
  }
}
