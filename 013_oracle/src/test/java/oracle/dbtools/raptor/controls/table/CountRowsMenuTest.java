/*
 * Starts the IDE once if it has no main window, then opens a saved connection through the helper
 * in EditableResultSetTableModelTest and fills DEPT with three rows. The rows are loaded into an
 * editable grid that carries a WHERE filter, and the test waits until every row is fetched. A
 * context menu is then prepared from a mouse press on the grid and the Count Rows action is fired
 * on the event thread. The test thread polls for a showing dialog, gathers its label texts and
 * disposes it.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.models.EditableResultSetTableModelTest;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ideimpl.DefaultIdeCore;

import org.junit.Assert;
import org.junit.Test;

/**
 * Count Rows on the Data tab's grid with a filter typed: the dialog gives the table's rows and the
 * rows the filter keeps.
 */
public class CountRowsMenuTest {

  /**
   * Walks the component tree depth-first and appends each JLabel's text in component order, so the
   * asserted list follows the dialog's layout order.
   */
  private static void labels(Component c, List<String> texts) {
    if (c instanceof JLabel)
      texts.add(((JLabel)c).getText());
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        labels(child, texts);
  }

  @Test
  public void countsAllRowsAndFilteredRows() throws Exception {
    // the IDE, whose menu bar the context menu asks, once for all the tests of this run
    if (Ide.getMainWindow() == null) {
      // A temporary home and system directory keep the IDE started here from reading or writing
      // settings under the real user home.
      Path tmp = Files.createTempDirectory("count");
      System.setProperty("user.home", tmp.toString());
      System.setProperty("ide.system.dir", Files.createDirectory(tmp.resolve("system")).toString());
      // invokeAndWait blocks the test thread until startup has finished on the event thread.
      EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    }
    Connection conn = EditableResultSetTableModelTest.open("count", "COUNT");
    conn.createStatement().execute("create table dept (deptno number(2) primary key, dname varchar2(14), loc varchar2(13));" +
      "insert into dept values (10, 'ACCOUNTING', 'NEW YORK'); insert into dept values (20, 'RESEARCH', 'DALLAS');" +
      "insert into dept values (30, 'SALES', 'CHICAGO')");
    // The inner URL names connection "count", schema SCOTT and type TABLE, and the outer one adds
    // the object DEPT.
    DBObject dept = new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "count", null, "SCOTT", "TABLE"), "DEPT"));
    EditableResultSetTable table = new EditableResultSetTable(() -> { });
    table.setQuery(conn, null, "SELECT * FROM SCOTT.\"DEPT\"", true, Connections.getInstance().getDatabase(conn), dept);
    // the filter typed above the grid, then the grid read again
    table.setWhere("LOC = 'DALLAS'");
    table.refresh();
    // This poll has no upper bound, so it spins forever if the model never reports all rows
    // fetched.
    while (!((ResultSetTableModel)table.getModel()).allFetched())
      Thread.sleep(50);

    // the grid's context menu, then its Count Rows item
    ContextMenu menu = new ContextMenu();
    Context context = new Context();
    // A press at 0,0 with popupTrigger true, as a right-click would give, lets prepareShow build
    // the grid's context.
    context.setEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, true));
    menu.prepareShow(context);
    CountRowsMenu.getInstance().menuWillShow(menu);
    IdeAction action = IdeAction.find(Ide.findOrCreateCmdID("TABLE_COUNT_ROWS"));
    // invokeLater is used rather than invokeAndWait, since a modal dialog would block that call
    // until the dialog closed.
    SwingUtilities.invokeLater(() -> CountRowsMenu.getInstance().handleEvent(action, context));

    List<String> texts = new ArrayList<String>();
    // Up to 200 tries 50 ms apart, about 10 seconds; the loop ends as soon as any label text is
    // gathered.
    for (int i = 0; i < 200 && texts.isEmpty(); i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) {
          labels(w, texts);
          SwingUtilities.invokeAndWait(w::dispose);
        }
    }
    // 3 counts all of DEPT, and 1 is the only row whose LOC is DALLAS, the RESEARCH row.
    Assert.assertEquals("[3 Rows., 1 Rows (with filter applied).]", texts.toString());
  }
}
