/*
 * Wraps H2 in-memory result sets in java.lang.reflect.Proxy objects to drive ResultSetTableModel's
 * background fetching. The first test holds the model's worker at its eleventh next() call and
 * calls fetchAll while that call is blocked, then checks that all 60 rows arrive once each and in
 * order. The second makes the eleventh next() throw and expects a dialog titled "Error Fetching
 * Data". Both poll every 10 ms for up to 500 rounds, first for the worker field to clear and then
 * for a dialog to appear.
 */
package oracle.jdeveloper.cm.dt.controls;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The result grid's rows, read in batches while scrolling and all at once for Select All.
 */
public class ResultSetTableModelTest
{
  @Test
  public void fetchAllDuringABatchFetchKeepsTheRowsInOrder() throws Exception
  {
    Connection conn = new org.h2.Driver().connect("jdbc:h2:mem:rows", new java.util.Properties());
    Statement st = conn.createStatement();
    st.execute("create table t (n int)");
    // system_range(1, 60) fills n with 1 through 60, so row r must hold r + 1.
    st.execute("insert into t select x from system_range(1, 60)");
    final ResultSet real = st.executeQuery("select n from t order by n");

    // The batch fetch started by the model stops before its eleventh row until released.
    final CountDownLatch reached = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    final AtomicInteger nexts = new AtomicInteger();
    // Each call is passed to the real result set; the proxy only counts and may hold the calls to
    // next.
    ResultSet rs = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { ResultSet.class }, new InvocationHandler()
      {
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
          // The count covers every next call, so the eleventh blocks after ten rows have been read
          // until release opens.
          if (m.getName().equals("next") && nexts.incrementAndGet() == 11)
          {
            reached.countDown();
            release.await();
          }
          try
          {
            return m.invoke(real, args);
          }
          catch (InvocationTargetException e)
          {
            // Unwraps the reflection wrapper so the model sees the SQLException itself.
            throw e.getCause();
          }
        }
      });

    ResultSetTableModel mdl = new ResultSetTableModel(conn, rs, "select n from t order by n");
    // Waits until the worker is blocked inside its batch, so fetchAll starts while that batch is
    // unfinished.
    reached.await();
    // Opens release after 300 ms from another thread, so the held next call resumes while fetchAll
    // is under way.
    new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
        }
        release.countDown();
      }
    }.start();
    mdl.fetchAll();
    // Returns at once if already counted down; it ensures the held batch has resumed before
    // polling the worker.
    release.await();
    for (int i = 0; i < 500 && mdl._worker != null; i++)
      Thread.sleep(10);
    EventQueue.invokeAndWait(new Runnable() { public void run() { } });

    // Sixty rows, with row r holding r + 1, shows that no row was lost, doubled or reordered when
    // the two fetches overlapped.
    assertEquals(60, mdl.getRowCount());
    for (int row = 0; row < 60; row++)
      assertEquals(String.valueOf(row + 1), mdl.getValueAt(row, 1));
    conn.close();
  }

  @Test
  public void aReadErrorInABatchFetchIsShown() throws Exception
  {
    Connection conn = new org.h2.Driver().connect("jdbc:h2:mem:broken", new java.util.Properties());
    // the cursor fails on its eleventh row, as on a lost connection
    final AtomicInteger nexts = new AtomicInteger();
    // Has no real cursor: next returns true ten times, getMetaData describes the one column of a
    // small query, getString gives "x", and any other call gives null.
    ResultSet rs = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { ResultSet.class }, new InvocationHandler()
      {
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
          if (m.getName().equals("next"))
          {
            if (nexts.incrementAndGet() == 11)
              throw new SQLException("connection lost");
            return Boolean.TRUE;
          }
          if (m.getName().equals("getMetaData"))
            return conn.createStatement().executeQuery("select 1 n").getMetaData();
          return m.getName().equals("getString") ? "x" : null;
        }
      });

    // The model is not kept, because the failure must surface through a dialog alone.
    new ResultSetTableModel(conn, rs, "select n from t");
    String shown = null;
    for (int i = 0; i < 500 && shown == null; i++)
    {
      Thread.sleep(10);
      // Records the title of any showing dialog and disposes that dialog so it does not stay open
      // into other tests.
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
        {
          shown = ((JDialog)w).getTitle();
          w.dispose();
        }
    }
    assertEquals("Error Fetching Data", shown);
    conn.close();
  }
}
