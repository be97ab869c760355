package oracle.jdevimpl.ant.runner;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;

/**
 * The logger Ant runs with when the IDE starts it (-logger): it sends every
 * message at or above the output level, with the task and buildfile place
 * it comes from, to the IDE, which shows it on the build's log page.
 */
public class OutOfProcessAntLogger extends DefaultLogger
{
  public void buildStarted(BuildEvent event)
  {
    OutOfProcessIDEHook.connect();
    super.buildStarted(event);
  }

  public void buildFinished(BuildEvent event)
  {
    super.buildFinished(event);
    OutOfProcessIDEHook.disconnect();
  }

  /**
   * DefaultLogger formats the build's own messages (target names, BUILD
   * SUCCESSFUL, the failure) and hands them here.
   */
  protected void printMessage(String message, java.io.PrintStream stream, int priority)
  {
    OutOfProcessIDEHook.sendMessage(message, priority);
  }

  public void messageLogged(BuildEvent event)
  {
    int priority = event.getPriority();
    if (priority > msgOutputLevel || event.getMessage() == null)
    {
      return;
    }
    if (event.getTask() != null)
    {
      OutOfProcessIDEHook.sendMessage(event.getTask(), event.getMessage(), priority);
    }
    else
    {
      OutOfProcessIDEHook.sendMessage(event.getMessage(), priority);
    }
  }
}
