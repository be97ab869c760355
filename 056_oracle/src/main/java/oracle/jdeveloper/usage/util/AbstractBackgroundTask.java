package oracle.jdeveloper.usage.util;

import oracle.javatools.parser.util.AsyncScheduler;
import oracle.javatools.parser.util.AsyncTask;

/**
 * An AsyncTask that keeps its own progress and progress text. Subclasses do their work in
 * runTaskImpl and name the scheduler that runs them, so a cancelled task still waiting in that
 * scheduler is taken off its queue and counts as finished at once.
 */
public abstract class AbstractBackgroundTask extends AsyncTask
                                             implements BackgroundTask
{
  private volatile int     _progress;
  private volatile String  _progressText;
  private volatile boolean _cancelRequested;

  protected AbstractBackgroundTask()
  {
    _progress = 0;
    _progressText = null;
    _cancelRequested = false;
  }

  protected abstract Object runTaskImpl() throws AsyncTask.CancelledException;

  protected abstract AsyncScheduler getSchedulerImpl();

  protected final Object runImpl() throws AsyncTask.CancelledException
  {
    return runTaskImpl();
  }

  protected void requestCancelImpl()
  {
    // The scheduler's cancelTask calls cancel() again, which comes back here; the flag stops it.
    if (_cancelRequested)
    {
      return;
    }
    _cancelRequested = true;
    AsyncScheduler scheduler = getSchedulerImpl();
    if (scheduler != null)
    {
      scheduler.cancelTask(this);
    }
  }

  protected boolean isCancelledImpl()
  {
    return _cancelRequested;
  }

  public void waitUntilFinished()
  {
    try
    {
      super.waitUntilFinished();
    }
    catch (InterruptedException e)
    {
      // Stop waiting, and keep the interrupt for the caller.
      Thread.currentThread().interrupt();
    }
  }

  public int getProgress()
  {
    return _progress;
  }

  public String getProgressText()
  {
    return _progressText;
  }

  protected void setProgress(int progress)
  {
    _progress = Math.max(0, Math.min(100, progress));
  }

  protected void setProgressText(String progressText)
  {
    _progressText = progressText;
  }

  /**
   * Maps a sub-step's progress (0-100) into the range rangeStart..rangeEnd of this task, e.g. 50
   * in 20..80 gives 50.
   */
  protected void setProgressFromSubTask(int subProgress, int rangeStart,
                                        int rangeEnd)
  {
    setProgress(rangeStart + (rangeEnd - rangeStart) * subProgress / 100);
  }

  protected void setProgressFromSubTask(BackgroundTask subTask, int rangeStart,
                                        int rangeEnd)
  {
    setProgressFromSubTask(subTask.getProgress(), rangeStart, rangeEnd);
  }
}
