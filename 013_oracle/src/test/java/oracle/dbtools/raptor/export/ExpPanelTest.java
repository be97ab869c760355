/*
 * Each test saves a named connection descriptor whose driver directory is a fresh temporary
 * folder, creates tables there, exports the schema through the ExpPanel singleton to a file, and
 * runs the written script with ScriptRunner on a connection to a second, empty SID. The first test
 * checks that the EMP DDL is written and that the run prints no "Error". The second puts DOC into
 * the export's data list so its rows are written too, then reads the clob and blob back from the
 * empty schema. A 60-second timeout bounds each run.
 */
package oracle.dbtools.raptor.export;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tools > Database Export of a schema with DEPT and EMP (keys and a foreign key) on the database
 * stand-in: the script it writes runs on an empty schema without an error.
 */
public class ExpPanelTest
{
  /**
   * Gives each test its own folders and files, removed after the test.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * connect sets no directory of its own; both SIDs are opened under whatever folder source last
   * set in the driver property.
   */
  private static Connection connect(String sid) throws Exception
  {
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    return new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:" + sid, p);
  }

  /** A saved connection of that name to a new stand-in database, its tables made by the SQL. */
  private void source(String name, String sid, String sql) throws Exception
  {
    // The directory must be set before the first connect in this test, or the tables would be made
    // elsewhere.
    System.setProperty(OracleDriver.DIR_PROPERTY, tmp.newFolder(name).getPath());
    // Called only for its side effect before the connection types are loaded.
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    // One execute carries several statements joined by semicolons.
    connect(sid).createStatement().execute(sql);
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty(ConnectionDescriptor.CONNECTION_TYPE, "JDBC");
    cd.setProperty("JdbcDriver", "oracle.jdbc.driver.OracleDriver");
    cd.setProperty("URL", "jdbc:oracle:thin:@127.0.0.1:1521:" + sid);
    cd.setProperty("user", "scott");
    cd.setProperty("password", "tiger");
    // export finds the connection by this name, so the name passed to source and to export must
    // match.
    ConnectionManager.getInstance().putConnectionDescriptor(name, cd);
  }

  @Test(timeout = 60000)
  public void exportRunsOnAnEmptySchema() throws Exception
  {
    // EMP's foreign key needs DEPT, so the script runs cleanly only if DEPT and its key are
    // created before EMP's reference.
    source("exp", "EXPSRC",
      "create table dept (deptno number(2) primary key, dname varchar2(14));" +
      "create table emp (empno number(4) primary key, ename varchar2(10), deptno number(2) references dept(deptno))");

    File file = tmp.newFile("export.sql");
    ExpPanel.getInstance().export("exp", file.getPath(), null);
    String script = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    // The script is the failure message, so a failed check shows what was written.
    assertTrue(script, script.contains("CREATE TABLE SCOTT.EMP"));

    ScriptRunner runner = new ScriptRunner(script);
    // A different SID, so the script runs on a schema that holds no tables yet.
    runner.setConn(connect("EXPEMPTY"));
    runner.setScriptRunnerContext(new ScriptRunnerContext());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    runner.setOut(new BufferedOutputStream(bytes));
    runner.run();
    String out = bytes.toString("UTF-8");
    // A case-sensitive check for the text "Error" anywhere in the runner's output.
    assertFalse(out, out.contains("Error"));
  }

  @Test(timeout = 60000)
  public void lobRowsExportTheirContent() throws Exception
  {
    source("lob", "LOBSRC",
      "create table doc (id number(2) primary key, body clob, pic blob);" +
      "insert into doc values (1, 'hello', hextoraw('CAFE'))");
    URL doc = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "lob", null, "SCOTT", "TABLE"), "DOC");

    File file = tmp.newFile("lob.sql");
    // The null value is what the test stores for the key. The finally block empties the
    // singleton's list again, so DOC does not carry into later exports.
    ExpPanel.getInstance().getDataList().put(doc, null);
    try {
      ExpPanel.getInstance().export("lob", file.getPath(), null);
    } finally {
      ExpPanel.getInstance().resetDataList();
    }
    ScriptRunner runner = new ScriptRunner(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    Connection empty = connect("LOBEMPTY");
    runner.setConn(empty);
    runner.setScriptRunnerContext(new ScriptRunnerContext());
    runner.setOut(new BufferedOutputStream(new ByteArrayOutputStream()));
    runner.run();
    ResultSet rs = empty.createStatement().executeQuery("select body, pic from doc");
    rs.next();
    assertEquals("hello", rs.getString(1));
    // hextoraw('CAFE') stored the bytes 0xCA, 0xFE, and the same two bytes must come back.
    assertArrayEquals(new byte[] { (byte)0xCA, (byte)0xFE }, rs.getBytes(2));
  }
}
