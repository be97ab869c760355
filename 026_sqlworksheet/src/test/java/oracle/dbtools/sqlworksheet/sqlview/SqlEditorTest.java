package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.sqlworksheet.autotrace.AutotraceTreeModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.DefaultIdeCore;
import oracle.javatools.db.Database;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ds.db.DatabaseFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SqlEditorTest
{
  private static ResultSetTable grid(Component c)
  {
    if (c instanceof ResultSetTable)
      return (ResultSetTable)c;
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (grid(child) != null)
          return grid(child);
    return null;
  }

  private static Database s_db;

  /**
   * The IDE (its core and extensions, as the launcher starts them), started once, and a database on
   * the stand-in.
   */
  private static Database database() throws Exception
  {
    if (s_db == null)
    {
      Path tmp = Files.createTempDirectory("sqleditor");
      System.setProperty("user.home", tmp.toString());
      System.setProperty("ide.system.dir", Files.createDirectory(tmp.resolve("system")).toString());
      System.setProperty("oracle.standin.dir", Files.createDirectory(tmp.resolve("db")).toString());
      SwingUtilities.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
      Properties p = new Properties();
      p.setProperty("user", "scott");
      p.setProperty("password", "tiger");
      final Connection conn = new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:XE", p);
      s_db = (Database)Proxy.newProxyInstance(Database.class.getClassLoader(),
        new Class[] { Database.class }, (proxy, m, args) -> m.getName().equals("getConnection") ? conn : null);
    }
    return s_db;
  }

  /**
   * A statement run in a worksheet on the database stand-in changes the result grid (closing the
   * old model, setting the new) on the event thread only.
   */
  @Test
  public void resultGridIsChangedOnTheEventThread() throws Exception
  {
    final Database db = database();
    final SqlEditor editor = new SqlEditor();
    final List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
    SwingUtilities.invokeAndWait(() -> {
      editor.open();
      editor.setDb(db);
      editor.setText("select 1 from dual");
      grid(editor.getGUI()).addPropertyChangeListener("model",
        e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
      editor.executeSql();
    });
    for (int i = 0; i < 100 && onEventThread.size() < 2; i++)
      Thread.sleep(50);
    assertEquals("[true, true]", onEventThread.toString());
  }

  /**
   * The component of the class in the dialog of the title, once it has been shown a while; null if
   * none comes.
   */
  private static <T extends Component> T shown(String title, Class<T> type) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
        {
          Thread.sleep(300);
          return find(w, type);
        }
      Thread.sleep(50);
    }
    return null;
  }

  private static <T extends Component> T find(Component c, Class<T> type)
  {
    if (type.isInstance(c))
      return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (find(child, type) != null)
          return find(child, type);
    return null;
  }

  private static void ok(Component c) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (JButton b : buttons(SwingUtilities.getWindowAncestor(c), new ArrayList<JButton>()))
        if ("OK".equals(b.getText()))
          b.doClick();
    });
  }

  private static List<JButton> buttons(Component c, List<JButton> found)
  {
    if (c instanceof JButton)
      found.add((JButton)c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        buttons(child, found);
    return found;
  }

  /**
   * Run (Ctrl+Enter) on a statement with a substitution variable and a bind asks the substitution
   * value (as the script runner asks it) and the bind's (in the Enter Bind Values dialog), and runs
   * the statement with them.
   */
  @Test
  public void substitutionAndBindValuesAreAskedAndUsed() throws Exception
  {
    final Database db = database();
    Statement st = db.getConnection().createStatement();
    st.execute("create table emp (empno number(4), ename varchar2(10), deptno number(2))");
    st.execute("insert into emp values (7369, 'SMITH', 20), (7782, 'CLARK', 10), (7839, 'KING', 10)");
    final SqlEditor editor = new SqlEditor();
    SwingUtilities.invokeAndWait(() -> {
      editor.open();
      editor.setDb(db);
      editor.setText("select ename from emp where empno > &low and deptno = :deptno");
    });
    SwingUtilities.invokeLater(editor::executeSql);
    final JTextField low = shown("Enter Substitution Variable", JTextField.class);
    SwingUtilities.invokeAndWait(() -> low.setText("7800"));
    ok(low);
    final JTextArea deptno = shown("Enter Bind Values", JTextArea.class);
    SwingUtilities.invokeAndWait(() -> {
      // "1" given, then the key "0" typed
      deptno.setText("1");
      deptno.dispatchEvent(new KeyEvent(deptno, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '0'));
      deptno.dispatchEvent(new KeyEvent(deptno, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
    });
    ok(deptno);
    final ResultSetTable grid = grid(editor.getGUI());
    for (int i = 0; i < 100 && grid.getRowCount() != 1; i++)
      Thread.sleep(50);
    assertEquals(1, grid.getRowCount());
    assertEquals("KING", String.valueOf(grid.getValueAt(0, grid.getColumnCount() - 1)));
  }

  /**
   * Open File on a new worksheet, an edit, then Save File: the file holds the worksheet's text.
   */
  @Test
  public void saveAfterOpenFileWritesTheEditedText() throws Exception
  {
    database();
    final Path file = Files.createTempFile("open", ".sql");
    Files.write(file, "select 1 from dual".getBytes("UTF-8"));
    final SqlEditor editor = new SqlEditor();
    SwingUtilities.invokeAndWait(() -> {
      editor.setContext(Context.newIdeContext(new SqlEditorNode("opened")));
      editor.open();
      editor.getView().openFile(URLFactory.newFileURL(file.toString()));
      editor.setText("select 2 from dual");
      editor.saveWorksheet(false);
    });
    assertEquals("select 2 from dual", new String(Files.readAllBytes(file), "UTF-8"));
  }

  /**
   * Autotrace of a plan whose top row (id 0) has no parent row: the plan tree is built, the top
   * row under the root and its child under it.
   */
  @Test
  public void autotracePlanWithATopRowOfNoParent() throws Exception
  {
    Connection conn = database().getConnection();
    conn.createStatement().execute("create table v$sql_plan_statistics_all (hash_value varchar2(20), child_number varchar2(5),"
      + " id varchar2(5), parent_id varchar2(5), operation varchar2(30), object_name varchar2(30), options varchar2(30),"
      + " cardinality varchar2(10), cost varchar2(10), last_output_rows varchar2(10), last_cr_buffer_gets varchar2(10),"
      + " last_elapsed_time varchar2(10))");
    PreparedStatement ps = conn.prepareStatement(
      "insert into v$sql_plan_statistics_all (hash_value, child_number, id, parent_id, operation) values (?, ?, ?, ?, ?)");
    for (String[] row : new String[][] { { "7", "0", "0", null, "SELECT STATEMENT" }, { "7", "0", "1", "0", "TABLE ACCESS" } })
    {
      for (int i = 0; i < row.length; i++)
        ps.setString(i + 1, row[i]);
      ps.executeUpdate();
    }
    AutotraceTreeModel mdl = new AutotraceTreeModel();
    mdl.reload("7", "0", conn);
    TreeNode top = ((TreeNode)mdl.getRoot()).getChildAt(0);
    assertEquals("SELECT STATEMENT/TABLE ACCESS", top + "/" + top.getChildAt(0));
  }

  /** A connection of the name to the stand-in's SID, opened by the Connection Navigator too. */
  private static void connect(String name, String sid) throws Exception
  {
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    DatabaseFactory.createDatabase(name, new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:" + sid, p));
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty(ConnectionDescriptor.CONNECTION_TYPE, "JDBC");
    cd.setProperty("JdbcDriver", "oracle.jdbc.driver.OracleDriver");
    cd.setProperty("URL", "jdbc:oracle:thin:@127.0.0.1:1521:" + sid);
    cd.setProperty("user", "scott");
    cd.setProperty("password", "tiger");
    ConnectionManager.getInstance().putConnectionDescriptor(name, cd);
    Connections.getInstance().getConnection(name);
  }

  private static CompletionInsight insight(SqlEditor editor)
  {
    for (EditorPlugin plugin : editor.getView().getSQLEditorPane().getPlugins())
      if (plugin instanceof CompletionInsight)
        return (CompletionInsight)plugin;
    return null;
  }

  /**
   * Completion (Ctrl+Space) after a table's alias lists the table's columns; after the alias of
   * a table the connection does not have, it lists nothing.
   */
  @Test
  public void completionAfterAnAlias() throws Exception
  {
    database().getConnection().createStatement().execute("create table bonus (ename varchar2(10), sal number)");
    connect("insight", "XE");
    final SqlEditor editor = new SqlEditor();
    SwingUtilities.invokeAndWait(() -> {
      editor.setContext(new Context(editor, null, null, new SqlEditorNode("insight")));
      JFrame frame = new JFrame();
      frame.add(editor.getGUI());
      frame.pack();
      frame.setVisible(true);
    });
    final List<Boolean> shown = new ArrayList<Boolean>();
    for (String text : new String[] { "select b. from bonus b", "select x. from nosuch42 x" })
    {
      SwingUtilities.invokeAndWait(() -> {
        editor.setText(text);
        editor.getView().getSQLEditorPane().setCaretPosition("select x.".length());
      });
      for (int i = 0; i < 100 && insight(editor) == null; i++)
        Thread.sleep(50);
      SwingUtilities.invokeAndWait(() -> {
        editor.getView().getSQLEditorPane().invokeAction("completion-insight");
        shown.add(insight(editor).isInsightVisible());
        insight(editor).hideInsight();
      });
    }
    assertEquals("[true, false]", shown.toString());
  }

  /**
   * A connection the Connection Navigator opened too (its database, which the worksheet finds by
   * the connection's name, is over the navigator's session): Preferences > NLS Date Format set while
   * connected, a new worksheet on it shows its dates in that format.
   */
  @Test
  public void dateFormatSetWhileConnectedIsTheWorksheets() throws Exception
  {
    database();
    connect("nls", "NLS");
    // Tools > Preferences > Database > NLS, Date Format, OK
    DBConfig prefs = (DBConfig)DBConfig.getInstance().copyTo(null);
    prefs.setParameter("NLS_DATE_FORM", "YYYY-MM-DD");
    prefs.copyTo(DBConfig.getInstance());

    final SqlEditor editor = new SqlEditor();
    SwingUtilities.invokeAndWait(() -> {
      editor.setContext(Context.newIdeContext(new SqlEditorNode("nls")));
      editor.open();
      editor.setText("select date '1980-12-17' from dual");
      editor.executeSql();
    });
    final ResultSetTable grid = grid(editor.getGUI());
    for (int i = 0; i < 100 && grid.getRowCount() != 1; i++)
      Thread.sleep(50);
    final List<String> shown = new ArrayList<String>();
    SwingUtilities.invokeAndWait(() -> shown.add(((JLabel)grid.prepareRenderer(grid.getCellRenderer(0, 0), 0, 0)).getText()));
    assertEquals("[1980-12-17]", shown.toString());
  }
}
