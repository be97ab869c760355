/*
 * Sets oracle.db.MaxFetchCount to 2, wraps a three-element iterator in LimitIterator, and expects
 * only the first two elements. The property is cleared in finally so later tests see no limit.
 * Windows left open by the limit message are disposed after the event queue drains.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * A navigator folder lists at most oracle.db.MaxFetchCount children.
 */
public class LimitIteratorTest
{
  @Test
  public void stopsAtTheMaxFetchCount() throws Exception
  {
    // Two is below the three items, so the cut-off is actually reached.
    System.setProperty("oracle.db.MaxFetchCount", "2");
    try
    {
      List got = new ArrayList();
      Iterator iter = new LimitIterator(Arrays.asList("A", "B", "C").iterator());
      while (iter.hasNext())
        got.add(iter.next());
      assertEquals(Arrays.asList("A", "B"), got);
    }
    finally
    {
      System.clearProperty("oracle.db.MaxFetchCount");
      // closes the message that the limit was reached
      EventQueue.invokeAndWait(new Runnable() { public void run() { } });
      // Once the queue has drained, every open window is disposed.
      for (Window w : Window.getWindows())
        w.dispose();
    }
  }
}
