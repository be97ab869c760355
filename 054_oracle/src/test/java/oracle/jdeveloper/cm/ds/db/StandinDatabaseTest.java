/*
 * Builds a Database with DatabaseFactory over an Oracle thin connection, then checks it lists a
 * schema's tables and a table's columns, reads a trigger, and stores and reads back PL/SQL source.
 * Class setup points oracle.standin.dir at a new temp directory, connects on SID XE, creates DEPT
 * and EMP, and keeps the Database in a static field that every test shares. The trigger test
 * writes straight into the H2 file under that directory, so it relies on the thin connection and
 * that file holding the same data.
 */
package oracle.jdeveloper.cm.ds.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import oracle.javatools.db.Column;
import oracle.javatools.db.Database;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.compilation.CompilationErrorInfo;
import oracle.javatools.db.compilation.CompilationResults;
import oracle.javatools.db.ora.OracleDatabaseImpl;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database the Connections navigator opens for a connection to the stand-in: its schema's
 * tables and a table's columns, a table's trigger, and a PL/SQL unit saved there and read back.
 */
public class StandinDatabaseTest
{
  /**
   * Built once in open and shared by all tests; later tests add a trigger and a procedure to the
   * same schema, which the table listing ignores because it asks only for tables.
   */
  private static Database s_db;

  @BeforeClass
  public static void open() throws Exception
  {
    // Set before connecting, so each run starts in an empty directory and the CREATE TABLE
    // statements meet no existing tables.
    System.setProperty("oracle.standin.dir", Files.createTempDirectory("standin").toString());
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    Connection conn = new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:XE", p);
    Statement st = conn.createStatement();
    st.execute("create table dept (deptno number(2) primary key, dname varchar2(14))");
    st.execute("create table emp (empno number(4) primary key, ename varchar2(10), deptno number(2))");
    // The connection is not closed here, because s_db reads through it in every test.
    s_db = DatabaseFactory.createDatabase("scottxe", conn);
  }

  /** Does nothing: the body of a trigger H2 keeps. */
  public static class NoopTrigger extends org.h2.tools.TriggerAdapter
  {
    /**
     * Left empty because H2 needs a class to name in CREATE TRIGGER, and the test only reads the
     * trigger's metadata and never fires it.
     */
    public void fire(Connection conn, java.sql.ResultSet oldRow, java.sql.ResultSet newRow)
    {
    }
  }

  @Test
  public void readsATablesTrigger() throws Exception
  {
    // the stand-in keeps CREATE TRIGGER as PL/SQL source; H2's own trigger is made on H2
    try (Connection h2 = java.sql.DriverManager.getConnection("jdbc:h2:file:" + System.getProperty("oracle.standin.dir") + "/XE;AUTO_SERVER=TRUE",
                                                              "scott", "tiger"))
    {
      // AUTO_SERVER=TRUE in the URL lets this second connection open the H2 file while the thin
      // connection is also using it.
      h2.createStatement().execute("CREATE TRIGGER SCOTT.EMP_TRG BEFORE INSERT ON SCOTT.EMP FOR EACH ROW CALL '" +
                                   NoopTrigger.class.getName() + "'");
    }
    // Looked up by type name, schema and object name; with no UPDATE OF column list, the trigger
    // is expected to report zero columns.
    Trigger trg = (Trigger) s_db.getObject("TRIGGER", s_db.getSchema("SCOTT"), "EMP_TRG");
    assertEquals("EMP", trg.getTableName());
    assertEquals(0, trg.getColumns().length);
  }

  @Test
  public void listsTablesAndColumns() throws Exception
  {
    Schema scott = s_db.getSchema("SCOTT");
    String[] tables = s_db.listObjects("TABLE", scott);
    java.util.Arrays.sort(tables);
    // Sorting first removes any dependence on listObjects' order, and exactly DEPT and EMP means
    // no other table exists in SCOTT.
    assertArrayEquals(new String[] { "DEPT", "EMP" }, tables);
    Column[] cols = ((Table) s_db.getObject("TABLE", scott, "EMP")).getColumns();
    // EMP was created as empno, ename, deptno, so ENAME at index 1 checks that columns come back
    // upper-cased and in declaration order.
    assertEquals(3, cols.length);
    assertEquals("ENAME", cols[1].getName());
  }

  @Test
  public void plsqlSaveKeepsTheUnitAndAMisspeltCreateFails() throws Exception
  {
    // The unit is submitted without CREATE OR REPLACE.
    String text = "PROCEDURE raise_sal IS\nBEGIN\n  UPDATE emp SET empno = empno;\nEND;";
    Schema scott = s_db.getSchema("SCOTT");
    CompilationResults res = ((OracleDatabaseImpl) s_db).submitDatabaseSource("SCOTT", text);
    assertFalse(res.isSubmitFailed());
    // The stored source reads back as the submitted text with one trailing newline added.
    assertEquals(text + "\n", ((PlSql) s_db.getObject("PROCEDURE", scott, "RAISE_SAL")).getSource());
    // The misspelt REPLAC must make the submit fail rather than store anything; the message
    // checked below is H2's syntax-error wording.
    res = ((OracleDatabaseImpl) s_db).submitDatabaseSource("SCOTT", "CREATE OR REPLAC PROCEDURE raise_sal IS BEGIN NULL; END;");
    assertTrue(res.isSubmitFailed());
    String msg = ((CompilationErrorInfo) res.getErrorList().get(0)).getErrorMessage();
    assertTrue(msg, msg.contains("Syntax error in SQL statement"));
  }
}
