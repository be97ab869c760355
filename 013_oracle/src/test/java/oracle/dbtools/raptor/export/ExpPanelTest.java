package oracle.dbtools.raptor.export;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tools > Database Export of a schema with DEPT and EMP (keys and a foreign key) on the database
 * stand-in: the script it writes runs on an empty schema without an error.
 */
public class ExpPanelTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static Connection connect(String sid) throws Exception
  {
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    return new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:" + sid, p);
  }

  @Test(timeout = 60000)
  public void exportRunsOnAnEmptySchema() throws Exception
  {
    System.setProperty(OracleDriver.DIR_PROPERTY, tmp.newFolder("db").getPath());
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    connect("EXPSRC").createStatement().execute(
      "create table dept (deptno number(2) primary key, dname varchar2(14));" +
      "create table emp (empno number(4) primary key, ename varchar2(10), deptno number(2) references dept(deptno))");
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty(ConnectionDescriptor.CONNECTION_TYPE, "JDBC");
    cd.setProperty("JdbcDriver", "oracle.jdbc.driver.OracleDriver");
    cd.setProperty("URL", "jdbc:oracle:thin:@127.0.0.1:1521:EXPSRC");
    cd.setProperty("user", "scott");
    cd.setProperty("password", "tiger");
    ConnectionManager.getInstance().putConnectionDescriptor("exp", cd);

    File file = tmp.newFile("export.sql");
    ExpPanel.getInstance().export("exp", file.getPath(), null);
    String script = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    assertTrue(script, script.contains("CREATE TABLE SCOTT.EMP"));

    ScriptRunner runner = new ScriptRunner(script);
    runner.setConn(connect("EXPEMPTY"));
    runner.setScriptRunnerContext(new ScriptRunnerContext());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    runner.setOut(new BufferedOutputStream(bytes));
    runner.run();
    String out = bytes.toString("UTF-8");
    assertFalse(out, out.contains("Error"));
  }
}
