package oracle.dbtools.thirdparty.mysql;

import java.awt.Container;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.BaseNavigatorManager;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.ObjectNodeFilter;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.javatools.db.Column;
import oracle.javatools.db.Database;
import oracle.javatools.db.Table;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Needs the MariaDB server on 127.0.0.1:3306 with user dev / devpw (CI starts it). The MySQL
 * panel's connection opens through the connection manager; the navigator's model lists the
 * server's databases, a database's tables and a table's columns; a wrong password gives the
 * server's error.
 */
public class MySQLConnectionTest
{
  /**
   * Runs once before any test, because getConnection and ObjectFactory below depend on the
   * connection types and the navigator descriptor being in place.
   */
  @BeforeClass
  public static void init()
  {
    // what RaptorDBAddin and the extension's navigator hook do when the IDE starts
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    if (!NavigatorHook.getNavigatorDescriptors().hasNext()) // once a JVM, as the hook does
      NavigatorHook.registerDescriptor(MySQLConnectionTest.class.getResource(
        "/oracle/dbtools/thirdparty/mysql/navigator/mysql_navigator.xml").toString());
  }

  /**
   * Builds the descriptor a user would get from the panel. User and password go in through the
   * descriptor, the host is typed into the BasicPanel nested at child 0 of child 0, and the panel
   * then writes everything back out. That component path must match the panel's layout or the cast
   * fails.
   */
  private static ConnectionDescriptor panelDescriptor(String password)
  {
    MySQLConnectionPanel panel = new MySQLConnectionPanel();
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty("user", "dev");
    cd.setProperty("password", password);
    panel.setConnectionDescriptor(cd);
    BasicPanel basic = (BasicPanel) ((Container) panel.getComponent(0)).getComponent(0);
    basic.m_tfdHost.setText("127.0.0.1");
    return panel.getConnectionDescriptor();
  }

  @Test
  public void navigatorListsDatabasesTablesAndColumns() throws Exception
  {
    ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(panelDescriptor("devpw"));
    Connection conn = (Connection) wrapper.getPresentation("JDBC");
    Statement st = conn.createStatement();
    // Both statements use if not exists, so either test can run first and a rerun against a server
    // that kept nav28 still passes.
    st.execute("create database if not exists nav28");
    st.execute("create table if not exists nav28.items (id int primary key, label varchar(20))");

    ObjectFactory factory = ObjectFactory.getFactory("mysql28", conn);
    assertEquals("MySQL", factory.getConnectionType());
    List<String> columns = new ArrayList<String>();
    // Stays null unless a listed catalog has CATALOG equal to nav28, in which case the
    // assertNotNull below fails.
    DBCatalogInstance catalog = null;
    for (DBChildInstance cat : factory.getCatalogsInstance().listChildren())
    {
      if ("nav28".equals(cat.getProperty("CATALOG")))
        catalog = (DBCatalogInstance) cat;
    }
    assertNotNull(catalog);
    // Every schema and folder under nav28 is walked; the expected string assumes items is the only
    // table there.
    for (DBChildInstance schema : catalog.getSchemasInstance().listChildren())
    {
      for (DBFolderInstance folder : ((DBSchemaInstance) schema).listTypeFolders())
      {
        for (DBChildInstance table : folder.listChildren())
        {
          for (DBChildInstance col : ((DBObjectInstance) table).listChildren("COLUMN"))
            columns.add(table.getProperty("NAME") + "." + col.getProperty("NAME") + " " + col.getProperty("DATA_TYPE"));
        }
      }
    }
    // int(11) is the type the server reports for the int column, display width included.
    assertEquals("[items.id int(11), items.label varchar(20)]", columns.toString());
    wrapper.closeConnection();
  }

  @Test
  public void tableNodeOpensToColumnsWhoseTypesAreRead() throws Exception
  {
    ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(panelDescriptor("devpw"));
    Connection conn = (Connection) wrapper.getPresentation("JDBC");
    Statement st = conn.createStatement();
    st.execute("create database if not exists nav28");
    st.execute("create table if not exists nav28.items (id int primary key, label varchar(20))");

    // the table's columns as 051 reads them (in the connection's database), each with its data type
    conn.setCatalog("nav28");
    Database db = Connections.getInstance().getDatabase(conn);
    Table items = (Table) db.getObject("TABLE", db.getSchema(null), "items");
    for (Column col : items.getColumns())
      assertNotNull(col.getName(), col.getDataTypeUsage());

    // the table's node in the Database Navigator, with the filters initialize() registers
    BaseNavigatorManager mgr = (BaseNavigatorManager) DatabaseNavigatorManager.getInstance();
    mgr.registerFilter(ObjectNode.class, ObjectNodeFilter.class, null);
    ObjectFactory factory = ObjectFactory.getFactory("mysql28", conn);
    DBCatalogInstance catalog = factory.createCatalogInstance("nav28");
    // Takes the first schema and the first type folder without checking names, so it relies on the
    // tables folder coming first and on items being the only table.
    DBSchemaInstance schema = (DBSchemaInstance) catalog.getSchemasInstance().listChildren().get(0);
    DBFolderInstance tables = schema.listTypeFolders().get(0);
    // The connection name mysql28 matches the one the factory was created under above.
    DatabaseNode node = DatabaseNavigatorElementFactory.createObjectNode(
      DBURLFormatHelper.getURL("sqldev.nav", "mysql28", "nav28", "nav28", "TABLE"),
      (DBObjectInstance) tables.listChildren().get(0));
    assertTrue(node.mayHaveChildren());
    List<String> columns = new ArrayList<String>();
    // Each child's short label is collected in the order the filter factory returns them for the
    // node's context.
    for (Object col : mgr.getChildFilterFactoryForType(node.getClass()).getChildren(new Context((Element) node)))
      columns.add(((Element) col).getShortLabel());
    assertEquals("[id, label]", columns.toString());
    wrapper.closeConnection();
  }

  @Test
  public void wrongPasswordGivesServersError() throws Exception
  {
    try
    {
      // testConnection is expected to throw; reaching fail means the bad password was accepted.
      new MySQLConnectionPanel().testConnection(panelDescriptor("wrong"));
      fail("wrong password");
    }
    catch (CMException e)
    {
      // The message is passed through, so a failure shows what the server actually said.
      assertTrue(e.getMessage(), e.getMessage().contains("Access denied for user 'dev'"));
    }
  }
}
