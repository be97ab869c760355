/*
 * Opens a thin connection on its own SID in a new oracle.standin.dir directory, creates and fills
 * a table, loads a SELECT into EditableResultSetTableModel, edits it, calls save, then reads the
 * table back through plain JDBC. load waits until the model's worker field clears and then drains
 * the event queue, because rows reach the model on the event thread and edits made earlier would
 * find no rows. A save result of 0 is treated as success.
 */
package oracle.jdeveloper.cm.dt.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import oracle.jdeveloper.cm.ds.db.DatabaseFactory;

import org.junit.Test;

/**
 * The data editor's grid saves an edited cell back to its table on the database stand-in.
 */
public class EditableResultSetTableModelTest
{
  @Test
  public void savesAnEditToATableWithAQuotedMixedCaseName() throws Exception
  {
    Connection conn = open("EDIT");
    Statement st = conn.createStatement();
    // The quoted name keeps its mixed case, so the statement the model writes must quote it too,
    // or it would not reach this table.
    st.execute("create table \"Dept\" (deptno number(2), dname varchar2(14))");
    st.execute("insert into \"Dept\" values (10, 'ACCOUNTING')");

    EditableResultSetTableModel mdl = load(conn, "SELECT * FROM \"Dept\"", "scottedit");
    // Row 0, column 2 is DNAME: the model numbers the first selected column 1.
    mdl.setValueAt("SALES", 0, 2);
    assertEquals(0, mdl.save());
    ResultSet rs = st.executeQuery("select dname from \"Dept\"");
    rs.next();
    assertEquals("SALES", rs.getString(1));
    conn.close();
  }

  @Test
  public void savesAnEditAndADeleteOfRowsWithFractionalSecondTimestamps() throws Exception
  {
    Connection conn = open("TIMES");
    Statement st = conn.createStatement();
    st.execute("create table t (id number(2), ts timestamp)");
    // Both rows share the same whole seconds and differ only in the fraction, so the save must
    // keep the milliseconds to tell the rows apart.
    st.execute("insert into t values (1, timestamp '2024-01-02 10:11:12.345')");
    st.execute("insert into t values (2, timestamp '2024-01-02 10:11:12.678')");

    EditableResultSetTableModel mdl = load(conn, "SELECT * FROM T", "scotttimes");
    // Row 0's ID becomes 3 and row 1 (ID 2) is marked deleted; one save applies both.
    mdl.setValueAt("3", 0, 1);
    mdl.markRowDeleted(1, true);
    assertEquals(0, mdl.save());
    ResultSet rs = st.executeQuery("select id, ts from t");
    rs.next();
    // Only the first row is left, with its new ID and its timestamp unchanged to the millisecond.
    assertEquals("3 2024-01-02 10:11:12.345", rs.getString(1) + " " + rs.getString(2));
    assertFalse(rs.next());
    conn.close();
  }

  private static Connection open(String sid) throws Exception
  {
    // Each call sets a new empty directory, and each test passes its own SID, so the tests never
    // see each other's tables.
    System.setProperty("oracle.standin.dir", Files.createTempDirectory("standin").toString());
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    return new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:" + sid, p);
  }

  private static EditableResultSetTableModel load(Connection conn, String sql, String name) throws Exception
  {
    EditableResultSetTableModel mdl =
      new EditableResultSetTableModel(conn, null, sql, DatabaseFactory.createDatabase(name, conn));
    // the first rows arrive from a worker, on the event thread
    for (int i = 0; i < 500 && mdl._worker != null; i++)
      Thread.sleep(10);
    // invokeAndWait on an empty task returns only after every event queued before it has run,
    // including the worker's delivery of rows.
    EventQueue.invokeAndWait(new Runnable() { public void run() { } });
    return mdl;
  }
}
