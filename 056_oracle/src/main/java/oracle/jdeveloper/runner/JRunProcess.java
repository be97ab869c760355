package oracle.jdeveloper.runner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.runner.RunLogPage;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.ide.runner.Starter;
import oracle.ide.runner.StarterFactory;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.library.JDK;
import oracle.jdevimpl.runner.Helpers;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * A process that runs a Java target of a project with the project's active
 * run configuration: it builds the project, finds the target and its starter
 * among the starter factories registered for the node, starts it and shows
 * its output on its own run log page. Subclasses (run, debug, profile, code
 * coach) add their options and their side of the run.
 */
public abstract class JRunProcess extends RunProcess
{
  protected Context context;
  protected RunConfiguration runConfiguration;
  protected JStarter starter;
  /** Why the target could not be started, for the user. */
  protected List errors = new ArrayList();
  protected boolean determineTargetAndStarterAlready;

  private Node targetNode;
  private String labelOverride;
  private RunLogPage logPage;
  private long timeAfterCompile;
  private volatile boolean running;

  private static int s_processCount;
  private final int processNumber;

  /**
   * A process for the IDE's active workspace and project.
   */
  protected JRunProcess()
  {
    this(Context.newIdeContext(Ide.getActiveProject()));
  }

  /**
   * A process for the context; a null context (the active project is run)
   * stands for the IDE's active workspace and project.
   */
  protected JRunProcess(Context context)
  {
    super(context != null ? context.getProject() : Ide.getActiveProject());
    if (context == null)
      context = Context.newIdeContext(Ide.getActiveProject());
    this.context = context;
    if (context.getWorkspace() == null)
      context.setWorkspace(Ide.getActiveWorkspace());
    Project project = context.getProject();
    if (project != null)
      runConfiguration = RunConfiguration.getInstance(project);
    else
      runConfiguration = new RunConfiguration();
    synchronized (JRunProcess.class)
    {
      processNumber = ++s_processCount;
    }
  }

  public Context getContext()
  {
    return context;
  }

  public Workspace getWorkspace()
  {
    return context.getWorkspace();
  }

  public Project getJProject()
  {
    return context.getProject();
  }

  public RunConfiguration getRunConfiguration()
  {
    return runConfiguration;
  }

  /**
   * The JDK the project runs on.
   */
  public JDK getJdkDefinition()
  {
    return Helpers.getActiveJdkDefinition(getJProject());
  }

  /**
   * The node that is run: the context's node when the run configuration
   * runs the active file, else the configuration's target.
   */
  public Node getTargetNode()
  {
    return targetNode;
  }

  /*
   * Labels.
   */

  /**
   * The text put before the target's name in the process's label.
   */
  public abstract String getProcessLabelPrefix();

  public void setLabelOverride(String label)
  {
    labelOverride = label;
  }

  public String getShortLabel()
  {
    if (labelOverride != null)
      return labelOverride;
    Node node = targetNode != null ? targetNode : getContextNodeForRun(context);
    String name = node != null ? node.getShortLabel()
                               : (getJProject() != null ? getJProject().getShortLabel() : "");
    return getProcessLabelPrefix() + " " + name;
  }

  /**
   * The title of the run: the short label, numbered when there were several
   * runs.
   */
  public String getRunTitle()
  {
    return processNumber > 1 ? getShortLabel() + " (" + processNumber + ")"
                             : getShortLabel();
  }

  public String toString()
  {
    return getShortLabel();
  }

  /*
   * Log page.
   */

  public synchronized LogPage getLogPage()
  {
    if (logPage == null)
    {
      ViewId viewId = new ViewId("RunLogPage" + processNumber, getRunTitle());
      logPage = new RunLogPage(this, viewId, getIcon());
    }
    return logPage;
  }

  public void log(Object msg)
  {
    getLogPage().log(msg);
  }

  /*
   * Values for starters: a starter asks the process for the options of a
   * run type ("Java", "Ant"...) by key, for example
   * "FirstJavaCommandOptions".
   */

  public Object getValue(String runType, Object cookie, String key)
  {
    return null;
  }

  /*
   * Selection in the run manager.
   */

  public void selected()
  {
  }

  public void unselected()
  {
  }

  /*
   * Running.
   */

  /**
   * The kind of starter factory the process uses (JStarterFactory, or a
   * subclass for debugging and profiling).
   */
  protected Class getStarterFactorySubClass()
  {
    return JStarterFactory.class;
  }

  public boolean start()
  {
    Runner runner = Runner.getRunner();
    if (runner != null)
      runner.addProcess(this);
    if (!compile())
    {
      notStarted();
      return false;
    }
    timeAfterCompile = System.currentTimeMillis();
    if (!startTarget())
    {
      reportErrors();
      notStarted();
      return false;
    }
    return true;
  }

  /**
   * Builds the project before the run; false when the build had errors.
   */
  protected boolean compile()
  {
    Project project = getJProject();
    UnifiedBuildSystem buildSystem = UnifiedBuildSystem.getInstance();
    if (project == null || buildSystem == null || !runConfiguration.isCompileBeforeRun())
      return true;
    Context buildContext = new Context(context);
    if (SwingUtilities.isEventDispatchThread())
    {
      buildSystem.buildOnUIThread(buildContext, false);
    }
    else if (buildSystem.init(buildContext, false))
    {
      try
      {
        buildSystem.join(0);
      }
      catch (InterruptedException e)
      {
        return false;
      }
    }
    return buildSystem.getLastErrorCount() == 0;
  }

  public long getTimeAfterCompile()
  {
    return timeAfterCompile;
  }

  protected void determineTargetAndStarter()
  {
    determineTargetAndStarter(getStarterFactorySubClass());
  }

  /**
   * Finds the node to run and the first registered factory of the given
   * kind that can start it; starter stays null, and errors says why, when
   * none can.
   */
  protected void determineTargetAndStarter(Class starterFactorySubClass)
  {
    determineTargetAndStarterAlready = true;
    starter = null;
    errors.clear();
    Node node = null;
    if (runConfiguration.isRunActiveFile())
      node = getContextNodeForRun(context);
    if ((node == null || node instanceof Project) && runConfiguration.getTargetURL() != null)
      node = oracle.ide.model.NodeFactory.find(runConfiguration.getTargetURL());
    targetNode = node;
    if (node == null || node instanceof Project)
    {
      errors.add(RunMgrArb.getString(RunMgrArb.TARGET_DIALOG_MESSAGE));
      return;
    }
    Object[] found = findStarter(node, starterFactorySubClass, errors);
    if (found != null)
    {
      Starter s = ((StarterFactory) found[0]).createStarter(this, node, found[1]);
      if (s instanceof JStarter)
        starter = (JStarter) s;
    }
  }

  /**
   * The name of the first factory of the given kind (any kind when null)
   * registered for the node that can start it; null when none can, errors
   * saying why.
   */
  public String canGetStarterForTarget(Node node, Class starterFactorySubClass, List errors)
  {
    Object[] found = findStarter(node, starterFactorySubClass, errors);
    return found != null ? ((StarterFactory) found[0]).getName() : null;
  }

  /**
   * The first factory of the given kind (any kind when null) registered for
   * the node that can start it, with what its canStart returned; null when
   * none can.
   */
  private Object[] findStarter(Node node, Class starterFactorySubClass, List errors)
  {
    Runner runner = Runner.getRunner();
    if (runner == null || node == null)
      return null;
    for (Iterator i = runner.getStarterFactories(node).iterator(); i.hasNext(); )
    {
      StarterFactory factory = (StarterFactory) i.next();
      if (starterFactorySubClass != null && !starterFactorySubClass.isInstance(factory))
        continue;
      Object target = factory.canStart(this, node, errors);
      if (target != null)
        return new Object[] { factory, target };
    }
    return null;
  }

  protected Starter createStarter()
  {
    if (!determineTargetAndStarterAlready)
      determineTargetAndStarter();
    return starter;
  }

  /**
   * Starts the target with the starter found for it.
   */
  protected boolean startTarget()
  {
    if (!determineTargetAndStarterAlready)
      determineTargetAndStarter();
    if (starter == null)
      return false;
    if (runConfiguration.isClearLogBeforeRun())
      getLogPage().clearAll();
    running = true;
    if (!starter.start())
    {
      running = false;
      return false;
    }
    started();
    return true;
  }

  /**
   * The target is running.
   */
  protected void started()
  {
  }

  private void reportErrors()
  {
    for (Iterator i = errors.iterator(); i.hasNext(); )
      log(i.next() + "\n");
  }

  public boolean isRunning()
  {
    return running;
  }

  public boolean canTerminate()
  {
    return running && starter != null;
  }

  public void terminate()
  {
    if (starter != null)
      starter.terminate();
  }

  /**
   * Waits until the target's output has all been copied to the log page.
   */
  public void waitForRedirectOutput()
  {
    if (starter != null)
      starter.waitForRedirectOutput();
  }

  /**
   * The target could not be built or started: the process leaves the run manager without
   * finished(), whose overrides undo what only a started target set up (RunningProcess's toolbar).
   */
  private void notStarted()
  {
    determineTargetAndStarterAlready = false;
    Runner runner = Runner.getRunner();
    if (runner != null)
      runner.removeProcess(this);
    finished(-1);
  }

  /**
   * The target ended.
   */
  public void finished()
  {
    running = false;
    determineTargetAndStarterAlready = false;
    Runner runner = Runner.getRunner();
    if (runner != null)
      runner.removeProcess(this);
    finished(starter != null ? starter.getExitCode() : -1);
  }
}
