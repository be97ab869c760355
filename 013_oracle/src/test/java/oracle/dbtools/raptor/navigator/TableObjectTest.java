package oracle.dbtools.raptor.navigator;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Table;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Assert;
import org.junit.Test;

/**
 * A table of the database stand-in loads in the object model as the table viewer and the export
 * read it: its columns and its primary key; a column name is quoted only where it needs it.
 */
public class TableObjectTest {

  @Test
  public void tableLoadsWithColumnsAndKey() throws Exception {
    File dir = Files.createTempDirectory("tabletest").toFile();
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:TAB", info);
    conn.createStatement().execute("create table dept (deptno number(2) primary key, dname varchar2(14))");

    Database db = DatabaseFactory.findOrCreateDatabase("tab", conn);
    Table table = (Table)db.getObject("TABLE", db.getSchema("SCOTT"), "DEPT");
    List<String> columns = new ArrayList<String>();
    for (Column column : table.getColumns())
      columns.add(column.getName());
    Assert.assertEquals("[DEPTNO, DNAME]", columns.toString());
    Constraint[] constraints = table.getConstraints();
    Assert.assertEquals(1, constraints.length);
    Assert.assertEquals("DEPTNO", db.quoteIdentifier("DEPTNO", false));
    Assert.assertEquals("\"Loc\"", db.quoteIdentifier("Loc", false));
  }
}
