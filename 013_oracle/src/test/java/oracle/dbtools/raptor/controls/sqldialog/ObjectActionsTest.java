/*
 * Loads the action definitions from the class path and runs the Create Table and Drop SQL built by
 * ActionSql against a driver database, checking user_tables after each. Two more tests check that
 * prompt values are inserted with their backslashes intact, and that an action written by toXML
 * reads back with its help and confirm SQL unchanged.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.driver.OracleDriver;

import org.junit.Assert;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The object actions shipped for Oracle connections: Create Table on the Tables folder (its name
 * is required) makes the table from the names typed in its prompts, Drop on the table drops it.
 */
public class ObjectActionsTest {

  /**
   * Looks an action up by type and title; the AssertionError names the pair that was missing.
   */
  private static ObjectAction find(List<ObjectAction> actions, String type, String title) {
    for (ObjectAction oa : actions)
      if (oa.getType().equals(type) && oa.getTitle().equals(title))
        return oa;
    throw new AssertionError(type + " " + title);
  }

  /**
   * Returns 1 if the current user has a table of that name, and 0 if not.
   */
  private static int tables(Connection conn, String name) throws Exception {
    PreparedStatement st = conn.prepareStatement("select count(*) from user_tables where table_name = ?");
    st.setString(1, name);
    ResultSet rs = st.executeQuery();
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void createTableThenDropIt() throws Exception {
    // A fresh folder means the database starts without the EMP2 table.
    System.setProperty(OracleDriver.DIR_PROPERTY, Files.createTempDirectory("actiontest").toString());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:ACT", info);
    List<ObjectAction> actions = ObjectAction.getActions(DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(getClass().getResourceAsStream("/oracle/dbtools/raptor/dialogs/actions/xml/ObjectActions.xml"))
      .getDocumentElement());

    ObjectAction create = find(actions, "TABLE_FOLDER", "Create Table...");
    Assert.assertTrue(create.getPrompts().get(0).isRequired());
    Map<String, Object> dict = new HashMap<String, Object>();
    dict.put("OBJECT_OWNER", "SCOTT");
    // The dictionary supplies the named values the SQL refers to, here the owner.
    ActionSql sql = new ActionSql(create.getSql(), dict);
    // The fields are read in list order: the first gives the table name, the second the column
    // list.
    List<JComponent> prompts = new ArrayList<JComponent>(Arrays.asList(new JTextField("EMP2"),
                                                                       new JTextField("ID NUMBER PRIMARY KEY")));
    sql.processSql(prompts, create.getDefaults());
    conn.createStatement().execute(sql.getSql());
    Assert.assertEquals(1, tables(conn, "EMP2"));

    // Drop reads the table to drop from OBJECT_NAME, added to the same dictionary.
    dict.put("OBJECT_NAME", "EMP2");
    ActionSql drop = new ActionSql(find(actions, "TABLE", "Drop...").getSql(), dict);
    drop.processSql();
    conn.createStatement().execute(drop.getSql());
    Assert.assertEquals(0, tables(conn, "EMP2"));
  }

  @Test
  public void promptValueKeepsItsBackslashes() {
    ActionSql sql = new ActionSql("create directory \"#0#\" as '#1#'", new HashMap<String, Object>());
    // #0# and #1# take the texts of fields 0 and 1. The trailing backslash just before the quote
    // must survive as typed.
    sql.processSql(Arrays.<JComponent>asList(new JTextField("DATA"), new JTextField("C:\\data\\")), null);
    Assert.assertEquals("create directory \"DATA\" as 'C:\\data\\'", sql.getSql());
  }

  @Test
  public void savedActionReadsBackAsSaved() throws Exception {
    // The help text holds an ampersand, which must be escaped in XML and unescaped on reading.
    ObjectAction oa = new ObjectAction("TABLE", "delete from t", "Empty...", "Deletes the rows & keeps the table.",
                                       null, "Empty Table", "#N# rows are left.", "select count(*) n from t");
    // The action's XML is wrapped in an items root so getActions can read it.
    ObjectAction back = ObjectAction.getActions(DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new InputSource(new StringReader("<items>" + oa.toXML() + "</items>"))).getDocumentElement()).get(0);
    Assert.assertEquals("Deletes the rows & keeps the table.", back.getHelp());
    Assert.assertEquals("select count(*) n from t", back.getConfirmSql());
  }
}
