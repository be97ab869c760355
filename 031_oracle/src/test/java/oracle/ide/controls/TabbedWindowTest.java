/*
 * Adds two pages to a tabbed window, moves right, then removes pages, checking the page count, the
 * active page's data and the listener's record of active changes after each step.
 */
package oracle.ide.controls;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class TabbedWindowTest
{
  @Test
  public void activePageFollowsAddRemoveAndNavigation()
  {
    final TabbedWindow window = new TabbedWindow(false);
    final List active = new ArrayList();
    window.addTabbedWindowListener(new TabbedWindowListener()
    {
      public void activeChanged(TabbedWindowEvent e)
      {
        active.add(e.getActiveData());
      }
    });
    final JLabel log = new JLabel("log");
    final JLabel messages = new JLabel("messages");
    window.add("Log", null, log, "IDE log", "log-page", true);
    window.add("Messages", null, messages, "Compiler", "messages-page", false);

    assertEquals(2, window.getCount());
    assertEquals("log-page", window.getActiveData());
    window.navigateRight();
    assertEquals("messages-page", window.getActiveData());
    // Removing the active "messages" page makes "log" active again, reported as a third event.
    window.removeComponent(messages);
    assertEquals(1, window.getCount());
    assertEquals("log-page", window.getActiveData());
    // Three events: the first add, the move right and the removal.
    assertEquals("[log-page, messages-page, log-page]", active.toString());

    // Removing the active first page reports the page that takes its place.
    window.add("Messages", null, messages, "Compiler", "messages-page", false);
    window.removeComponent(log);
    assertEquals("messages-page", window.getActiveData());
    // The list grows from three entries to four, so re-adding "messages" reported nothing and only
    // the removal did.
    assertEquals("[log-page, messages-page, log-page, messages-page]", active.toString());
  }
}
