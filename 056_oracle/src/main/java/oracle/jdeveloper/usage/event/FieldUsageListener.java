package oracle.jdeveloper.usage.event;

import java.util.EventListener;

/**
 * Told of each use of a field that a usage search finds.
 */
public interface FieldUsageListener extends EventListener
{
  public void notifyFieldUsage(FieldUsageEvent e);

  /**
   * The name was found where it is not code (a comment or a literal).
   */
  public void notifySkipped(UsageEvent e);

  /**
   * Called once when the search ends, also when it was cancelled.
   */
  public void notifyFinished(UsageEvent e);
}
