package oracle.ide.controls;

/**
 * A background task shown by a {@link ProgressTracker}: run() does (or waits for) the work, and
 * the tracker reads the progress while it runs.
 */
public interface ProgressTrackedTask extends Runnable
{
  public boolean isIndeterminate();

  public int getCurrentValue();

  public int getMinimum();

  public int getMaximum();

  /** The text shown with the progress bar. */
  public String getCurrentText();

  /** The tool tip of the progress bar. */
  public String getTaskDescription();
}
