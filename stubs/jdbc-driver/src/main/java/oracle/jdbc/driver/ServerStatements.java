// Stand-in for the Oracle database server: the statements it takes that H2 does not, besides running
// PL/SQL (H2 has no PL/SQL engine, so a PL/SQL block still fails with H2's error). CREATE [OR
// REPLACE] of a PL/SQL unit (procedure, function, package [body], trigger, type [body]) keeps its
// text as the schema's source (table SYS.SOURCE$, read by ALL_SOURCE and ALL_OBJECTS) and DROP of
// such a unit removes it (ORA-04043 where none is kept); EXPLAIN PLAN writes the plan table's rows from H2's own plan (EXPLAIN) of
// the statement: the statement's row, then a row for each table H2 reads and one for the index it
// reads the table by. Oracle's outer join, a condition whose column is marked (+), is made the LEFT
// OUTER JOIN of that column's table, before H2 runs the statement; a table's or index's LOGGING or
// NOPARALLEL after its columns, and a sequence's NOORDER, which H2 has no meaning for, are dropped.
// ALTER SESSION SET of the NLS parameters keeps their values for the session (H2's session
// variables, read by the dictionary's NLS_SESSION_PARAMETERS); a date or timestamp format that H2's
// TO_CHAR refuses is refused (ORA-01821).
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ServerStatements
{
  private static final String NAME = "(\"[^\"]+\"|[A-Za-z][\\w$#]*)";

  private static final String UNIT = "(PROCEDURE|FUNCTION|PACKAGE(?:\\s+BODY)?|TRIGGER|TYPE(?:\\s+BODY)?)\\s+(?:" + NAME + "\\s*\\.\\s*)?" + NAME;

  private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

  private static final Pattern CREATE = Pattern.compile("\\s*CREATE\\s+(OR\\s+REPLACE\\s+)?(" + UNIT + ".*)", FLAGS);

  private static final Pattern DROP = Pattern.compile("\\s*DROP\\s+" + UNIT + "\\s*;?\\s*", FLAGS);

  private static final Pattern NLS = Pattern.compile("\\s*ALTER\\s+SESSION\\s+SET\\s+(NLS_.*?)\\s*;?\\s*", FLAGS);

  /** One parameter of ALTER SESSION SET and its value: quoted ("..." or '...') or a word. */
  private static final Pattern NLS_VALUE = Pattern.compile("\\s*([A-Za-z][\\w$#]*)\\s*=\\s*(\"[^\"]*\"|'(?:[^']|'')*'|[^\\s'\"]+)");

  private static final Pattern EXPLAIN = Pattern.compile("\\s*EXPLAIN\\s+PLAN\\s+(?:SET\\s+STATEMENT_ID\\s*=\\s*'((?:[^']|'')*)'\\s*)?" +
                                                         "(?:INTO\\s+((?:" + NAME + "\\s*\\.\\s*)?" + NAME + ")\\s+)?FOR\\s+(.*)", FLAGS);

  /**
   * A table H2's plan reads: FROM, JOIN or UPDATE [alias], then on the next line the comment
   * naming how: "schema.table.tableScan" or "schema.index[: condition]".
   */
  private static final Pattern READ = Pattern.compile("(?:FROM|JOIN|UPDATE)\\s+(?:" + NAME + "\\.)?" + NAME + "(?:[ \\t]+" + NAME + ")?[ \\t]*\\n\\s*/\\* " +
                                                      "([\\w$#]+)\\.([\\w$#]+)(\\.tableScan)?(?:: ([^\\n]*?))?(?: \\*/|\\n)");

  /** A column marked for the outer join: [qualifier.]column (+). */
  private static final Pattern OUTER = Pattern.compile("(?:" + NAME + "\\s*\\.\\s*)?" + NAME + "\\s*\\(\\+\\)");

  /** CREATE TABLE or [UNIQUE] INDEX ... (columns) with the storage attribute the code writes last. */
  private static final Pattern STORAGE = Pattern.compile("(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX)\\s.*\\))\\s*(?:LOGGING|NOPARALLEL)\\s*", FLAGS);

  /** CREATE or ALTER SEQUENCE with NOORDER among its options. */
  private static final Pattern NOORDER = Pattern.compile("(\\s*(?:CREATE|ALTER)\\s+SEQUENCE\\s.*?)\\s+NOORDER\\b(.*)", FLAGS);

  private ServerStatements()
  {
  }

  /**
   * The statement with each query's (+) conditions (of its own FROM list, outside parentheses)
   * made joins: the tables no (+) marks are joined CROSS, then each marked table LEFT OUTER, ON its
   * conditions without the marks. A column with no qualifier is of the table H2 finds it in.
   */
  static String outerJoins(Connection h2, String sql)
  {
    if (!sql.contains("(+)"))
      return sql;
    StringBuilder sb = new StringBuilder();
    int start = 0;
    for (int[] t : tokens(sql))
    {
      if (sql.substring(t[0], t[1]).matches("(?i)UNION|INTERSECT|MINUS|EXCEPT"))
      {
        sb.append(outerJoin(h2, sql.substring(start, t[0])));
        start = t[0];
      }
    }
    return sb.append(outerJoin(h2, sql.substring(start))).toString();
  }

  /** The statement without a table's or index's closing LOGGING or NOPARALLEL, or a sequence's NOORDER. */
  static String storage(String sql)
  {
    Matcher m = STORAGE.matcher(sql);
    if (m.matches())
      return m.group(1);
    m = NOORDER.matcher(sql);
    return m.matches() ? m.group(1) + m.group(2) : sql;
  }

  /** One query's FROM ... WHERE ... made joins; as it is when a marked column's table is not found. */
  private static String outerJoin(Connection h2, String sql)
  {
    List<int[]> tokens = tokens(sql);
    int from = -1, where = -1, end = sql.length();
    for (int i = 0; i < tokens.size() && end == sql.length(); i++)
    {
      String word = sql.substring(tokens.get(i)[0], tokens.get(i)[1]).toUpperCase();
      if (word.equals("FROM") && from < 0)
        from = i;
      else if (word.equals("WHERE") && from >= 0 && where < 0)
        where = i;
      else if (where >= 0 && word.matches("GROUP|ORDER|HAVING|CONNECT"))
        end = tokens.get(i)[0];
    }
    if (where < 0 || !sql.substring(tokens.get(where)[1], end).contains("(+)"))
      return sql;
    // the FROM list's items, each with its alias (its last word) and the conditions of its join
    List<String> items = new ArrayList<String>();
    List<String> aliases = new ArrayList<String>();
    int itemStart = tokens.get(from)[1];
    for (int i = from + 1; i <= where; i++)
    {
      int[] t = tokens.get(i);
      if (i == where || sql.charAt(t[0]) == ',')
      {
        items.add(sql.substring(itemStart, t[0]).trim());
        aliases.add(name(sql.substring(tokens.get(i - 1)[0], tokens.get(i - 1)[1])));
        itemStart = t[1];
      }
    }
    String[] on = new String[items.size()];
    List<String> conditions = new ArrayList<String>();
    int condStart = tokens.get(where)[1];
    boolean between = false;
    for (int i = where + 1; i <= tokens.size(); i++)
    {
      int[] t = i < tokens.size() && tokens.get(i)[0] < end ? tokens.get(i) : new int[] { end, end };
      String word = sql.substring(t[0], t[1]).toUpperCase();
      // the AND of a BETWEEN does not end the condition
      if (word.equals("BETWEEN") || word.equals("AND") && between)
      {
        between = !between;
        continue;
      }
      if (t[0] < end && !word.equals("AND"))
        continue;
      String cond = sql.substring(condStart, t[0]).trim();
      Matcher m = OUTER.matcher(cond);
      if (!m.find())
        conditions.add(cond);
      else
      {
        int item = m.group(1) != null ? aliases.indexOf(name(m.group(1))) : itemHolding(h2, items, m.group(2));
        if (item < 0)
          return sql;
        cond = cond.replaceAll("\\s*\\(\\+\\)", "");
        on[item] = on[item] == null ? cond : on[item] + " AND " + cond;
      }
      condStart = t[1];
      if (t[0] >= end)
        break;
    }
    StringBuilder joins = new StringBuilder();
    for (int i = 0; i < items.size(); i++)
      if (on[i] == null)
        joins.append(joins.length() == 0 ? "" : " CROSS JOIN ").append(items.get(i));
    for (int i = 0; i < items.size(); i++)
      if (on[i] != null)
        joins.append(" LEFT OUTER JOIN ").append(items.get(i)).append(" ON ").append(on[i]);
    return sql.substring(0, tokens.get(from)[1]) + " " + joins + (conditions.isEmpty() ? " " : " WHERE " + String.join(" AND ", conditions) + " ") +
           sql.substring(end);
  }

  /** The index of the FROM item that has the column, -1 if none has. */
  private static int itemHolding(Connection h2, List<String> items, String column)
  {
    for (int i = 0; i < items.size(); i++)
    {
      try (PreparedStatement st = h2.prepareStatement("SELECT " + column + " FROM " + items.get(i)))
      {
        return i;
      }
      catch (SQLException e)
      {
        // not this item's column
      }
    }
    return -1;
  }

  /**
   * The words (a name, a quoted name or a number) and commas of the statement outside parentheses
   * and strings: where each starts and ends.
   */
  private static List<int[]> tokens(String sql)
  {
    List<int[]> tokens = new ArrayList<int[]>();
    int depth = 0;
    for (int i = 0; i < sql.length(); i++)
    {
      char c = sql.charAt(i);
      boolean word = Character.isLetterOrDigit(c);
      int j = i + 1;
      if (c == '\'' || c == '"')
        j = sql.indexOf(c, i + 1) < 0 ? sql.length() : sql.indexOf(c, i + 1) + 1;
      else if (c == '(' || c == ')')
        depth += c == '(' ? 1 : -1;
      while (word && j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || "_$#".indexOf(sql.charAt(j)) >= 0))
        j++;
      if (depth == 0 && (c == ',' || c == '"' || word))
        tokens.add(new int[] { i, j });
      i = j - 1;
    }
    return tokens;
  }

  /**
   * Whether the server takes the statement whatever the database holds: CREATE and DROP of a unit,
   * EXPLAIN PLAN, ALTER SESSION SET of NLS parameters.
   */
  static boolean takes(String sql)
  {
    return CREATE.matcher(sql).matches() || DROP.matcher(sql).matches() || EXPLAIN.matcher(sql).matches() ||
           NLS.matcher(sql).matches();
  }

  /** Does what the server does for the statement, if it is one of these; false for any other. */
  static boolean run(Connection h2, String sql) throws SQLException
  {
    Matcher m;
    if ((m = CREATE.matcher(sql)).matches())
      create(h2, m.group(1) != null, unitType(m.group(3)), owner(h2, m.group(4)), name(m.group(5)), m.group(2));
    else if ((m = DROP.matcher(sql)).matches())
    {
      String type = unitType(m.group(1));
      // DROP PACKAGE and DROP TYPE drop the body too
      if (update(h2, "DELETE FROM SYS.SOURCE$ WHERE OWNER = ? AND NAME = ? AND (TYPE = ? OR TYPE = ?)", owner(h2, m.group(2)),
                 name(m.group(3)), type, type + " BODY") == 0)
        throw new SQLException("ORA-04043: object " + name(m.group(3)) + " does not exist", "42000", 4043);
    }
    else if ((m = NLS.matcher(sql)).matches())
      alterSession(h2, m.group(1));
    else if ((m = EXPLAIN.matcher(sql)).matches())
      explain(h2, m.group(1) == null ? null : m.group(1).replace("''", "'"), m.group(2) == null ? "PLAN_TABLE" : m.group(2), m.group(5));
    else
      return false;
    if (!h2.getAutoCommit())
      h2.commit();
    return true;
  }

  /** Keeps the unit's text from its type on, a row a line; without OR REPLACE, the name must be free. */
  private static void create(Connection h2, boolean replace, String type, String owner, String name, String text)
    throws SQLException
  {
    if (update(h2, replace ? "DELETE FROM SYS.SOURCE$ WHERE OWNER = ? AND NAME = ? AND TYPE = ?" :
                            "SELECT 1 FROM SYS.SOURCE$ WHERE OWNER = ? AND NAME = ? AND TYPE = ?", owner, name, type) > 0 && !replace)
      throw new SQLException("ORA-00955: name is already used by an existing object", "42000", 955);
    String[] lines = text.replaceAll("\\s+$", "").split("\n", -1);
    for (int i = 0; i < lines.length; i++)
      update(h2, "INSERT INTO SYS.SOURCE$ (OWNER, NAME, TYPE, LINE, TEXT) VALUES (?, ?, ?, ?, ?)", owner, name, type, i + 1,
             lines[i] + (i + 1 < lines.length ? "\n" : ""));
  }

  /**
   * Keeps each NLS parameter's value set (a quoted one as written, a word in upper case) for the
   * session; a parameter NLS_SESSION_PARAMETERS does not list is ORA-02248, a date or timestamp format
   * H2's TO_CHAR refuses is ORA-01821, and none is set.
   */
  private static void alterSession(Connection h2, String settings) throws SQLException
  {
    Matcher m = NLS_VALUE.matcher(settings);
    List<String[]> values = new ArrayList<String[]>();
    for (int end = 0; end < settings.length(); end = m.end())
    {
      if (!m.find() || m.start() != end)
        throw new SQLException("ORA-00922: missing or invalid option", "42000", 922);
      String parameter = m.group(1).toUpperCase(), value = m.group(2);
      if (update(h2, "SELECT 1 FROM SYS.NLS_SESSION_PARAMETERS WHERE PARAMETER = ?", parameter) == 0)
        throw new SQLException("ORA-02248: invalid option for ALTER SESSION", "42000", 2248);
      values.add(new String[] { parameter, value.startsWith("'") ? value.substring(1, value.length() - 1).replace("''", "'") :
                                           value.startsWith("\"") ? name(value) : value.toUpperCase() });
      if (parameter.matches("NLS_(DATE|TIMESTAMP(_TZ)?)_FORMAT"))
        try
        {
          update(h2, "SELECT TO_CHAR(CURRENT_TIMESTAMP, ?)", values.get(values.size() - 1)[1]);
        }
        catch (SQLException e)
        {
          throw new SQLException("ORA-01821: date format not recognized", "22007", 1821);
        }
    }
    for (String[] value : values)
      update(h2, "SET @" + value[0] + " = ?", value[1]);
  }

  /** Runs the statement with the values; the rows changed, or for a query, whether it has a row. */
  private static int update(Connection h2, String sql, Object... values) throws SQLException
  {
    try (PreparedStatement st = h2.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
        st.setObject(i + 1, values[i]);
      if (!st.execute())
        return st.getUpdateCount();
      try (ResultSet rs = st.getResultSet())
      {
        return rs.next() ? 1 : 0;
      }
    }
  }

  /**
   * The plan table's rows for the statement: id 0 its kind (SELECT STATEMENT ...), then for each
   * table H2 reads a TABLE ACCESS row under it (FULL, or BY INDEX ROWID with an INDEX row under it).
   */
  private static void explain(Connection h2, String id, String table, String stmt) throws SQLException
  {
    String plan;
    try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery("EXPLAIN " + StandinConnection.positional(stmt, null)))
    {
      rs.next();
      plan = rs.getString(1);
    }
    String insert = "INSERT INTO " + table + " (STATEMENT_ID, TIMESTAMP, OPERATION, OPTIONS, OBJECT_OWNER, OBJECT_NAME, " +
                    "OBJECT_TYPE, ID, PARENT_ID, POSITION, ACCESS_PREDICATES) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    Timestamp now = new Timestamp(System.currentTimeMillis());
    String kind = stmt.trim().split("\\s+")[0].toUpperCase() + " STATEMENT";
    update(h2, insert, id, now, kind, null, null, null, null, 0, null, 1, null);
    Matcher m = READ.matcher(plan);
    int row = 0;
    for (int position = 1; m.find(); position++)
    {
      int parent = ++row;
      String owner = name(m.group(4));
      boolean scan = m.group(6) != null;
      update(h2, insert, id, now, "TABLE ACCESS", scan ? "FULL" : "BY INDEX ROWID", owner, name(m.group(2)), "TABLE", parent, 0,
             position, null);
      if (!scan)
        update(h2, insert, id, now, "INDEX", m.group(7) == null ? "FULL SCAN" : "RANGE SCAN", owner, m.group(5), "INDEX", ++row,
               parent, 1, m.group(7));
    }
  }

  /** The unit's type as the dictionary names it: PACKAGE BODY with one space. */
  private static String unitType(String type)
  {
    return type.toUpperCase().replaceAll("\\s+", " ");
  }

  /** The schema named, else the session's. */
  private static String owner(Connection h2, String schema) throws SQLException
  {
    return schema == null ? h2.getSchema() : name(schema);
  }

  /** An identifier's name: a quoted one as written, another in upper case. */
  private static String name(String identifier)
  {
    return identifier.startsWith("\"") ? identifier.substring(1, identifier.length() - 1) : identifier.toUpperCase();
  }
}
