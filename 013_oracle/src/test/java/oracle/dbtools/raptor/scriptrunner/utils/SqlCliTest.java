/*
 * Checks SqlCli running as a separate java process on the same SID that this test's connection
 * uses. This session creates and fills dept. The child then runs a script that selects dname,
 * inserts a row and commits, and this session must find that row. The child gets the same data
 * directory through a -D property, and the same class path.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jdbc.driver.OracleDriver;

import org.junit.Assert;
import org.junit.Test;

/**
 * SqlCli, in a program of its own, works on the SID this program holds a session on: it reads
 * the row this session committed and its own insert is seen here.
 */
public class SqlCliTest {

  @Test
  public void runsBesideAnotherProgramsSession() throws Exception {
    File dir = Files.createTempDirectory("sqlcli").toFile();
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    DriverManager.registerDriver(new OracleDriver());
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:SHARED", "scott", "tiger");
    Statement st = conn.createStatement();
    st.execute("create table dept (deptno number(2), dname varchar2(14))");
    st.execute("insert into dept values (10, 'ACCOUNTING')");
    File script = new File(dir, "s.sql");
    Files.write(script.toPath(), "select dname from dept;\ninsert into dept values (20, 'RESEARCH');\ncommit;\n".getBytes(StandardCharsets.UTF_8));
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-D" + OracleDriver.DIR_PROPERTY + "=" + dir,
                                   "-cp", System.getProperty("java.class.path"), SqlCli.class.getName(),
                                   "scott/tiger@127.0.0.1:1521:SHARED", "@" + script).directory(dir).redirectErrorStream(true).start();
    // Closing the child's standard input means it gets no further commands from there.
    p.getOutputStream().close();
    // Because error output was merged, this read collects both streams until the child closes its
    // output.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Assert.assertTrue(out, out.contains("ACCOUNTING"));
    ResultSet rs = st.executeQuery("select dname from dept where deptno = 20");
    // The row for deptno 20 was inserted only by the child, so finding it here shows the child's
    // commit reached this session.
    Assert.assertTrue(out, rs.next());
    conn.close();
  }
}
