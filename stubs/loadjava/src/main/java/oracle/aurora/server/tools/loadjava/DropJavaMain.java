// Stand-in for the database's dropjava tool: drops the named Java classes, sources (".java") and
// resources (other names with an extension) from a schema with DROP JAVA over a JDBC connection.
// Arguments as the tool takes them: [-t] -u user/password@host:port:sid [-schema owner] name...
package oracle.aurora.server.tools.loadjava;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DropJavaMain
{
  public static void main(String[] args) throws SQLException
  {
    String user = null;
    String schema = null;
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < args.length; i++)
    {
      if (args[i].equals("-u") || args[i].equals("-user"))
        user = args[++i];
      else if (args[i].equals("-schema") || args[i].equals("-s"))
        schema = args[++i];
      else if (!args[i].startsWith("-"))
        names.add(args[i]);
    }
    if (user == null)
      throw new SQLException("dropjava: no -u user/password@database given");
    int slash = user.indexOf('/');
    int at = user.indexOf('@');
    if (slash < 0 || at < slash)
      throw new SQLException("dropjava: -u must be user/password@database");
    String url = "jdbc:oracle:thin:@" + user.substring(at + 1);
    try (Connection conn = DriverManager.getConnection(url, user.substring(0, slash), user.substring(slash + 1, at));
         Statement stmt = conn.createStatement())
    {
      for (String name : names)
      {
        stmt.execute("DROP JAVA " + kind(name) + " " + (schema != null ? quote(schema) + "." : "")
                     + quote(strip(name)));
      }
    }
  }

  /** CLASS for ".class" or no extension, SOURCE for ".java", RESOURCE otherwise. */
  private static String kind(String name)
  {
    String base = name.substring(name.lastIndexOf('/') + 1);
    if (base.endsWith(".java"))
      return "SOURCE";
    return base.indexOf('.') < 0 || base.endsWith(".class") ? "CLASS" : "RESOURCE";
  }

  /** A class or source is named without its extension; a resource keeps its name. */
  private static String strip(String name)
  {
    String kind = kind(name);
    int dot = name.lastIndexOf('.');
    return !kind.equals("RESOURCE") && dot > name.lastIndexOf('/') ? name.substring(0, dot) : name;
  }

  private static String quote(String id)
  {
    return "\"" + id.replace("\"", "\"\"") + "\"";
  }
}
