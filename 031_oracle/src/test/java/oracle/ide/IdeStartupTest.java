/*
 * Starts the IDE on the event thread with a minimal main window and a fresh system directory, then
 * checks that the window shows and that an action whose only controller declines the event goes on
 * to run the command class the action names. The command writes each context it runs with to a
 * shared static list, which the test clears before dispatching and reads afterwards. The class
 * setup must finish before the test, and the whole class is skipped when no display is available.
 */
package oracle.ide;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.controller.Command;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Starts the IDE with a main window (needs a display, for example Xvfb) and dispatches an
 * action that no controller of its own handles: the IDE's controller leaves it to its command.
 */
public class IdeStartupTest
{
  /**
   * Static because the action is given only the command's class name, so the instance that runs is
   * not one the test holds; the list is how its runs are seen, and it must be cleared before each
   * dispatch.
   */
  static final List<Context> RUN = new ArrayList<Context>();

  public static class RecordingCommand extends Command
  {
    public RecordingCommand()
    {
      super(0);
    }

    public int doit()
    {
      // The context set on the command before doit is recorded, so the test can check it is the
      // very object passed to performAction.
      RUN.add(getContext());
      return OK;
    }
  }

  /**
   * The smallest main window: its own view is the only and last active view.
   */
  static final class TestMainWindow extends IdeMainWindow
  {
    private final List _views = new ArrayList();

    public void registerView(View view)
    {
      _views.add(view);
    }

    public void unregisterView(View view)
    {
      _views.remove(view);
    }

    /**
     * The last active view and the only visible view are both the window's own view, so any lookup
     * of the view in front lands on the main window view.
     */
    public View getLastActiveView()
    {
      return getIdeMainWindowView();
    }

    public List getVisibleViews()
    {
      return Collections.singletonList(getIdeMainWindowView());
    }

    public ControllerContext getControllerContext()
    {
      // A controller context with no controller providers for any view adds no view-provided
      // controllers to a dispatch.
      return new ControllerContext()
      {
        public List getControllerProviders(View view)
        {
          return Collections.EMPTY_LIST;
        }
      };
    }

    /**
     * These listener registrations are dropped, so none of the listeners added during startup are
     * kept by this window.
     */
    public void addActiveViewListener(ActiveViewListener l)
    {
    }

    public void removeActiveViewListener(ActiveViewListener l)
    {
    }

    public void addIdeActivationListener(IdeActivationListener l)
    {
    }

    public void removeIdeActivationListener(IdeActivationListener l)
    {
    }

    public void addDynamicMenuListener(DynamicMenuListener l)
    {
    }

    public void removeDynamicMenuListener(DynamicMenuListener l)
    {
    }
  }

  @BeforeClass
  public static void startIde() throws Exception
  {
    // Showing a main window needs a display, so without one the class is skipped rather than
    // failed.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // createTempFile reserves a unique name; deleting it leaves that path free for the IDE to use
    // as a new system directory, so settings left by earlier runs are not read.
    File system = File.createTempFile("ide", "system");
    system.delete();
    System.setProperty("ide.system.dir", system.getAbsolutePath());
    System.setProperty("ide.noexit", "true");
    final IdeCore core = new IdeCore(new IdeArgs(new String[0]))
    {
      // The IDE core builds the test window in place of its usual main window.
      protected IdeMainWindow createMainWindow()
      {
        return new TestMainWindow();
      }
    };
    // invokeAndWait blocks until startup has run on the event thread, so the test method finds the
    // IDE already started.
    java.awt.EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        Ide.startup(core);
      }
    });
  }

  @Test
  public void mainWindowIsOpenAndActionRunsItsCommand() throws Exception
  {
    assertTrue(Ide.isRunning());
    assertNotNull(Ide.getMainWindow());
    assertTrue(Ide.getMainWindow().isShowing());

    final IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("test.startup.command"),
                                           RecordingCommand.class.getName(), "Command");
    final List<IdeAction> asked = new ArrayList<IdeAction>();
    // Each call is recorded and false is returned, so dispatch does not stop at this controller.
    action.addController(new Controller()
    {
      public boolean handleEvent(IdeAction a, Context context)
      {
        asked.add(a);
        return false;
      }

      public boolean update(IdeAction a, Context context)
      {
        return false;
      }
    });
    RUN.clear();
    final Context context = new Context();
    // performAction runs on the event thread; its checked exceptions are wrapped because
    // Runnable.run cannot throw them, and invokeAndWait passes any failure back to the test thread
    // as an InvocationTargetException.
    java.awt.EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        try
        {
          action.performAction(context);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e);
        }
      }
    });

    // One ask and one run: the controller was consulted once, then the command ran once with the
    // same context object.
    assertEquals(1, asked.size());
    assertEquals(1, RUN.size());
    assertSame(context, RUN.get(0));
  }
}
