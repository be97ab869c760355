package oracle.ide.runner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.log.LogPage;

/**
 * Runs an outside command (a compiler, javadoc, a deployment tool) and waits for it: what the
 * command writes, its errors included, goes line by line to the log page. While it runs it can be
 * listed in the Run Manager, where the user can stop it.
 */
public class SimpleProcess
{
  private final String[] _command;
  private LogPage _logPage;
  private String _label;
  private File _directory;
  private String _commandStringForLog;
  private boolean _addToProcessesFolder;
  private boolean _addToTerminateMenu;
  private volatile Process _process;

  private final RunProcess _runProcess = new RunProcess(null)
  {
    public boolean canRun(String runType, Object target, Node node, List errors)
    {
      return false;
    }

    protected Starter createStarter()
    {
      return null;
    }

    public boolean canTerminate()
    {
      return _process != null;
    }

    public void terminate()
    {
      Process process = _process;
      if (process != null)
      {
        // its children too: they hold the output that execAndWait reads to its end
        process.descendants().forEach(ProcessHandle::destroy);
        process.destroy();
      }
    }

    public String getShortLabel()
    {
      return _label != null ? _label : _command.length > 0 ? _command[0] : "";
    }
  };

  public SimpleProcess(String[] command)
  {
    _command = command.clone();
  }

  public void setLogPage(LogPage logPage)
  {
    _logPage = logPage;
  }

  /**
   * The name the process is listed under.
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * The directory the command runs in; null: the IDE's working directory.
   */
  public void setDirectory(File directory)
  {
    _directory = directory;
  }

  /**
   * The command line written to the log in place of the real one (to hide a password, say).
   */
  public void setCommandStringForLog(String commandString)
  {
    _commandStringForLog = commandString;
  }

  /**
   * Whether the running process is listed in the Run Manager.
   */
  public void setAddToProcessesFolder(boolean add)
  {
    _addToProcessesFolder = add;
  }

  /**
   * Whether the running process can be stopped from the Run Manager's terminate action.
   */
  public void setAddToTerminateMenu(boolean add)
  {
    _addToTerminateMenu = add;
  }

  /**
   * The process as the Run Manager sees it; terminating it stops the command.
   */
  public RunProcess getRunProcess()
  {
    return _runProcess;
  }

  /**
   * Runs the command and waits for it to end.
   * @return its exit code; -1 when it could not be started or the wait was interrupted
   */
  public int execAndWait()
  {
    log((_commandStringForLog != null ? _commandStringForLog : join(_command)) + "\n");
    Runner runner = Runner.getRunner();
    boolean listed = (_addToProcessesFolder || _addToTerminateMenu) && runner != null;
    try
    {
      ProcessBuilder builder = new ProcessBuilder(_command);
      builder.directory(_directory);
      builder.redirectErrorStream(true);
      _process = builder.start();
      if (listed)
      {
        runner.addProcess(_runProcess);
      }
      BufferedReader in =
        new BufferedReader(new InputStreamReader(_process.getInputStream()));
      try
      {
        for (String line; (line = in.readLine()) != null; )
        {
          log(line + "\n");
        }
      }
      finally
      {
        in.close();
      }
      return _process.waitFor();
    }
    catch (IOException e)
    {
      log(e.getMessage() + "\n");
      return -1;
    }
    catch (InterruptedException e)
    {
      _process.destroy();
      Thread.currentThread().interrupt();
      return -1;
    }
    finally
    {
      _process = null;
      if (listed)
      {
        runner.removeProcess(_runProcess);
      }
    }
  }

  private void log(String text)
  {
    if (_logPage != null)
    {
      _logPage.log(text);
    }
  }

  private static String join(String[] words)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < words.length; i++)
    {
      if (i > 0)
      {
        buf.append(' ');
      }
      buf.append(words[i]);
    }
    return buf.toString();
  }
}
