/*
 * Drives the SQL Server panel against an in-process TDS server that listens on a free port and
 * keeps its files under target/tds38. panelDescriptor fills the panel's host and port fields and
 * returns the descriptor the panel builds; both the panel's connection test and the connection
 * manager use it. The main test checks the login failure first, then creates two databases and
 * three tables. It walks catalogs, schemas, folders and columns into one list, queries a row, and
 * runs the Columns viewer query from the bundled XML on a table whose name holds a quote. The
 * second test checks that a URL with no database is rebuilt without one.
 */
package oracle.dbtools.thirdparty.sqlserver;

import java.awt.Container;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.models.ResultSetTableModel;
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

import standin.tds.TdsServer;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * With the SQL Server stand-in started on a free port, the SQL Server panel's jTDS connection opens
 * through the connection manager (a wrong password gets the server's login error), the
 * navigator's model lists the databases, a database's tables and a table's columns (a quote in a
 * table's name too), a query returns the rows and the table viewer's Columns tab its columns.
 */
public class SQLServerConnectionPanelTest
{
  /**
   * Same setup a user would make: credentials go through the descriptor, and host and port are
   * typed into the first nested BasicPanel. The cast depends on where that panel sits in the
   * component tree.
   */
  private static ConnectionDescriptor panelDescriptor(int port, String password)
  {
    SQLServerConnectionPanel panel = new SQLServerConnectionPanel();
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty("user", "sa");
    cd.setProperty("password", password);
    panel.setConnectionDescriptor(cd);
    BasicPanel basic = (BasicPanel) ((Container) panel.getComponent(0)).getComponent(0);
    basic.tfdHost.setText("127.0.0.1");
    basic.tfdPort.setText(String.valueOf(port));
    return panel.getConnectionDescriptor();
  }

  @Test
  public void navigatorListsDatabasesTablesAndColumns() throws Exception
  {
    // Clearing the directory drops files from an earlier run, so the create database statements
    // below don't meet existing databases.
    File dir = new File("target/tds38");
    // listFiles returns null when the directory does not exist yet; in that case an empty array is
    // used and nothing is deleted.
    for (File f : dir.listFiles() != null ? dir.listFiles() : new File[0])
      f.delete();
    // Port 0 asks for a free port; getPort gives the one actually used, and every descriptor below
    // is built with it.
    TdsServer server = new TdsServer(0, "sa", "secret", dir);
    // serve runs on its own thread so this thread can go on as the client.
    new Thread(server::serve).start();
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    if (!NavigatorHook.getNavigatorDescriptors().hasNext()) // as the extension's hook does
      NavigatorHook.registerDescriptor(getClass().getResource(
        "/oracle/dbtools/thirdparty/sqlserver/navigator/sqlserver_navigator.xml").toString());
    try
    {
      // The wrong password must fail here, before any connection is opened with the right one.
      new SQLServerConnectionPanel().testConnection(panelDescriptor(server.getPort(), "wrong"));
      fail("wrong password");
    }
    catch (CMException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Login failed for user 'sa'."));
    }

    ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(panelDescriptor(server.getPort(), "secret"));
    Connection conn = (Connection) wrapper.getPresentation("JDBC");
    Statement st = conn.createStatement();
    st.execute("create database shop38");
    st.execute("create database stock38");
    // The two-dot form names a table in another database's default schema without switching the
    // connection's database.
    st.execute("create table shop38..items (id int primary key, label varchar(20))");
    st.execute("insert into shop38..items values (1, 'pen')");
    st.execute("create table stock38..bins (id int primary key)");
    st.execute("create table shop38..[o'brien] (id int)"); // a quote in a name SQL Server takes

    ObjectFactory factory = ObjectFactory.getFactory("sqlserver38", conn);
    assertEquals("Microsoft SQL Server", factory.getConnectionType());
    List<String> found = new ArrayList<String>();
    // Every database's schemas are opened before any schema's tables: each lists its own tables.
    List<DBChildInstance> schemas = new ArrayList<DBChildInstance>();
    // Each catalog name is added as it is seen, so master, shop38 and stock38 come before every
    // table entry in the expected list.
    for (DBChildInstance cat : factory.getCatalogsInstance().listChildren())
    {
      found.add((String) cat.getProperty("CATALOG"));
      schemas.addAll(((DBCatalogInstance) cat).getSchemasInstance().listChildren());
    }
    for (DBChildInstance schema : schemas)
    {
      for (DBFolderInstance folder : ((DBSchemaInstance) schema).listTypeFolders())
      {
        for (DBChildInstance table : folder.listChildren())
        {
          for (DBChildInstance col : ((DBObjectInstance) table).listChildren("COLUMN"))
            found.add(table.getProperty("NAME") + "." + col.getProperty("NAME") + " " + col.getProperty("DATA_TYPE"));
        }
      }
    }
    // master shows its sysdatabases table with one name column. Types read back as CHARACTER
    // VARYING and INTEGER, not the varchar and int used in the create statements.
    assertEquals("[master, shop38, stock38, sysdatabases.name CHARACTER VARYING, items.id INTEGER, "
                 + "items.label CHARACTER VARYING, o'brien.id INTEGER, bins.id INTEGER]", found.toString());
    ResultSet rs = st.executeQuery("select label from shop38..items");
    assertTrue(rs.next());
    assertEquals("pen", rs.getString(1));
    // the table viewer's Columns tab (its first query) on the table node's binds
    String xml = new String(getClass().getResourceAsStream(
      "/oracle/dbtools/thirdparty/sqlserver/xml/sqlserver_viewers.xml").readAllBytes(), "UTF-8");
    Map<String, Object> binds = new HashMap<String, Object>();
    binds.put("CATALOG", "shop38");
    binds.put("OBJECT_OWNER", "dbo");
    binds.put("OBJECT_NAME", "o'brien");
    // The query is cut between the first CDATA opening and the first closing marker; 14 is the
    // length of "<sql><![CDATA[", so the cut starts just after it. The binds supply catalog
    // shop38, owner dbo and the quoted name.
    rs = new ResultSetTableModel(conn, null, xml.substring(xml.indexOf("<sql><![CDATA[") + 14, xml.indexOf("]]></sql>")),
                                 binds).getResultSetCopy();
    assertTrue(rs.next());
    // o'brien was created with the single column id, so that is the first row returned.
    assertEquals("id", rs.getString(1));
    wrapper.closeConnection();
    server.close();
  }

  /** A saved URL that names no database gives no database, so none is written back. */
  @Test
  public void savedUrlWithoutDatabaseKeepsNone()
  {
    SQLServerConnectionPanel panel = new SQLServerConnectionPanel();
    panel.setConnectionDescriptor(new ConnectionDescriptor());
    BasicPanel basic = (BasicPanel) ((Container) panel.getComponent(0)).getComponent(0);
    ConnectionDescriptor saved = new ConnectionDescriptor();
    saved.put("URL", "jdbc:jtds:sqlserver://127.0.0.1:1433");
    // The saved URL has no database part, so the URL built below must end at the port.
    basic.retrieveDatabase(saved);
    basic.tfdHost.setText("127.0.0.1");
    basic.tfdPort.setText("1433");
    assertEquals("jdbc:jtds:sqlserver://127.0.0.1:1433", panel.getConnectionDescriptor().getURL());
  }
}
