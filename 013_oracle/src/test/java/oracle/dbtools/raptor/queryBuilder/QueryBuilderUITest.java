/*
 * Checks that the query builder's diagram resolves a table named through a synonym. A table EMP
 * and a synonym E for it are created on a new connection. The SQL text selects from E, and after
 * updateDiagram the ViewBuilder shown in the top scroll pane must hold exactly one table,
 * displayed as EMP.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.queryBuilder.component.ViewBuilderScrollPane;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Assert;
import org.junit.Test;

/**
 * The query builder's diagram follows the SQL text.
 */
public class QueryBuilderUITest {

  @Test
  public void diagramShowsTableNamedThroughSynonym() throws Exception {
    File dir = Files.createTempDirectory("qbtest").toFile();
    // The driver keeps its data under the directory named by this property, so this run starts in
    // a new temporary directory.
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:QB", info);
    Statement stmt = conn.createStatement();
    stmt.execute("create table emp (empno number(4) primary key, ename varchar2(10))");
    stmt.execute("create synonym e for emp");

    Database db = DatabaseFactory.findOrCreateDatabase("qb", conn);
    QueryBuilderUI ui = new QueryBuilderUI(db);
    ui.getSqlTextArea().setText("select ename from e");
    // The assertions read the diagram only after this call, which turns the text into diagram
    // tables.
    ui.updateDiagram();
    ViewBuilder vb = (ViewBuilder)((ViewBuilderScrollPane)ui.getTopComponent()).getViewport().getView();
    Table[] tables = vb.getTables();
    Assert.assertEquals(1, tables.length);
    // The name EMP rather than E shows the synonym was followed to its table.
    Assert.assertEquals("EMP", tables[0].getDisplayName(null));
  }
}
