package oracle.dbtools.raptor.navigator;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.ide.config.ClientSetting;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Assert;
import org.junit.Test;

/**
 * Opens a connection to the database stand-in in the navigator's model as the connection node
 * does: the connection's schema lists its type folders from the navigator definition, the folders
 * list the tables, views and sequences made, and a table lists its columns.
 */
public class NavigatorTest {

  @Test
  public void listsObjectsOfSchema() throws Exception {
    File dir = Files.createTempDirectory("navtest").toFile();
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    DriverManager.registerDriver(new OracleDriver());
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:NAV", "scott", "tiger");
    Statement st = conn.createStatement();
    st.execute("create table emp (id number(4) primary key, name varchar2(20))");
    st.execute("create view emp_v as select name from emp");
    st.execute("create sequence emp_seq");

    // what RaptorDBAddin and the extension's navigator hook do when the IDE starts
    ClientSetting.findOrCreate("oracle.sqldeveloper").putData("DBConfig", new DBConfig());
    if (!NavigatorHook.getNavigatorDescriptors().hasNext()) // once a JVM, as the hook does
      NavigatorHook.registerDescriptor(getClass().getResource("/oracle/dbtools/raptor/navigator/OracleNavigator.xml").toString());

    ObjectFactory factory = ObjectFactory.getFactory("nav", conn);
    Assert.assertEquals("Oracle", factory.getConnectionType());
    DBSchemaInstance schema = factory.createSchemaInstance(factory.getSchema());
    List<String> listed = new ArrayList<String>();
    List<String> columns = new ArrayList<String>();
    for (DBFolderInstance folder : schema.listTypeFolders()) {
      for (DBChildInstance child : folder.listChildren()) {
        listed.add(folder.getType() + " " + child.getProperty("NAME"));
        if ("TABLE".equals(folder.getType())) {
          for (DBChildInstance col : ((DBObjectInstance)child).listChildren("COLUMN")) {
            columns.add(col.getProperty("NAME") + " " + col.getProperty("DATA_TYPE"));
          }
        }
      }
    }
    Assert.assertTrue(listed.toString(), listed.contains("TABLE EMP"));
    Assert.assertTrue(listed.toString(), listed.contains("VIEW EMP_V"));
    Assert.assertTrue(listed.toString(), listed.contains("SEQUENCE EMP_SEQ"));
    Assert.assertEquals("[ID NUMBER, NAME VARCHAR2]", columns.toString());
  }
}
