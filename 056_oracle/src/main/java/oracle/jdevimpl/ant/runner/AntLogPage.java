package oracle.jdevimpl.ant.runner;

import javax.swing.Icon;

import oracle.ide.layout.ViewId;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.RunLogPage;

/**
 * The log page of an Ant build: the messages Ant sends while it runs, each
 * task's messages marked with the task's name, as Ant's own console does.
 */
public class AntLogPage extends RunLogPage
{
  // Ant message priorities
  private static final int MSG_ERR = 0;

  public AntLogPage(RunProcess runProcess, ViewId viewId, Icon icon)
  {
    super(runProcess, viewId, icon);
  }

  public void buildStarted()
  {
    log(getRunProcess().getShortLabel() + "\n"); // NOI18N
  }

  public void buildFinished()
  {
  }

  /**
   * Logs one message of the build.
   * @param task the task that logged it, or null for the build's own
   * @param file the buildfile of the task, or null
   * @param line the task's line in the buildfile
   */
  public void log(int priority, String message, String task, String file, int line)
  {
    StringBuffer sb = new StringBuffer();
    if (task != null && task.length() > 0)
    {
      sb.append("[").append(task).append("] "); // NOI18N
    }
    sb.append(message);
    if (priority == MSG_ERR && file != null && file.length() > 0)
    {
      sb.append(" (").append(file).append(':').append(line).append(')'); // NOI18N
    }
    sb.append('\n');
    log(sb.toString(), priority == MSG_ERR);
  }
}
