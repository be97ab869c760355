/*
 * Checks the Access connection path from file to rows. It first writes a fresh .mdb file through
 * UCanAccess and sets up the connection types and navigator descriptor. The panel then turns the
 * file's path into a descriptor, which the connection manager opens. The JDBC connection it yields
 * feeds the navigator's ObjectFactory, and a walk over the schema's type folders gathers table and
 * column labels into one list that is compared as a string. A final query reads back the row
 * inserted at the start, so the file the manager opened is the one written here.
 */
package oracle.dbtools.thirdparty.access;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Access panel builds the ODBC URL of its .mdb file; the connection opens through the
 * connection manager (the bridge stand-in hands the file on to UCanAccess), the navigator's model
 * lists the file's tables and a table's columns, and a query returns the rows.
 */
public class AccessConnectionPanelTest
{
  @Test
  public void navigatorListsTablesAndColumnsOfTheFile() throws Exception
  {
    File mdb = new File("target/shop38.mdb").getAbsoluteFile();
    // Deleting first makes the file new on every run; otherwise the create table statements would
    // meet tables left by an earlier run.
    mdb.delete();
    Connection made = DriverManager.getConnection("jdbc:ucanaccess://" + mdb + ";newdatabaseversion=V2003");
    Statement st = made.createStatement();
    st.execute("create table items (id int primary key, label varchar(20))");
    st.execute("create table orders (id int primary key, item int)");
    st.execute("insert into items values (1, 'pen')");
    made.close();

    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    if (!NavigatorHook.getNavigatorDescriptors().hasNext()) // as the extension's hook does
      NavigatorHook.registerDescriptor(getClass().getResource(
        "/oracle/dbtools/thirdparty/access/navigator/access_navigator.xml").toString());
    AccessConnectionPanel panel = new AccessConnectionPanel();
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.put("MDBFILENAME", mdb.getPath());
    panel.setConnectionDescriptor(cd);
    panel.updatePrompts(cd);
    ConnectionDescriptor desc = panel.getConnectionDescriptor();
    assertEquals("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + mdb.getPath() + ";"
                 + "DriverID=22;READONLY=false}", desc.getURL());

    ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(desc);
    Connection conn = (Connection) wrapper.getPresentation("JDBC");
    ObjectFactory factory = ObjectFactory.getFactory("access38", conn);
    assertEquals("ACCESS", factory.getConnectionType());
    // Each table adds its own name, then one "table.column TYPE" entry per column, so the expected
    // string holds items and its two columns, then orders and its two.
    List<String> columns = new ArrayList<String>();
    for (DBFolderInstance folder : factory.createSchemaInstance(factory.getSchema()).listTypeFolders())
    {
      for (DBChildInstance table : folder.listChildren())
      {
        columns.add((String) table.getProperty("NAME"));
        for (DBChildInstance col : ((DBObjectInstance) table).listChildren("COLUMN"))
          columns.add(table.getProperty("NAME") + "." + col.getProperty("NAME") + " " + col.getProperty("DATA_TYPE"));
      }
    }
    // The types come back as LONG and TEXT, not the int and varchar written in the create
    // statements.
    assertEquals("[items, items.id LONG, items.label TEXT, orders, orders.id LONG, orders.item LONG]",
                 columns.toString());
    ResultSet rs = conn.createStatement().executeQuery("select label from items");
    assertTrue(rs.next());
    assertEquals("pen", rs.getString(1));
    wrapper.closeConnection();
  }
}
