// Stand-in for the Oracle database server: the statements it takes that H2 does not, besides running
// PL/SQL (H2 has no PL/SQL engine, so a PL/SQL block still fails with H2's error). CREATE [OR
// REPLACE] of a PL/SQL unit (procedure, function, package [body], trigger, type [body]) keeps its
// text as the schema's source (table SYS.SOURCE$, read by ALL_SOURCE and ALL_OBJECTS) and DROP of
// such a unit removes it; EXPLAIN PLAN writes the plan table's rows from H2's own plan (EXPLAIN) of
// the statement: the statement's row, then a row for each table H2 reads and one for the index it
// reads the table by.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ServerStatements
{
  private static final String NAME = "(\"[^\"]+\"|[A-Za-z][\\w$#]*)";

  private static final String UNIT = "(PROCEDURE|FUNCTION|PACKAGE(?:\\s+BODY)?|TRIGGER|TYPE(?:\\s+BODY)?)\\s+(?:" + NAME + "\\s*\\.\\s*)?" + NAME;

  private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

  private static final Pattern CREATE = Pattern.compile("\\s*CREATE\\s+(OR\\s+REPLACE\\s+)?(" + UNIT + ".*)", FLAGS);

  private static final Pattern DROP = Pattern.compile("\\s*DROP\\s+" + UNIT + "\\s*;?\\s*", FLAGS);

  private static final Pattern EXPLAIN = Pattern.compile("\\s*EXPLAIN\\s+PLAN\\s+(?:SET\\s+STATEMENT_ID\\s*=\\s*'((?:[^']|'')*)'\\s*)?" +
                                                         "(?:INTO\\s+((?:" + NAME + "\\s*\\.\\s*)?" + NAME + ")\\s+)?FOR\\s+(.*)", FLAGS);

  /**
   * A table H2's plan reads: FROM, JOIN or UPDATE [alias], then on the next line the comment
   * naming how: "schema.table.tableScan" or "schema.index[: condition]".
   */
  private static final Pattern READ = Pattern.compile("(?:FROM|JOIN|UPDATE)\\s+(?:" + NAME + "\\.)?" + NAME + "(?:[ \\t]+" + NAME + ")?[ \\t]*\\n\\s*/\\* " +
                                                      "([\\w$#]+)\\.([\\w$#]+)(\\.tableScan)?(?:: ([^\\n]*?))?(?: \\*/|\\n)");

  private ServerStatements()
  {
  }

  /** Whether the server takes the statement whatever the database holds: CREATE of a unit, EXPLAIN PLAN. */
  static boolean takes(String sql)
  {
    return CREATE.matcher(sql).matches() || EXPLAIN.matcher(sql).matches();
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
        return false;
    }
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
