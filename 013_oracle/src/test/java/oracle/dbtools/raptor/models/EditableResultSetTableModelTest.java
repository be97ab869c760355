package oracle.dbtools.raptor.models;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.Assert;
import org.junit.Test;

/**
 * The table viewer's Data tab on an Oracle connection: a row inserted, its values typed and the
 * changes committed is in the table, as another session reads it.
 */
public class EditableResultSetTableModelTest {

  /** The connection of that name, saved as the IDE saves it, to a new stand-in database. */
  public static Connection open(String name, String sid) throws Exception {
    System.setProperty(OracleDriver.DIR_PROPERTY, Files.createTempDirectory(name).toString());
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty(ConnectionDescriptor.CONNECTION_TYPE, "JDBC");
    cd.setProperty("JdbcDriver", "oracle.jdbc.driver.OracleDriver");
    cd.setProperty("URL", "jdbc:oracle:thin:@127.0.0.1:1521:" + sid);
    cd.setProperty("user", "scott");
    cd.setProperty("password", "tiger");
    ConnectionManager.getInstance().putConnectionDescriptor(name, cd);
    return Connections.getInstance().getConnection(name);
  }

  @Test
  public void insertedRowIsCommitted() throws Exception {
    Connection conn = open("data", "DATA");
    conn.createStatement().execute("create table dept (deptno number(2) primary key, dname varchar2(14), loc varchar2(13))");

    DBObject dept = new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "data", null, "SCOTT", "TABLE"), "DEPT"));
    // the Data tab's grid: Insert Row, the values typed, then what Commit Changes does with its model
    EditableResultSetTable table = new EditableResultSetTable(() -> { });
    table.setQuery(conn, null, "SELECT * FROM SCOTT.\"DEPT\"", true, Connections.getInstance().getDatabase(conn), dept);
    table.insertRow();
    table.setValueAt("30", 0, 0);
    table.setValueAt("SALES", 0, 1);
    EditableResultSetTableModel model = (EditableResultSetTableModel)table.getModel();
    model.setColumnModel(table.getColumnModel());
    Assert.assertEquals(0, model.save());

    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    ResultSet rs = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:DATA", info).createStatement()
      .executeQuery("select deptno, dname, loc from dept");
    Assert.assertTrue(rs.next());
    Assert.assertEquals("30 SALES null", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3));
  }

  @Test
  public void copiedRowPastesBackWhole() throws Exception {
    Connection conn = open("paste", "PASTE");
    conn.createStatement().execute("create table note (id number(2) primary key, text varchar2(40));" +
      "insert into note values (1, 'say \"hi\"' || chr(9) || 'then go'); insert into note values (2, null)");
    // the Data tab's grid: the first row copied, the second selected and the copy pasted there
    EditableResultSetTable table = new EditableResultSetTable(() -> { });
    DBObject note = new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "paste", null, "SCOTT", "TABLE"), "NOTE"));
    table.setQuery(conn, null, "SELECT * FROM SCOTT.\"NOTE\" ORDER BY ID", true, Connections.getInstance().getDatabase(conn), note);
    // with the IDE up the rows are fetched on a thread of their own
    while (!((ResultSetTableModel)table.getModel()).allFetched())
      Thread.sleep(50);
    CopyableResultSetTableAdapter copy = new CopyableResultSetTableAdapter(table);
    table.changeSelection(0, 0, false, false);
    copy.copyToClipboard();
    table.changeSelection(1, 0, false, false);
    copy.pasteToJTable();
    Assert.assertEquals("say \"hi\"\tthen go", table.getValueAt(1, 1));
  }
}
