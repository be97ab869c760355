package oracle.dbtools.sqlworksheet.explainPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import oracle.dbtools.raptor.utils.Translate;
import oracle.jdeveloper.cm.dt.ConnectionArb;

import org.junit.Test;

public class ExplainPlanTreeModelTest {

  /**
   * The explain plan tab's columns: a plan column with a label in the connection resources shows
   * it, one without (the predicates) shows its translated key.
   */
  @Test
  public void planColumnsTakeTheirLabelOrTheirKey() {
    ExplainPlanTreeModel model = new ExplainPlanTreeModel();
    assertEquals(10, model.getColumnCount());
    assertEquals(ConnectionArb.getString(ConnectionArb.EXPLAIN_COST), model.getColumnName(2));
    assertEquals(Translate.translate("ACCESS_PREDICATES"), model.getColumnName(8));
  }

  /**
   * A statement ending in a name that ends in END (a table WEEKEND) loses its terminator; a
   * PL/SQL block keeps its END;.
   */
  @Test
  public void terminatorAfterANameEndingInEndIsStripped() {
    ExplainPlanTreeModel model = new ExplainPlanTreeModel();
    model.setStatement("select day from weekend;");
    assertEquals("select day from weekend", model.getStatement());
    model.setStatement("begin null; end;");
    assertEquals("begin null; end;", model.getStatement());
  }

  /**
   * Explain Plan on the database stand-in: the missing plan table is reported as ORA-00942, the
   * offer to create it (answered Yes) makes it, and the plan of a join is a SELECT STATEMENT with a
   * row for each table read.
   */
  @Test
  public void explainPlanOfAJoinAfterCreatingThePlanTable() throws Exception {
    System.setProperty("oracle.standin.dir", Files.createTempDirectory("explain").toString());
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    Connection conn = new oracle.jdbc.OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:XE", p);
    conn.createStatement().execute("create table dept (deptno number(2) primary key, dname varchar2(14))");
    conn.createStatement().execute("create table emp (empno number(4) primary key, deptno number(2))");
    ExplainPlanTreeModel model = new ExplainPlanTreeModel();
    model.setConnection(conn);
    model.setStatement("select dname from dept d join emp e on e.deptno = d.deptno;");
    java.util.concurrent.atomic.AtomicBoolean reloaded = new java.util.concurrent.atomic.AtomicBoolean();
    Thread asking = Thread.currentThread();
    Thread answer = new Thread(() -> {
      // the dialog clears its value on its shown event: answer once the asking thread waits on
      // the shown dialog, so that event is queued before the answer
      for (int i = 0; i < 600 && !reloaded.get(); i++) {
        for (Window w : Window.getWindows())
          if (w.isVisible() && w instanceof JDialog && asking.getState() == Thread.State.WAITING) {
            JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
            try { EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION)); } catch (Exception e) {}
          }
        try { Thread.sleep(100); } catch (InterruptedException e) { return; }
      }
    });
    answer.start();
    model.reload();
    reloaded.set(true);
    TreeNode root = (TreeNode)model.getRoot();
    assertEquals("SELECT STATEMENT", root.toString());
    String tables = root.getChildAt(0) + " " + root.getChildAt(1);
    assertTrue(tables, tables.contains("SCOTT.DEPT") && tables.contains("SCOTT.EMP"));
  }
}
