package oracle.ideimpl.runner;

import java.util.List;

import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;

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
    boolean running;

    TestProcess()
    {
      super(null);
    }

    public boolean canRun(String runType, Object target, Node node, List errors)
    {
      return true;
    }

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
  public void terminateActionEndsTheSelectedRunningProcess()
  {
    RunManager manager = new RunManager();
    manager.initialize();
    IdeAction terminate = IdeAction.find(RunManager.NAVIGATOR_TERMINATE_CMD_ID);
    TestProcess process = new TestProcess();
    Context context = new Context();
    context.setSelection(new Element[] { process });

    manager.update(terminate, context);
    assertFalse(terminate.isEnabled());

    process.start();
    manager.update(terminate, context);
    assertTrue(terminate.isEnabled());
    assertTrue(manager.handleEvent(terminate, context));
    assertFalse(process.running);
  }
}
