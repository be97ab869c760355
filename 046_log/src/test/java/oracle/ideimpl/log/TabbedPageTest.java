/*
 * Starts the IDE on the event thread with TestMainWindow as its main window, then uses a
 * TabbedPage of its own on that thread. It adds two pages, selects the first, and removes it
 * twice, checking the page count, the selected page and the pages that are left.
 */
package oracle.ideimpl.log;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import oracle.ide.Ide;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogPage;
import oracle.ide.log.MessagePage;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabbed page of the log window: log pages in tabs, one of them selected (the one messages
 * go to).
 * Needs a display (Xvfb in CI): the page asks the IDE's main window for its last active view.
 */
public class TabbedPageTest
{
  /** The smallest main window: its own view is the only and last active view. */
  static final class TestMainWindow extends IdeMainWindow
  {
    private final List _views = new ArrayList();

    public void registerView(View view) { _views.add(view); }
    public void unregisterView(View view) { _views.remove(view); }
    /**
     * Both methods answer with the main window's own view, so a page asking for the last active or
     * visible views always gets a view.
     */
    public View getLastActiveView() { return getIdeMainWindowView(); }
    public List getVisibleViews() { return Collections.singletonList(getIdeMainWindowView()); }

    public ControllerContext getControllerContext()
    {
      // Having no controller providers for any view means no controllers are added for a view.
      return new ControllerContext()
      {
        public List getControllerProviders(View view)
        {
          return Collections.EMPTY_LIST;
        }
      };
    }

    /**
     * Registrations are ignored, so no listener added during startup is ever notified.
     */
    public void addActiveViewListener(ActiveViewListener l) { }
    public void removeActiveViewListener(ActiveViewListener l) { }
    public void addIdeActivationListener(IdeActivationListener l) { }
    public void removeIdeActivationListener(IdeActivationListener l) { }
    public void addDynamicMenuListener(DynamicMenuListener l) { }
    public void removeDynamicMenuListener(DynamicMenuListener l) { }
  }

  @BeforeClass
  public static void startIde() throws Exception
  {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // Deleting the new temporary file leaves a unique path that no file holds, used as the system
    // directory.
    File system = File.createTempFile("ide", "system");
    system.delete();
    System.setProperty("ide.system.dir", system.getAbsolutePath());
    System.setProperty("ide.noexit", "true");
    final IdeCore core = new IdeCore(new IdeArgs(new String[0]))
    {
      // Startup calls this to make its main window, so the IDE runs with the test window.
      protected IdeMainWindow createMainWindow()
      {
        return new TestMainWindow();
      }
    };
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        Ide.startup(core);
      }
    });
  }

  @Test
  public void pagesShowInTabsAndTheSelectedOneIsActive() throws Exception
  {
    // The page is made off the event thread, but all of its calls below are made on it.
    final TabbedPage tabbed = new TabbedPage();
    final MessagePage first = new MessagePage(new ViewId("First", "First"), null, false);
    final MessagePage second = new MessagePage(new ViewId("Second", "Second"), null, false);
    final List<Object> seen = new ArrayList<Object>();
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        tabbed.addPage(first);
        tabbed.addPage(second);
        // The count is boxed to Integer 2, which equals the boxed 2 that assertEquals(Object,
        // Object) compares it with at 835.
        seen.add(tabbed.getPageCount());
        tabbed.setSelectedPage(first);
        seen.add(tabbed.getSelectedPage());
        tabbed.removePage(first);
        // Removing a page twice is a no-op.
        tabbed.removePage(first);
        // After the two removes only the second page is left, so the array has one element.
        seen.add(tabbed.getPages());
      }
    });
    assertEquals(2, seen.get(0));
    assertSame(first, seen.get(1));
    assertEquals(1, ((LogPage[])seen.get(2)).length);
    assertSame(second, ((LogPage[])seen.get(2))[0]);
  }
}
