package oracle.jdeveloper.usage.util;

/**
 * A piece of work that runs in the background and can be watched: its progress (0-100) and a line
 * of progress text, whether it is finished, and a way to cancel it.
 */
public interface BackgroundTask
{
  public boolean isFinished();

  /**
   * Blocks the caller until the task is finished.
   */
  public void waitUntilFinished();

  public void cancel();

  public int getProgress();

  public String getProgressText();
}
