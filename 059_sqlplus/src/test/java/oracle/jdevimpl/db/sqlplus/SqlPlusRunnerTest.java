/*
 * Checks how SqlPlusRunner starts the command-line client and how SqlPlusInfo builds a connect
 * string from a stored connection. A proxy message page is installed once as the log so the
 * runner's messages can be read back; connections are registered by name in the ConnectionManager
 * singleton and SqlPlusInfo looks them up by that name. The run test uses a shell script that
 * records its working directory and arguments in a file, then polls for that file.
 */
package oracle.jdevimpl.db.sqlplus;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.controller.ContextMenu;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogWindow;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SqlPlusRunnerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** What the IDE's message page received. */
  private static final List<Object> s_logged = new ArrayList<Object>();

  @BeforeClass
  public static void installMessageLog()
  {
    // The proxy answers every LogPage call with null, and records the first argument of each call
    // named log.
    final LogPage page = (LogPage)Proxy.newProxyInstance(
      LogPage.class.getClassLoader(), new Class[] { LogPage.class },
      (proxy, m, args) -> { if (m.getName().equals("log")) s_logged.add(args[0]); return null; });
    // A LogManager whose message page and only page are the proxy; its other members return
    // constants or do nothing.
    LogManager.setLogManager(new LogManager()
    {
      public LogWindow getLogWindow() { return null; }
      public LogPage getMsgPage() { return page; }
      public void addPage(LogPage p) { }
      public void removePage(LogPage p) { }
      public ContextMenu getContextMenu() { return null; }
      public int getPageCount() { return 1; }
      public LogPage[] getPages() { return new LogPage[] { page }; }
      public void showLog() { }
      public boolean isLogVisible() { return true; }
    });
  }

  /**
   * props are name, value pairs, set on the descriptor in order before it is stored under the
   * name.
   */
  private static void connection(String name, String type, String... props) throws Exception
  {
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty(ConnectionDescriptor.CONNECTION_TYPE, type);
    for (int i = 0; i < props.length; i += 2)
      cd.setProperty(props[i], props[i + 1]);
    ConnectionManager.getInstance().putConnectionDescriptor(name, cd);
  }

  /** The job: SQL*Plus is started on a connection with a script, in the script's directory. */
  @Test
  public void runsSqlPlusOnConnectionAndScript() throws Exception
  {
    // A thin connection with host, port and service name in the URL and the sysdba role.
    connection("scott", "JDBC", "user", "scott", "Role", "sysdba", "ORACLE_JDBC_TYPE", "thin",
               "URL", "jdbc:oracle:thin:@//localhost:1521/orcl");
    File dir = tmp.newFolder("scripts");
    File script = new File(dir, "my script.sql");
    Files.write(script.toPath(), "select 1 from dual;\n".getBytes("UTF-8"));
    File out = new File(tmp.getRoot(), "args.txt");
    File plus = new File(tmp.getRoot(), "sqlplus");
    // The script prints its working directory and then each argument on its own line into a .part
    // file and renames it when done, so the file appears only when complete.
    Files.write(plus.toPath(), ("#!/bin/sh\nprintf '%s\\n' \"$PWD\" \"$@\" > '" + out + ".part'\n" +
                                "mv '" + out + ".part' '" + out + "'\n").getBytes("UTF-8"));
    assertTrue(plus.setExecutable(true));

    // The arguments are the executable path, the connection name and the script URL.
    SqlPlusInfo info = new SqlPlusInfo(plus.getPath(), "scott", URLFactory.newFileURL(script));
    assertTrue(info.isComplete());
    // The loop below polls for the output file up to 100 times, 50 ms apart, about 5 seconds in
    // all.
    SqlPlusRunner.runPlus(info);

    for (int i = 0; i < 100 && !out.exists(); i++)
      Thread.sleep(50);
    List<String> lines = Files.readAllLines(out.toPath());
    System.out.println("SQL*Plus got: " + lines);
    System.out.println("log: " + s_logged);
    // First line: the process ran in the script's directory; canonical paths are compared so links
    // in the temporary path do not matter.
    assertEquals(dir.getCanonicalPath(), new File(lines.get(0)).getCanonicalPath());
    // Second line: user@descriptor built from the URL, with the role appended as "as sysdba".
    assertEquals("scott@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=localhost)(PORT=1521)))" +
                 "(CONNECT_DATA=(SERVICE_NAME=orcl))) as sysdba", lines.get(1));
    // Third line: the script by bare name after @, its space kept inside one argument; there is no
    // fourth argument.
    assertEquals("@my script.sql", lines.get(2));
    assertEquals(3, lines.size());
    // The last logged message names the executable's path.
    assertTrue(s_logged.get(s_logged.size() - 1).toString().contains(plus.getPath()));
  }

  /**
   * The connect string of each URL form (host:port/service as the connection dialog writes it), and
   * the connections SQL*Plus cannot use.
   */
  @Test
  public void connectStringForms() throws Exception
  {
    // The forms covered are host:port:sid, host:port/service, a ready descriptor, oci8, separate
    // fields, ldap and a non-thin third-party URL.
    connection("sid", "JDBC", "user", "u", "ORACLE_JDBC_TYPE", "thin", "URL", "jdbc:oracle:thin:@db:1521:orcl");
    connection("svc", "JDBC", "user", "u", "ORACLE_JDBC_TYPE", "thin", "URL", "jdbc:oracle:thin:@db:1521/orcl");
    connection("desc", "ORACLE_JSERVER", "user", "u", "ORACLE_JDBC_TYPE", "thin",
               "URL", "jdbc:oracle:thin:@(DESCRIPTION=(X=1))");
    connection("oci", "JDBC", "user", "u", "ORACLE_JDBC_TYPE", "oci8", "URL", "jdbc:oracle:oci8:@tns");
    connection("fields", "JDBC", "user", "u", "HOSTNAME", "h", "JDBC_PORT", "1522", "SID", "x");
    connection("ldap", "JDBC", "user", "u", "ORACLE_JDBC_TYPE", "thin", "URL", "jdbc:oracle:thin:@ldap://dir/orcl");
    connection("other", "THIRDPARTY", "user", "u", "URL", "jdbc:odbc:x@y");

    // The three %s are host, port and the CONNECT_DATA item.
    String pattern = "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%s)))(CONNECT_DATA=(%s)))";
    assertEquals(String.format(pattern, "db", "1521", "SID=orcl"),
                 new SqlPlusInfo(null, "sid").getConnectionString());
    assertEquals(String.format(pattern, "db", "1521", "SERVICE_NAME=orcl"),
                 new SqlPlusInfo(null, "svc").getConnectionString());
    // A URL that already holds a descriptor is passed on as it stands, here under the
    // ORACLE_JSERVER connection type.
    assertEquals("(DESCRIPTION=(X=1))", new SqlPlusInfo(null, "desc").getConnectionString());
    // For oci8 the text after @ becomes the connect string.
    assertEquals("tns", new SqlPlusInfo(null, "oci").getConnectionString());
    // Without a URL, HOSTNAME, JDBC_PORT and SID build the descriptor, here with host h, port 1522
    // and SID x.
    assertEquals(String.format(pattern, "h", "1522", "SID=x"),
                 new SqlPlusInfo(null, "fields").getConnectionString());
    // An ldap URL gives no connect string and so an incomplete info, as do a third-party
    // connection and a name with no stored connection.
    assertNull(new SqlPlusInfo(null, "ldap").getConnectionString());
    assertFalse(new SqlPlusInfo(null, "ldap").isComplete());
    assertFalse(new SqlPlusInfo(null, "other").isComplete());
    assertFalse(new SqlPlusInfo(null, "missing").isComplete());
  }
}
