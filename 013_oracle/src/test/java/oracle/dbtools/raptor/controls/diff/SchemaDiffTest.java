/*
 * Builds two databases through the driver, registers them as IDE connections, opens the Diff
 * dialog through its action and works its controls. Swing changes are posted to the event thread
 * while the test thread polls for windows and results. Steps that open further dialogs use
 * invokeLater, so the test thread stays free to find those dialogs. The helpers search a component
 * tree by type or by button text.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Tools > Schema Diff in the IDE, on two schemas of the database stand-in (the destination lacks
 * a column and a table): the source's tables ticked, the destination schema chosen, Apply gives
 * the script that makes the destination like the source, Save As into a missing folder says it
 * failed, and Close closes the dialog.
 */
public class SchemaDiffTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Creates the tables in the database named by sid, with both statements in one execute call. It
   * then registers a descriptor under name with the same URL.
   */
  private static void connection(String name, String sid, String tables) throws Exception
  {
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    String url = "jdbc:oracle:thin:@127.0.0.1:1521:" + sid;
    new OracleDriver().connect(url, p).createStatement().execute(tables);
    ConnectionDescriptor cd = new ConnectionDescriptor();
    String[] props = { "ConnectionType", "JDBC", "RaptorConnectionType", "Oracle", "ORACLE_JDBC_TYPE", "thin",
                       "JdbcDriver", "oracle.jdbc.driver.OracleDriver", "URL", url, "user", "scott", "password", "tiger" };
    // The props array alternates between keys and values.
    for (int i = 0; i < props.length; i += 2)
      cd.setProperty(props[i], props[i + 1]);
    ConnectionManager.getInstance().putConnectionDescriptor(name, cd);
  }

  /**
   * The search is depth-first with a parent before its children, so find returns the first match
   * in tree order.
   */
  private static <T> List<T> all(Component c, Class<T> type, List<T> found)
  {
    if (type.isInstance(c))
      found.add(type.cast(c));
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        all(child, type, found);
    return found;
  }

  private static <T> T find(Component c, Class<T> type)
  {
    // This throws IndexOutOfBoundsException if no component of the type exists.
    return all(c, type, new ArrayList<T>()).get(0);
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>()))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError(text);
  }

  /**
   * Polls every 100 ms with no limit of its own; the test's timeout ends a wait that never
   * succeeds.
   */
  private static Dialog shown(String title) throws InterruptedException
  {
    while (true)
    {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle()))
          return (Dialog)w;
      Thread.sleep(100);
    }
  }

  @Test(timeout = 60000)
  public void applyGivesTheScriptOfTheDifferences() throws Exception
  {
    // A fresh folder on each run means both databases start empty.
    System.setProperty(OracleDriver.DIR_PROPERTY, tmp.newFolder("db").getPath());
    // the IDE, once for all the tests of this run
    if (Ide.getMainWindow() == null) {
      // Set before startup, so the IDE's settings land in the temporary folder.
      System.setProperty("user.home", tmp.getRoot().getPath());
      System.setProperty("ide.system.dir", tmp.newFolder("system").getPath());
      EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    }
    connection("src", "SRC", "create table dept (id number primary key, name varchar2(30), loc varchar2(20));" +
                             "create table emp (id number primary key, name varchar2(40))");
    connection("dst", "DST", "create table dept (id number primary key, name varchar2(30))");

    // Posted rather than awaited, so this thread can poll for the dialog below. The checked
    // exception is wrapped because Runnable cannot throw one.
    EventQueue.invokeLater(() -> {
      try {
        IdeAction.find(DiffPanel.DIFF_ACTION).performAction(new Context());
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    JEWTDialog dialog = null;
    // Sleeps first, then rescans until a showing window titled Diff appears.
    while (dialog == null || !dialog.isShowing())
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof JEWTDialog && "Diff".equals(((JEWTDialog)w).getTitle()))
          dialog = (JEWTDialog)w;
    }
    final JEWTDialog diff = dialog;
    EventQueue.invokeAndWait(() -> {
      SourceSelector source = find(diff, SourceSelector.class);
      source._dbComboBox.getJComboBox().setSelectedItem("src");
      // Child 4 is expected to be the TABLE folder; the assertion fails here if the tree's order
      // changes.
      JMutableTreeNode tables = (JMutableTreeNode)((JMutableTreeNode)source.getTree().getModel().getRoot()).getChildAt(4);
      assertEquals("TABLE", ((JTreeCellData)tables.getUserObject()).getText());
      ((JTreeCellData)tables.getUserObject()).setCheckBoxState(true);
      source.getTree().expandPath(new TreePath(tables.getPath()));
      source.getTree().setSelectionPath(new TreePath(tables.getPath()));
      DestinationSelector destination = find(diff, DestinationSelector.class);
      find(destination, JComboBox.class).setSelectedItem("dst");
      // Picks the SCOTT schema as the diff destination.
      find(destination, JList.class).setSelectedValue("SCOTT", false);
    });
    EventQueue.invokeLater(() -> button(diff, "Apply").doClick());
    String script = "";
    // The script arrives later, so this polls up to 100 times at 100 ms, about 10 seconds, until
    // the pane has text.
    for (int i = 0; i < 100 && script.isEmpty(); i++)
    {
      Thread.sleep(100);
      script = find(diff, ResultPanel.class).getSqlPane().getText();
    }
    // The expected script creates EMP, which the destination lacks, adds LOC to DEPT, and adds
    // EMP's primary key in its own statement.
    assertEquals("CREATE TABLE SCOTT.EMP\n(\n  ID NUMBER NOT NULL,\n  NAME VARCHAR2(40 BYTE)\n)\nLOGGING;\n\n" +
                 "ALTER TABLE SCOTT.DEPT \nADD (\"LOC\" VARCHAR2(20 BYTE))\n;\n\n" +
                 "ALTER TABLE SCOTT.EMP\nADD CONSTRAINT \"CONSTRAINT_10\" PRIMARY KEY (ID) ENABLE;\n\n", script);
    EventQueue.invokeLater(() -> button(diff, "Save As").doClick());
    JFileChooser chooser = find(shown("Save Diff File Chooser"), JFileChooser.class);
    EventQueue.invokeAndWait(() -> {
      // The missing folder makes the save fail.
      chooser.setSelectedFile(new File(tmp.getRoot(), "missing/dbDiff.sql"));
      chooser.approveSelection();
    });
    // shown runs on this thread and blocks until the failure message titled Save As appears; only
    // then is it disposed on the event thread.
    EventQueue.invokeAndWait(shown("Save As")::dispose);
    EventQueue.invokeAndWait(() -> button(diff, "Close").doClick());
    // This is read after Close has finished on the event thread.
    assertFalse(diff.isShowing());
  }
}
