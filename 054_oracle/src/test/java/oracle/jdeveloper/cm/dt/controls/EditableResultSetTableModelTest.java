package oracle.jdeveloper.cm.dt.controls;

import static org.junit.Assert.assertEquals;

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
    System.setProperty("oracle.standin.dir", Files.createTempDirectory("standin").toString());
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    Connection conn = new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:EDIT", p);
    Statement st = conn.createStatement();
    st.execute("create table \"Dept\" (deptno number(2), dname varchar2(14))");
    st.execute("insert into \"Dept\" values (10, 'ACCOUNTING')");

    EditableResultSetTableModel mdl =
      new EditableResultSetTableModel(conn, null, "SELECT * FROM \"Dept\"",
                                      DatabaseFactory.createDatabase("scottedit", conn));
    // the first rows arrive from a worker, on the event thread
    for (int i = 0; i < 500 && mdl._worker != null; i++)
      Thread.sleep(10);
    EventQueue.invokeAndWait(new Runnable() { public void run() { } });

    mdl.setValueAt("SALES", 0, 2);
    assertEquals(0, mdl.save());
    ResultSet rs = st.executeQuery("select dname from \"Dept\"");
    rs.next();
    assertEquals("SALES", rs.getString(1));
    conn.close();
  }
}
