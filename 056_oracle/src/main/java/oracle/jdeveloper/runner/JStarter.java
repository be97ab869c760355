package oracle.jdeveloper.runner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * Starts a Java virtual machine for a JRunProcess: java, the project's run
 * class path, the options of the run configuration and of the process, the
 * target (a main class, or "-jar" and a jar) and the program arguments. The
 * machine's output goes to the process's log page; when it ends the process
 * is told.
 */
public abstract class JStarter extends Starter
{
  protected final JRunProcess runProcess;
  protected JRunProcess jrunProcess;
  protected final String[] target;

  private Process process;
  private Thread outThread;
  private Thread errThread;
  private volatile int exitCode = -1;

  protected JStarter(JRunProcess runProcess, String[] target)
  {
    this.runProcess = runProcess;
    this.jrunProcess = runProcess;
    this.target = target;
  }

  public String[] getTarget()
  {
    return target;
  }

  /*
   * The command.
   */

  /**
   * The whole command line, or null when no java executable is found.
   */
  public String[] getStartCommand()
  {
    List list = new ArrayList();
    if (!addJavaExecutableName(list))
      return null;
    addOptions(list, jrunProcess.getValue("Java", null, "FirstJavaCommandOptions"));
    addClassPathOption(list);
    addBootClassPathOption(list);
    addJavaOptions(list);
    addOptions(list, jrunProcess.getValue("Java", null, "LastJavaCommandOptions"));
    if (target != null)
    {
      for (int i = 0; i < target.length; i++)
        list.add(target[i]);
    }
    addProgramArguments(list);
    return (String[]) list.toArray(new String[list.size()]);
  }

  private static void addOptions(List list, Object options)
  {
    if (options instanceof String[])
    {
      String[] array = (String[]) options;
      for (int i = 0; i < array.length; i++)
        list.add(array[i]);
    }
  }

  /**
   * Adds the java executable of the project's JDK, or of the JDK the IDE
   * runs on when the project names none; false when there is none.
   */
  protected boolean addJavaExecutableName(List list)
  {
    JDK jdk = jrunProcess.getJdkDefinition();
    String java = jdk != null ? jdk.getJavaExecutableNoConsole() : null;
    if (java == null)
    {
      File file = new File(new File(System.getProperty("java.home"), "bin"), "java"); // NOI18N
      if (!file.exists())
        return false;
      java = file.getPath();
    }
    list.add(java);
    return true;
  }

  protected String getClassPath()
  {
    Project project = jrunProcess.getJProject();
    if (project == null)
      return null;
    URLPath path = PathsConfiguration.getInstance(project).getRunClassPath();
    return path != null ? path.toString() : null;
  }

  protected void addClassPathOption(List list)
  {
    String classPath = getClassPath();
    if (classPath != null && classPath.length() > 0)
    {
      list.add("-classpath"); // NOI18N
      list.add(classPath);
    }
  }

  /**
   * The boot class path of the JDK is the default one; nothing is added.
   */
  protected void addBootClassPathOption(List list)
  {
  }

  /**
   * The virtual machine and the java options of the run configuration.
   */
  protected void addJavaOptions(List list)
  {
    RunConfiguration configuration = jrunProcess.getRunConfiguration();
    String vm = configuration.getVirtualMachine();
    if (vm.length() > 0 && !"ojvm".equals(vm)) // NOI18N
      list.add("-" + vm);
    String[] options = IdeUtil.convertStringToStringArray(configuration.getJavaOptions());
    for (int i = 0; i < options.length; i++)
      list.add(options[i]);
  }

  /**
   * Adds the strings to the command line, in order.
   */
  protected static void addArrayToList(List list, String[] array)
  {
    for (int i = 0; i < array.length; i++)
      list.add(array[i]);
  }

  protected void addProgramArguments(List list)
  {
    String[] args = IdeUtil.convertStringToStringArray(
      jrunProcess.getRunConfiguration().getProgramArguments());
    for (int i = 0; i < args.length; i++)
      list.add(args[i]);
  }

  /**
   * The run directory of the run configuration, or null (the IDE's).
   */
  public File getStartDirectory()
  {
    URL dir = jrunProcess.getRunConfiguration().getRunDirectory();
    return dir != null ? new File(URLFileSystem.getPlatformPathName(dir)) : null;
  }

  /**
   * NAME=value strings for the environment, or null for the IDE's own.
   */
  public String[] getStartEnvironmentParams()
  {
    return null;
  }

  /*
   * Running.
   */

  public boolean start()
  {
    String[] command = getStartCommand();
    if (command == null)
      return false;
    StringBuffer line = new StringBuffer();
    for (int i = 0; i < command.length; i++)
    {
      if (i > 0)
        line.append(' ');
      line.append(command[i]);
    }
    jrunProcess.log(line.append('\n').toString());
    try
    {
      process = Runtime.getRuntime().exec(command, getStartEnvironmentParams(),
                                          getStartDirectory());
    }
    catch (IOException e)
    {
      jrunProcess.log(e.getMessage() + "\n");
      return false;
    }
    outThread = redirect(process.getInputStream(), "out"); // NOI18N
    errThread = redirect(process.getErrorStream(), "err"); // NOI18N
    Thread waiter = new Thread("Run " + jrunProcess.getShortLabel()) // NOI18N
    {
      public void run()
      {
        try
        {
          exitCode = process.waitFor();
        }
        catch (InterruptedException e)
        {
          exitCode = -1;
        }
        waitForRedirectOutput();
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            finished();
          }
        });
      }
    };
    waiter.setDaemon(true);
    waiter.start();
    return true;
  }

  private Thread redirect(final InputStream in, String name)
  {
    Thread thread = new Thread("Run output " + name) // NOI18N
    {
      public void run()
      {
        char[] buffer = new char[4096];
        try (Reader reader = new InputStreamReader(in))
        {
          int n;
          while ((n = reader.read(buffer)) > 0)
            jrunProcess.log(new String(buffer, 0, n));
        }
        catch (IOException e)
        {
          // the process ended
        }
      }
    };
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  /**
   * Waits until the output of the process has been logged.
   */
  public void waitForRedirectOutput()
  {
    // While the process lives (e.g. stopped at a breakpoint) its output goes on: the output so
    // far is given a moment to be logged.
    long wait = process != null && process.isAlive() ? 200 : 0;
    try
    {
      if (outThread != null)
        outThread.join(wait);
      if (errThread != null)
        errThread.join(wait);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * The process ended; the run process is told.
   */
  public void finished()
  {
    jrunProcess.finished();
  }

  public int getExitCode()
  {
    return exitCode;
  }

  public boolean canTerminate()
  {
    return process != null && process.isAlive();
  }

  public void terminate()
  {
    if (process != null)
      process.destroyForcibly();
  }

  /**
   * Whether the target can be asked to end by itself; a plain java process
   * can't.
   */
  public boolean canTerminateGracefully()
  {
    return false;
  }

  public void terminateGracefully()
  {
    terminate();
  }

  /**
   * The run process this starter runs for.
   */
  public RunProcess getRunProcess()
  {
    return runProcess;
  }
}
