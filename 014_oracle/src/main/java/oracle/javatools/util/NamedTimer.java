package oracle.javatools.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer whose thread has a name (shown in thread dumps), a priority and
 * daemon status.
 */
public class NamedTimer extends Timer
{
  /**
   * A timer on a daemon thread of normal priority.
   */
  public NamedTimer(String name)
  {
    this(name, Thread.NORM_PRIORITY, true);
  }

  public NamedTimer(String name, final int priority, boolean isDaemon)
  {
    super(name, isDaemon);
    // the timer thread inherits its creator's priority; set it from inside
    schedule(new TimerTask()
    {
      public void run()
      {
        Thread.currentThread().setPriority(priority);
      }
    }, 0L);
  }
}
