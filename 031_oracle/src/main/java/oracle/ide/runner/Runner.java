package oracle.ide.runner;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.panels.Navigable;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;

/**
 * The IDE's run manager as the runners see it: where starter factories are
 * registered for node types, and where running processes are listed and
 * shown. The run manager addin installs itself with setRunner.
 */
public abstract class Runner
{
  private static Runner s_runner;

  public static Runner getRunner()
  {
    return s_runner;
  }

  public static void setRunner(Runner runner)
  {
    s_runner = runner;
  }

  /**
   * Registers a starter factory for nodes of the given class (or its
   * subclasses).
   */
  public abstract void registerStarterFactory(Class nodeClass, StarterFactory factory);

  /**
   * The starter factories registered for the node's class and its
   * superclasses, nearest class first.
   */
  public abstract List getStarterFactories(Node node);

  /**
   * Whether some factory that is a starterFactorySubClass is registered for
   * the node's class.
   */
  public boolean couldNodeBeRunnable(Node node, Class starterFactorySubClass)
  {
    if (node == null)
      return false;
    for (Object factory : getStarterFactories(node))
    {
      if (starterFactorySubClass == null || starterFactorySubClass.isInstance(factory))
        return true;
    }
    return false;
  }

  /**
   * Whether run and debug actions apply in the context: a node that could be
   * run, or a project.
   */
  public boolean enableRunDebugActions(Context context, Class starterFactorySubClass)
  {
    if (context == null)
      return false;
    Node node = RunProcess.getContextNodeForRun(context);
    return couldNodeBeRunnable(node, starterFactorySubClass) || context.getProject() != null;
  }

  /**
   * The folder whose children are the running processes.
   */
  public abstract Folder getRunManagerFolder();

  /**
   * The Run Manager window, or null before it was shown.
   */
  public abstract View getRunManagerWindow();

  public abstract void viewRunManager();

  public abstract boolean selectProcess(RunProcess runProcess);

  /**
   * Adds a process to the Run Manager.
   */
  /**
   * Lists the process in the run manager; its folder is changed on the AWT thread only, so a
   * process started or ended on another thread waits for it.
   */
  public void addProcess(final RunProcess runProcess)
  {
    IdeUtil.runNow(new Runnable()
    {
      public void run()
      {
        getRunManagerFolder().add(runProcess);
      }
    });
  }

  public void removeProcess(final RunProcess runProcess)
  {
    IdeUtil.runNow(new Runnable()
    {
      public void run()
      {
        getRunManagerFolder().remove(runProcess);
      }
    });
  }

  /**
   * Pages added by tools (debugger, profiler) and by launchers to the run
   * configuration editor.
   */
  private final List _toolNavigables = new ArrayList();
  private final List _launchNavigables = new ArrayList();

  public void addRunConfigurationToolNavigable(Navigable navigable)
  {
    _toolNavigables.add(navigable);
  }

  public Navigable[] getRunConfigurationToolNavigables()
  {
    return (Navigable[]) _toolNavigables.toArray(new Navigable[_toolNavigables.size()]);
  }

  public void addRunConfigurationLaunchNavigable(Navigable navigable)
  {
    _launchNavigables.add(navigable);
  }

  public Navigable[] getRunConfigurationLaunchNavigables()
  {
    return (Navigable[]) _launchNavigables.toArray(new Navigable[_launchNavigables.size()]);
  }
}
