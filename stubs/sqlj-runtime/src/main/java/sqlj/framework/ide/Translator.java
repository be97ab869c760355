// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): translates SQLJ sources to Java.
// It handles executable clauses "#sql [ctx] { SQL };": the clause becomes a JDBC PreparedStatement
// on the connection that the context expression yields, with each host expression (":x",
// ":IN x", ":(expr)") bound in order. Without a context, the generated code opens a connection
// from the run-time system properties sqlj.url, sqlj.user and sqlj.password. Other "#sql" forms are
// reported as errors. With online checking options (user/url/password[@ctx], driver) each SQL
// text is prepared against the database and rejected statements are reported.
package sqlj.framework.ide;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import sqlj.framework.ClassResolver;
import sqlj.util.Disposable;

public class Translator implements Disposable
{
  private final Properties m_props;
  private final TranslationOptionsQuery m_query;
  private final TranslationLog m_log;
  private final List<TranslationUnit> m_units = new ArrayList<TranslationUnit>();
  private final Map<String, Connection> m_connections = new HashMap<String, Connection>();

  public Translator(Properties props, TranslationOptionsQuery query, TranslationLog log)
  {
    m_props = props != null ? props : new Properties();
    m_query = query;
    m_log = log;
    disposer.register(this);
  }

  public void addUnit(TranslationUnit unit)
  {
    m_units.add(unit);
  }

  /** Translates every unit added, in order, telling each whether it succeeded. */
  public void translate() throws IOException
  {
    try
    {
      for (TranslationUnit unit : new ArrayList<TranslationUnit>(m_units))
        translateUnit(unit);
    }
    finally
    {
      closeConnections();
    }
  }

  public void dispose()
  {
    m_units.clear();
    closeConnections();
  }

  //---------------------------------------------------------------------------

  private void translateUnit(TranslationUnit unit) throws IOException
  {
    TranslationLog log = unit.getErrorLog() != null ? unit.getErrorLog() : m_log;
    TranslationInput in = unit.getInput();
    if (isTrue("status"))
      log.logInfo("[Translating file " + in.getName() + "]", -1, -1, -1, -1);

    String src = readAll(in);
    Clauses c = new Clauses(src, log, unit.getClassResolver());
    String out = c.translate();
    unit.setPackageName(c.m_package);
    if (c.m_errors == 0)
    {
      Writer w = unit.getOutput().getWriter();
      w.write(out);
      w.flush();
    }
    if (isTrue("verbose"))
      log.logInfo("[" + c.m_count + " SQL clause(s) in " + in.getName() + ", " + c.m_errors +
                  " error(s)]", -1, -1, -1, -1);
    unit.translationComplete(c.m_errors == 0);
  }

  private boolean isTrue(String key)
  {
    return "true".equalsIgnoreCase(m_props.getProperty(key));
  }

  private static String readAll(TranslationInput in) throws IOException
  {
    Reader r = null;
    if (in instanceof TranslationCharInput)
      r = ((TranslationCharInput)in).getReader();
    if (r == null)
    {
      InputStream is = in.getInStream();
      if (is == null)
        throw new IOException("no input for " + in.getName());
      r = new InputStreamReader(is);
    }
    StringBuilder sb = new StringBuilder();
    char[] buf = new char[4096];
    int n;
    while ((n = r.read(buf)) > 0)
      sb.append(buf, 0, n);
    r.close();
    return sb.toString();
  }

  //---------------------------------------------------------------------------
  // Online checking

  /**
   * @return the connection used to check statements of that context ("" for the default), or null
   *         when the options ask for no check of it
   */
  private Connection connectionFor(String context, ClassResolver resolver) throws SQLException
  {
    String suffix = context.length() > 0 ? "@" + context : "";
    String user = m_props.getProperty("user" + suffix);
    if (user == null)
      return null;
    if (m_connections.containsKey(context))
      return m_connections.get(context);

    String url = m_props.getProperty("url" + suffix);
    if (url == null && m_query != null)
      url = m_query.getURL(context);
    String password = m_props.getProperty("password" + suffix);
    if (password == null && m_query != null)
      password = m_query.getPassword(user, url);
    if (url == null)
      throw new SQLException("no URL for context \"" + context + "\"");

    Properties info = new Properties();
    info.put("user", user);
    if (password != null)
      info.put("password", password);

    Connection conn = null;
    String drivers = m_props.getProperty("driver", "");
    for (String name : drivers.split(","))
    {
      name = name.trim();
      if (name.length() == 0 || resolver == null)
        continue;
      Class cls = resolver.resolveClass(name);
      if (cls == null)
        continue;
      try
      {
        Driver d = (Driver)cls.getDeclaredConstructor().newInstance();
        if (d.acceptsURL(url))
        {
          conn = d.connect(url, info);
          break;
        }
      }
      catch (ReflectiveOperationException e)
      {
        m_log.logWarning("cannot load driver " + name + ": " + e, -1, -1, -1, -1);
      }
    }
    if (conn == null)
      conn = DriverManager.getConnection(url, info);
    m_connections.put(context, conn);
    return conn;
  }

  private void closeConnections()
  {
    for (Connection c : m_connections.values())
    {
      try
      {
        if (c != null)
          c.close();
      }
      catch (SQLException e)
      {
        // already gone
      }
    }
    m_connections.clear();
  }

  //---------------------------------------------------------------------------
  // Source scanning

  private class Clauses
  {
    private final String m_src;
    private final TranslationLog m_log;
    private final ClassResolver m_resolver;
    private final StringBuilder m_out = new StringBuilder();
    private int m_pos;
    String m_package;
    int m_errors;
    int m_count;

    Clauses(String src, TranslationLog log, ClassResolver resolver)
    {
      m_src = src;
      m_log = log;
      m_resolver = resolver;
    }

    String translate()
    {
      int n = m_src.length();
      boolean sawCode = false;
      while (m_pos < n)
      {
        char ch = m_src.charAt(m_pos);
        if (ch == '/' && m_pos + 1 < n && m_src.charAt(m_pos + 1) == '/')
          copyTo(lineEnd(m_pos));
        else if (ch == '/' && m_pos + 1 < n && m_src.charAt(m_pos + 1) == '*')
        {
          int e = m_src.indexOf("*/", m_pos + 2);
          copyTo(e < 0 ? n : e + 2);
        }
        else if (ch == '"' || ch == '\'')
          copyTo(literalEnd(m_pos));
        else if (m_src.startsWith("#sql", m_pos) &&
                 (m_pos + 4 >= n || !Character.isJavaIdentifierPart(m_src.charAt(m_pos + 4))))
          clause();
        else if (!sawCode && m_src.startsWith("package", m_pos) &&
                 (m_pos == 0 || !Character.isJavaIdentifierPart(m_src.charAt(m_pos - 1))))
        {
          int semi = m_src.indexOf(';', m_pos);
          if (semi > 0)
            m_package = m_src.substring(m_pos + 7, semi).replaceAll("\\s+", "");
          copyTo(semi < 0 ? n : semi + 1);
          sawCode = true;
        }
        else
        {
          if (!Character.isWhitespace(ch))
            sawCode = true;
          m_out.append(ch);
          m_pos++;
        }
      }
      return m_out.toString();
    }

    private void clause()
    {
      int start = m_pos;
      m_count++;
      int p = skipSpace(start + 4);
      String context = "";
      if (p < m_src.length() && m_src.charAt(p) == '[')
      {
        int close = m_src.indexOf(']', p);
        if (close < 0)
        {
          error("unterminated connection context in #sql clause", start);
          return;
        }
        context = m_src.substring(p + 1, close).trim();
        p = skipSpace(close + 1);
      }
      // Only executable clauses are translated in this stub. Standard SQLJ also defines iterator
      // and connection-context declarations, such as #sql iterator ... and #sql context ..., and
      // assignment clauses such as #sql x = { VALUES(...) }. Each of those reaches this branch and
      // is logged as an error instead of being translated.
      if (p >= m_src.length() || m_src.charAt(p) != '{')
      {
        error("only executable #sql clauses \"#sql [ctx] { ... };\" are supported", start);
        return;
      }
      int close = sqlEnd(p + 1);
      if (close < 0)
      {
        error("unterminated #sql clause: missing }", start);
        return;
      }
      int semi = skipSpace(close + 1);
      if (semi >= m_src.length() || m_src.charAt(semi) != ';')
      {
        error("#sql clause must end with ;", start);
        return;
      }
      String body = m_src.substring(p + 1, close);
      List<String> hosts = new ArrayList<String>();
      String sql = hostVariables(body, hosts, start);
      if (sql == null)
        return;
      if (sql.length() == 0)
      {
        error("empty #sql clause", start);
        return;
      }
      check(context, sql, start);

      // Without a context, the code this stub generates calls DriverManager.getConnection with the
      // sqlj.url, sqlj.user and sqlj.password system properties. In SQLJ, a clause without a
      // context runs on the default connection context,
      // sqlj.runtime.ref.DefaultContext.getDefaultContext().
      String conn = context.length() > 0 ? "(" + context + ")"
        : "java.sql.DriverManager.getConnection(System.getProperty(\"sqlj.url\"), " +
          "System.getProperty(\"sqlj.user\"), System.getProperty(\"sqlj.password\"))";
      StringBuilder g = new StringBuilder();
      g.append("{ java.sql.PreparedStatement __sqlj_st = ").append(conn)
       .append(".prepareStatement(").append(javaString(sql)).append("); try { ");
      for (int i = 0; i < hosts.size(); i++)
        g.append("__sqlj_st.setObject(").append(i + 1).append(", ").append(hosts.get(i)).append("); ");
      g.append("__sqlj_st.execute(); } finally { __sqlj_st.close(); } }");
      m_out.append(g);
      // keep the line numbers of the code that follows
      for (int i = start; i <= semi; i++)
        if (m_src.charAt(i) == '\n')
          m_out.append('\n');
      m_pos = semi + 1;
    }

    /**
     * Replaces each host expression by "?" and collects the Java expressions in order.
     */
    private String hostVariables(String body, List<String> hosts, int start)
    {
      StringBuilder sql = new StringBuilder();
      int n = body.length();
      int i = 0;
      while (i < n)
      {
        char ch = body.charAt(i);
        if (ch == '\'')
        {
          int e = body.indexOf('\'', i + 1);
          e = e < 0 ? n : e + 1;
          sql.append(body, i, e);
          i = e;
        }
        else if (ch == ':' && i + 1 < n && body.charAt(i + 1) != '=')
        {
          int j = i + 1;
          while (j < n && Character.isWhitespace(body.charAt(j)))
            j++;
          for (String mode : new String[] { "INOUT", "IN", "OUT" })
          {
            if (body.regionMatches(true, j, mode, 0, mode.length()) && j + mode.length() < n &&
                Character.isWhitespace(body.charAt(j + mode.length())))
            {
              j += mode.length();
              while (j < n && Character.isWhitespace(body.charAt(j)))
                j++;
              break;
            }
          }
          int e;
          if (j < n && body.charAt(j) == '(')
          {
            int depth = 0;
            for (e = j; e < n; e++)
            {
              if (body.charAt(e) == '(')
                depth++;
              else if (body.charAt(e) == ')' && --depth == 0)
                break;
            }
            if (e >= n)
            {
              error("unbalanced host expression in #sql clause", start);
              return null;
            }
            e++;
          }
          else
          {
            e = j;
            while (e < n && (Character.isJavaIdentifierPart(body.charAt(e)) || body.charAt(e) == '.'))
              e++;
          }
          if (e == j)
          {
            error("missing host expression after ':' in #sql clause", start);
            return null;
          }
          hosts.add(body.substring(j, e).trim());
          sql.append('?');
          i = e;
        }
        else
        {
          sql.append(ch);
          i++;
        }
      }
      return sql.toString().trim().replaceAll("\\s+", " ");
    }

    private void check(String context, String sql, int at)
    {
      Connection conn;
      try
      {
        conn = connectionFor(context, m_resolver);
      }
      catch (SQLException e)
      {
        m_connections.put(context, null);
        warning("online check skipped: cannot connect for context \"" + context + "\": " +
                e.getMessage(), at);
        return;
      }
      if (conn == null)
        return;
      try
      {
        PreparedStatement st = conn.prepareStatement(sql);
        st.close();
      }
      catch (SQLException e)
      {
        error(e.getMessage(), at);
      }
    }

    private int sqlEnd(int p)
    {
      int n = m_src.length();
      while (p < n)
      {
        char ch = m_src.charAt(p);
        if (ch == '\'')
        {
          int e = m_src.indexOf('\'', p + 1);
          if (e < 0)
            return -1;
          p = e + 1;
        }
        else if (ch == '}')
          return p;
        else
          p++;
      }
      return -1;
    }

    private int skipSpace(int p)
    {
      while (p < m_src.length() && Character.isWhitespace(m_src.charAt(p)))
        p++;
      return p;
    }

    private int lineEnd(int p)
    {
      int e = m_src.indexOf('\n', p);
      return e < 0 ? m_src.length() : e;
    }

    private int literalEnd(int p)
    {
      char q = m_src.charAt(p);
      int i = p + 1;
      while (i < m_src.length() && m_src.charAt(i) != q && m_src.charAt(i) != '\n')
        i += m_src.charAt(i) == '\\' ? 2 : 1;
      return Math.min(i + 1, m_src.length());
    }

    private void copyTo(int end)
    {
      m_out.append(m_src, m_pos, end);
      m_pos = end;
    }

    private void error(String msg, int at)
    {
      m_errors++;
      m_log.logError(msg, line(at), column(at), -1, -1);
      // go on after the clause start so later clauses are reported too
      m_out.append(m_src, at, at + 4);
      m_pos = at + 4;
    }

    private void warning(String msg, int at)
    {
      m_log.logWarning(msg, line(at), column(at), -1, -1);
    }

    private int line(int at)
    {
      int l = 1;
      for (int i = 0; i < at; i++)
        if (m_src.charAt(i) == '\n')
          l++;
      return l;
    }

    private int column(int at)
    {
      return at - (m_src.lastIndexOf('\n', at - 1) + 1) + 1;
    }
  }

  private static String javaString(String s)
  {
    StringBuilder sb = new StringBuilder("\"");
    for (char ch : s.toCharArray())
    {
      if (ch == '"' || ch == '\\')
        sb.append('\\');
      sb.append(ch);
    }
    return sb.append('"').toString();
  }
}
