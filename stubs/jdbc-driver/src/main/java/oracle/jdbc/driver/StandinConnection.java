// Stand-in for the Oracle JDBC driver: the connection the driver hands out, over an H2
// connection. It adds the driver's own members (the URL, the session time zone), gives the
// metadata of the server it stands in for (product Oracle, version 11.1), and turns the
// ":name" binds of the SQL it prepares into H2's positional "?", so that statements can be bound by
// position or by name (set...AtName) as with the real driver. H2's errors come with the server's
// codes; the statements the server takes besides H2's SQL (and its (+) outer joins and storage
// attributes) are ServerStatements'. A block of one INSERT returning the new row's ROWID into its
// last bind is run as that INSERT, the ROWID read back from H2. CREATE SEQUENCE, which H2 keeps in
// the open transaction (holding its schema lock), commits, as the server's DDL does.
package oracle.jdbc.driver;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.sql.BLOB;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPTZ;

class StandinConnection implements InvocationHandler
{
  private final Connection m_h2;

  private final String m_url;

  private String m_sessionTimeZone;

  private Object m_proxy;

  StandinConnection(Connection h2, String url)
  {
    m_h2 = h2;
    m_url = url;
  }

  public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
  {
    m_proxy = proxy;
    String name = m.getName();
    if (name.equals("getURL"))
      return m_url;
    if (name.equals("getSessionTimeZone"))
      return m_sessionTimeZone;
    if (name.equals("setSessionTimeZone"))
    {
      m_sessionTimeZone = (String)args[0];
      return null;
    }
    if (name.equals("equals"))
      return proxy == args[0];
    if (name.equals("hashCode"))
      return System.identityHashCode(proxy);
    if (name.equals("toString"))
      return "Connection to " + m_url;
    if (name.equals("isWrapperFor") && ((Class<?>)args[0]).isInstance(proxy))
      return true;
    if (name.equals("unwrap") && ((Class<?>)args[0]).isInstance(proxy))
      return proxy;
    if (name.equals("getMetaData"))
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
                                    new Server(m_h2.getMetaData()));
    if (name.equals("createStatement"))
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Statement.class },
                                    new Binds((Statement)call(m_h2, m, args), new ArrayList<String>(), null, null));
    if (name.equals("prepareStatement") || name.equals("prepareCall"))
    {
      List<String> names = new ArrayList<String>();
      Object[] h2args = args.clone();
      Matcher insert = INSERT_ROWID.matcher((String)args[0]);
      String sql = insert.matches() ? "SELECT * FROM FINAL TABLE (" + insert.group(1) + ")" : (String)args[0];
      // an IN list of one value written without its parentheses, which the server takes and H2
      // does not
      h2args[0] = ServerStatements.outerJoins(m_h2, ServerStatements.storage(positional(sql, names).replaceAll("(?i)\\bIN\\s+(UPPER\\(\\?\\)|\\?)", "IN ($1)")));
      // a statement the server takes itself is run when executed
      boolean server = ServerStatements.takes((String)args[0]);
      Object st = server ? m_h2.createStatement() : call(m_h2, m, h2args);
      Class<?> type = name.equals("prepareCall") ? OracleCallableStatement.class : OraclePreparedStatement.class;
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
                                    new Binds((Statement)st, names, server ? (String)args[0] : null, insert.matches() ? insert.group(2) : null));
    }
    return call(m_h2, m, args);
  }

  /** BEGIN INSERT INTO table ... RETURNING ROWID INTO ?; END; */
  private static final Pattern INSERT_ROWID = Pattern.compile("\\s*BEGIN\\s+(INSERT\\s+INTO\\s+(\\S+).*?)\\s+RETURNING\\s+ROWID\\s+INTO\\s+\\?\\s*;\\s*END\\s*;\\s*",
                                                              Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  /** CREATE SEQUENCE. */
  private static final Pattern CREATE_SEQUENCE = Pattern.compile("\\s*CREATE\\s+SEQUENCE\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  /**
   * H2's error codes and the server's for them, for the errors the code tells apart by their code:
   * table or view does not exist, name already used by an existing object, nonexistent constraint,
   * insufficient privileges.
   */
  private static final int[][] CODES = { { 42102, 942 }, { 42103, 942 }, { 42104, 942 }, { 42101, 955 },
                                         { 42111, 955 }, { 90035, 955 }, { 90057, 2443 }, { 90096, 1031 },
                                         { 90040, 1031 } };

  /**
   * Calls H2; an SQLException it throws is passed on with the server's vendor code (a column a
   * result set lacks: the driver's 17006, invalid column name), H2's message and state kept.
   */
  private static Object call(Object target, Method m, Object[] args) throws Throwable
  {
    try
    {
      return m.invoke(target, args);
    }
    catch (InvocationTargetException e)
    {
      if (!(e.getCause() instanceof SQLException))
        throw e.getCause();
      SQLException ex = (SQLException)e.getCause();
      int code = target instanceof ResultSet && ex.getErrorCode() == 42122 ? 17006 : ex.getErrorCode();
      for (int[] c : CODES)
        code = ex.getErrorCode() == c[0] ? c[1] : code;
      throw code == ex.getErrorCode() ? ex : new SQLException(ex.getMessage(), ex.getSQLState(), code, ex);
    }
  }

  /**
   * The SQL with each ":name" bind (outside quotes and comments; not "::" or ":=") made a "?";
   * names gets one entry a position, null for a "?" already there (with no names, the binds stay
   * as they are). The ROWID pseudo column is H2's _ROWID_; a constraint's ENABLE is left out.
   */
  static String positional(String sql, List<String> names)
  {
    StringBuilder sb = new StringBuilder();
    int n = sql.length();
    for (int i = 0; i < n; i++)
    {
      char c = sql.charAt(i);
      if (c == '\'' || c == '"')
      {
        int end = sql.indexOf(c, i + 1);
        end = end < 0 ? n - 1 : end;
        sb.append(sql, i, end + 1);
        i = end;
      }
      else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-')
      {
        int end = sql.indexOf('\n', i);
        end = end < 0 ? n - 1 : end;
        sb.append(sql, i, end + 1);
        i = end;
      }
      else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*')
      {
        int end = sql.indexOf("*/", i + 2);
        end = end < 0 ? n - 1 : end + 1;
        sb.append(sql, i, end + 1);
        i = end;
      }
      else if (c == '?' && names != null)
      {
        names.add(null);
        sb.append(c);
      }
      else if (names != null && c == ':' && i + 1 < n && Character.isJavaIdentifierPart(sql.charAt(i + 1))
               && (i == 0 || sql.charAt(i - 1) != ':'))
      {
        int j = i + 1;
        while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_' || sql.charAt(j) == '$' || sql.charAt(j) == '#'))
          j++;
        names.add(sql.substring(i + 1, j));
        sb.append('?');
        i = j - 1;
      }
      else if (Character.isJavaIdentifierStart(c) && (i == 0 || !Character.isJavaIdentifierPart(sql.charAt(i - 1))))
      {
        int j = i + 1;
        while (j < n && Character.isJavaIdentifierPart(sql.charAt(j)))
          j++;
        String word = sql.substring(i, j);
        // a constraint's state ENABLE (after its columns or condition), which H2 takes as given
        if (!word.equalsIgnoreCase("ENABLE") || !sb.toString().trim().endsWith(")"))
          sb.append(word.equalsIgnoreCase("ROWID") ? "_ROWID_" : word);
        i = j - 1;
      }
      else
        sb.append(c);
    }
    return sb.toString();
  }

  /**
   * A statement: binds by name set every position of that name; the national character form is
   * H2's only one; BINARY_DOUBLE and BINARY_FLOAT are DOUBLE and REAL; its result sets give values
   * in the driver's own types too.
   */
  private class Binds implements InvocationHandler
  {
    private final Statement m_stmt;

    private final PreparedStatement m_st;

    private final List<String> m_names;

    /** The statement prepared that the server takes itself, else null. */
    private final String m_server;

    /** The table of the INSERT whose new row's ROWID the block gives in its last bind, else null. */
    private final String m_table;

    private String m_rowid;

    Binds(Statement st, List<String> names, String server, String table)
    {
      m_server = server;
      m_table = table;
      m_stmt = st;
      m_st = st instanceof PreparedStatement ? (PreparedStatement)st : null;
      m_names = names;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
      String name = m.getName();
      String sql = args != null && args.length > 0 && args[0] instanceof String ? (String)args[0] : m_server;
      if (m_st == null && sql != null && (name.startsWith("execute") || name.equals("addBatch")))
      {
        // what the server does itself: keeping a PL/SQL unit, EXPLAIN PLAN
        if (!name.equals("executeQuery") && !name.equals("addBatch") && ServerStatements.run(m_h2, sql))
          return m.getReturnType() == boolean.class ? (Object)Boolean.FALSE : m.getReturnType() == int.class ? (Object)0 : (Object)0L;
        args = args.clone();
        args[0] = ServerStatements.outerJoins(m_h2, ServerStatements.storage(positional(sql, null)));
        if (!name.equals("addBatch") && CREATE_SEQUENCE.matcher(sql).matches())
        {
          Object done = call(m_stmt, m, args);
          if (!m_h2.getAutoCommit())
            m_h2.commit();
          return done;
        }
      }
      if (m_table != null && (name.equals("execute") || name.equals("executeUpdate")) && args == null)
      {
        m_rowid = insertedRowid();
        return name.equals("execute") ? (Object)Boolean.FALSE : (Object)1;
      }
      if (m_table != null && name.matches("registerOutParameter|getString") && args[0].equals(m_names.size() + 1))
        return name.equals("getString") ? m_rowid : null;
      if (name.endsWith("AtName"))
      {
        boolean found = false;
        for (int i = 0; i < m_names.size(); i++)
        {
          if (((String)args[0]).equalsIgnoreCase(m_names.get(i)))
          {
            found = true;
            setAt(name, i + 1, args[1]);
          }
        }
        if (!found)
          throw new SQLException("ORA-17087: no bind named " + args[0]);
        return null;
      }
      switch (name)
      {
        case "setFormOfUse":
          return null;
        case "setBinaryDouble":
          m_st.setDouble((Integer)args[0], (Double)args[1]);
          return null;
        case "setBinaryFloat":
          m_st.setFloat((Integer)args[0], (Float)args[1]);
          return null;
        case "getBLOB":
          byte[] bytes = ((CallableStatement)m_st).getBytes((Integer)args[0]);
          return bytes == null ? null : new BLOB(bytes);
        case "setBLOB":
          BLOB blob = (BLOB)args[1];
          m_st.setBytes((Integer)args[0], blob == null ? null : blob.getBytes(1, (int)blob.length()));
          return null;
        case "getCLOB":
          String text = ((CallableStatement)m_st).getString((Integer)args[0]);
          if (text == null)
            return null;
          CLOB clob = new CLOB();
          clob.putString(1, text);
          return clob;
        case "setPlsqlIndexTable":
          Object[] elements = new Object[(Integer)args[3]];
          for (int i = 0; i < elements.length; i++)
            elements[i] = Array.get(args[1], i);
          m_st.setObject((Integer)args[0], elements);
          return null;
        case "getConnection":
          return m_proxy;
        case "executeQuery":
        case "getResultSet":
        case "getGeneratedKeys":
          ResultSet rs = (ResultSet)call(m_stmt, m, args);
          return rs == null ? null : Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { OracleResultSet.class },
                                                            new Values(rs, proxy));
        case "equals":
          return proxy == args[0];
        case "hashCode":
          return System.identityHashCode(proxy);
        case "toString":
          return m_stmt.toString();
        default:
          return call(m_stmt, m, args);
      }
    }

    /**
     * Runs the INSERT; the new row's ROWID is H2's row key of the table's last row that holds the
     * values inserted.
     */
    private String insertedRowid() throws SQLException
    {
      ResultSet row = m_st.executeQuery();
      row.next();
      ResultSetMetaData md = row.getMetaData();
      StringBuilder sql = new StringBuilder("SELECT MAX(_ROWID_) FROM " + m_table + " WHERE 1 = 1");
      for (int i = 1; i <= md.getColumnCount(); i++)
        sql.append(" AND \"").append(md.getColumnName(i)).append("\" IS NOT DISTINCT FROM ?");
      try (PreparedStatement find = m_h2.prepareStatement(sql.toString()))
      {
        for (int i = 1; i <= md.getColumnCount(); i++)
          find.setObject(i, row.getObject(i));
        ResultSet rs = find.executeQuery();
        rs.next();
        return rs.getString(1);
      }
    }

    private void setAt(String method, int pos, Object value) throws SQLException
    {
      switch (method)
      {
        case "setNullAtName":
          m_st.setNull(pos, (Integer)value);
          break;
        case "setBooleanAtName":
          m_st.setBoolean(pos, (Boolean)value);
          break;
        case "setStringAtName":
          m_st.setString(pos, (String)value);
          break;
        case "setBigDecimalAtName":
          m_st.setBigDecimal(pos, (BigDecimal)value);
          break;
        case "setCLOBAtName":
          m_st.setClob(pos, (Clob)value);
          break;
        default:
          m_st.setObject(pos, value);
      }
    }
  }

  /**
   * The database's metadata: H2's, but naming the server this stands in for and the driver's URL.
   */
  private class Server implements InvocationHandler
  {
    private final DatabaseMetaData m_md;

    Server(DatabaseMetaData md)
    {
      m_md = md;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
      switch (m.getName())
      {
        case "getDatabaseProductName":
          return "Oracle";
        case "getDatabaseProductVersion":
          return "11.1.0.7.0 (stand-in on H2 " + m_md.getDatabaseProductVersion() + ")";
        case "getDatabaseMajorVersion":
          return 11;
        case "getDatabaseMinorVersion":
          return 1;
        case "getURL":
          return m_url;
        case "getConnection":
          return m_proxy;
        case "equals":
          return proxy == args[0];
        case "hashCode":
          return System.identityHashCode(proxy);
        case "toString":
          return "Metadata of " + m_url;
        default:
          return call(m_md, m, args);
      }
    }
  }

  /**
   * A result set that also gives each value in the driver's own type: DATE for a date (a timestamp
   * to the second), TIMESTAMP, TIMESTAMPTZ, NUMBER, CHAR, RAW, BLOB and CLOB; its metadata is the
   * driver's, telling the national character columns.
   */
  private class Values implements InvocationHandler
  {
    private final ResultSet m_rs;

    private final Object m_statement;

    Values(ResultSet rs, Object statement)
    {
      m_rs = rs;
      m_statement = statement;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
      switch (m.getName())
      {
        case "getOracleObject":
          return oracleObject((Integer)args[0]);
        case "getDATE":
          Timestamp ts = m_rs.getTimestamp((Integer)args[0]);
          return ts == null ? null : new DATE(ts);
        case "getStatement":
          return m_statement;
        case "getMetaData":
          // Each column's answers are read now: the server's driver gives them after the result
          // set is closed, H2's metadata does not.
          ResultSetMetaData md = m_rs.getMetaData();
          Map<String, Object> answers = new HashMap<String, Object>();
          answers.put("getColumnCount" + Arrays.toString((Object[])null), md.getColumnCount());
          for (Method mm : ResultSetMetaData.class.getMethods())
            for (int i = 1; i <= md.getColumnCount() && Arrays.equals(mm.getParameterTypes(), new Class<?>[] { int.class }); i++)
              answers.put(mm.getName() + Arrays.toString(new Object[] { i }), call(md, mm, new Object[] { i }));
          return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { OracleResultSetMetaData.class },
                                        (p, mm, a) -> mm.getName().equals("isNCHAR")
                                          ? (Object)Arrays.asList(Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR, Types.NCLOB).contains(answers.get("getColumnType" + Arrays.toString(a)))
                                          : answers.containsKey(mm.getName() + Arrays.toString(a)) ? answers.get(mm.getName() + Arrays.toString(a)) : call(md, mm, a));
        case "equals":
          return proxy == args[0];
        case "hashCode":
          return System.identityHashCode(proxy);
        case "toString":
          return m_rs.toString();
        default:
          return call(m_rs, m, args);
      }
    }

    private Object oracleObject(int i) throws SQLException
    {
      if (m_rs.getObject(i) == null)
        return null;
      ResultSetMetaData md = m_rs.getMetaData();
      switch (md.getColumnType(i))
      {
        case Types.DATE:
          return new DATE(m_rs.getTimestamp(i));
        case Types.TIMESTAMP:
          return md.getScale(i) == 0 ? new DATE(m_rs.getTimestamp(i)) : new TIMESTAMP(m_rs.getTimestamp(i));
        case Types.TIMESTAMP_WITH_TIMEZONE:
          OffsetDateTime odt = m_rs.getObject(i, OffsetDateTime.class);
          String zone = odt.getOffset().getTotalSeconds() == 0 ? "+00:00" : odt.getOffset().getId();
          return new TIMESTAMPTZ(null, Timestamp.from(odt.toInstant()), zone);
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
          return new NUMBER(m_rs.getBigDecimal(i));
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
          return new CHAR(m_rs.getString(i));
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
          return new RAW(m_rs.getBytes(i));
        case Types.BLOB:
          return new BLOB(m_rs.getBytes(i));
        case Types.CLOB:
        case Types.NCLOB:
          CLOB clob = new CLOB();
          clob.putString(1, m_rs.getString(i));
          return clob;
        default:
          return m_rs.getObject(i);
      }
    }
  }
}
