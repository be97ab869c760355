package oracle.jdeveloper.usage.event;

import java.util.EventListener;

/**
 * Told of each use of a class that a usage search finds.
 */
public interface ClassUsageListener extends EventListener
{
  public void notifyClassUsage(ClassUsageEvent e);

  /**
   * The name was found where it is not code (a comment or a literal).
   */
  public void notifySkipped(UsageEvent e);

  /**
   * Called once when the search ends, also when it was cancelled.
   */
  public void notifyFinished(UsageEvent e);
}
