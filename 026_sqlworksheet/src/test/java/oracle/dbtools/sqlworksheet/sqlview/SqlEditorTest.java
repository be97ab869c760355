package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ideimpl.DefaultIdeCore;
import oracle.javatools.db.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class SqlEditorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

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

  /**
   * In the IDE (its core and extensions, as the launcher starts them), a statement run in a worksheet
   * on the database stand-in changes the result grid (closing the old model, setting the new) on
   * the event thread only.
   */
  @Test
  public void resultGridIsChangedOnTheEventThread() throws Exception
  {
    System.setProperty("user.home", tmp.getRoot().getPath());
    System.setProperty("ide.system.dir", tmp.newFolder("system").getPath());
    System.setProperty("oracle.standin.dir", tmp.newFolder("db").getPath());
    SwingUtilities.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    final Connection conn = new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:XE", p);
    final Database db = (Database)Proxy.newProxyInstance(Database.class.getClassLoader(),
      new Class[] { Database.class }, (proxy, m, args) -> m.getName().equals("getConnection") ? conn : null);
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
}
