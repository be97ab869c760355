/*
 * Exercises the run manager in two ways: a bare RunManager whose Processes folder receives a
 * process, and the addin instance of a fully started IDE whose context menu offers Terminate only
 * for a selected process that is running. TestProcess's starter only flips a running flag, and
 * both the menu check and the last assertion read that flag. Every IDE and Swing step goes through
 * onEventThread, so each step has finished before the next assertion runs.
 */
package oracle.ideimpl.runner;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.ideimpl.DefaultIdeCore;

import org.junit.Test;

/**
 * The run manager as the IDE makes it (it is the part's addin): its Processes folder and the
 * Terminate action of the processes.
 */
public class RunManagerTest
{
  /** A run whose starter runs until terminated. */
  private static final class TestProcess extends RunProcess
  {
    /**
     * Set by the starter's start and cleared by its terminate; canTerminate returns it, and the
     * test reads it directly to see the termination.
     */
    boolean running;

    TestProcess()
    {
      super(null);
    }

    public boolean canRun(String runType, Object target, Node node, List errors)
    {
      return true;
    }

    /**
     * All three starter methods work on the enclosing process's running flag, so canTerminate is
     * true only between start and terminate.
     */
    protected Starter createStarter()
    {
      return new Starter()
      {
        public boolean start()
        {
          running = true;
          return true;
        }

        public boolean canTerminate()
        {
          return running;
        }

        public void terminate()
        {
          running = false;
        }
      };
    }
  }

  /**
   * invokeAndWait blocks the test thread until r has run on the Swing event thread, and rethrows
   * r's failures wrapped in InvocationTargetException, so later assertions see finished work.
   */
  private static void onEventThread(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  @Test
  public void addedProcessBecomesTheActiveOne() throws Exception
  {
    final RunManager manager = new RunManager();
    final TestProcess process = new TestProcess();
    onEventThread(new Runnable()
    {
      public void run()
      {
        manager.getProcessesFolder().add(process);
      }
    });
    assertTrue(manager.isActiveRunProcess(process));
    assertEquals(1, ((Processes)manager.getProcessesFolder()).getRunProcesses().length);
  }

  @Test
  public void terminateOnTheRunManagersContextMenuEndsTheSelectedRunningProcess() throws Exception
  {
    // the IDE starts as the launcher starts it, the run manager among its addins
    File system = File.createTempFile("ide", "system");
    // createTempFile only reserves a fresh unique name; deleting the file leaves that path free
    // for the IDE to use as its system directory.
    system.delete();
    System.setProperty("ide.system.dir", system.getAbsolutePath());
    System.setProperty("ide.noexit", "true");
    onEventThread(new Runnable()
    {
      public void run()
      {
        Ide.startup(new DefaultIdeCore(new IdeArgs(new String[0]), null));
      }
    });
    // Taken from the addin manager, so the test drives the instance the IDE created at startup
    // rather than a new one.
    final RunManager manager =
      (RunManager) AddinManager.getAddinManager().getAddin(RunManager.class);
    final TestProcess process = new TestProcess();
    final Context context = new Context();
    context.setSelection(new Element[] { process });
    final IdeAction terminate = IdeAction.find(RunManager.NAVIGATOR_TERMINATE_CMD_ID);
    final List<String> items = new ArrayList<String>();
    final Runnable rightClick = new Runnable()
    {
      public void run()
      {
        manager.viewRunManager();
        context.setView(manager.getWindow());
        ContextMenu menu = manager.getWindow().getContextMenu();
        menu.prepareShow(context);
        // Cleared on each run so the list holds only the items of the latest menu.
        items.clear();
        for (Component item : menu.getGUI(false).getComponents())
          items.add(((JMenuItem) item).getText());
      }
    };

    onEventThread(rightClick);
    // Before start the flag is false, so canTerminate is false and Terminate is absent.
    assertFalse(items.contains(terminate.getValue(IdeAction.NAME)));
    process.start();
    onEventThread(rightClick);
    assertTrue(items.contains(terminate.getValue(IdeAction.NAME)));
    terminate.performAction(context);
    assertFalse(process.running);
  }
}
