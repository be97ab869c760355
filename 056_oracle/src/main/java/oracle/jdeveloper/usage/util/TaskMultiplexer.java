package oracle.jdeveloper.usage.util;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.parser.util.AsyncTask;

/**
 * Lets several callers share one background task. Each caller gets its own TaskWrapper; the
 * wrapper follows the shared task's progress, copies the results once the shared task finishes,
 * and can be cancelled alone. The shared task itself is cancelled only when every wrapper still
 * attached to it has been cancelled.
 */
public class TaskMultiplexer
{
  private final String _name;

  /**
   * Shared task to the number of live (not cancelled, not finished) wrappers on it.
   */
  private final Map _liveWrappers = new HashMap();

  public TaskMultiplexer(String name)
  {
    _name = name;
  }

  private synchronized void attach(BackgroundTask sharedTask)
  {
    Integer count = (Integer)_liveWrappers.get(sharedTask);
    int newCount = (count == null) ? 1 : count.intValue() + 1;
    _liveWrappers.put(sharedTask, Integer.valueOf(newCount));
  }

  /**
   * Returns true when the given wrapper was the last live one on the shared task.
   */
  private synchronized boolean detach(BackgroundTask sharedTask)
  {
    Integer count = (Integer)_liveWrappers.get(sharedTask);
    if (count == null)
    {
      return false;
    }
    if (count.intValue() <= 1)
    {
      _liveWrappers.remove(sharedTask);
      return true;
    }
    _liveWrappers.put(sharedTask, Integer.valueOf(count.intValue() - 1));
    return false;
  }

  public String toString()
  {
    return _name;
  }

  /**
   * A caller's handle on a shared task. Subclasses set their fields in the constructor, then call
   * initializeComplete(), which attaches the handle to the task from getSharedBackgroundTask().
   */
  public abstract static class TaskWrapper implements BackgroundTask
  {
    private final TaskMultiplexer _multiplexer;
    private BackgroundTask        _sharedTask;
    private boolean               _attached;
    private boolean               _resultsSaved;
    private boolean               _cancelled;

    protected TaskWrapper(TaskMultiplexer multiplexer)
    {
      _multiplexer = multiplexer;
      _sharedTask = null;
      _attached = false;
      _resultsSaved = false;
      _cancelled = false;
    }

    protected abstract BackgroundTask getSharedBackgroundTask();

    protected abstract void saveResults(BackgroundTask task);

    protected void initializeComplete()
    {
      synchronized (this)
      {
        _sharedTask = getSharedBackgroundTask();
        _multiplexer.attach(_sharedTask);
        _attached = true;
      }
    }

    public boolean isFinished()
    {
      synchronized (this)
      {
        if (_cancelled || _resultsSaved)
        {
          return true;
        }
        if (!_sharedTask.isFinished())
        {
          return false;
        }
        // The first look after the shared task ends copies its results into this handle.
        saveResults(_sharedTask);
        _resultsSaved = true;
        if (_attached)
        {
          _attached = false;
          _multiplexer.detach(_sharedTask);
        }
        return true;
      }
    }

    public void waitUntilFinished()
    {
      try
      {
        while (!isFinished())
        {
          AsyncTask.sleep(25);
        }
      }
      catch (AsyncTask.CancelledException e)
      {
        // Interrupted: stop waiting, the interrupt stays set for the caller.
      }
    }

    public void cancel()
    {
      boolean lastOne = false;
      synchronized (this)
      {
        if (_cancelled || _resultsSaved)
        {
          return;
        }
        _cancelled = true;
        if (_attached)
        {
          _attached = false;
          lastOne = _multiplexer.detach(_sharedTask);
        }
      }
      if (lastOne)
      {
        _sharedTask.cancel();
      }
    }

    public int getProgress()
    {
      return isFinished() ? 100 : _sharedTask.getProgress();
    }

    public String getProgressText()
    {
      return _sharedTask.getProgressText();
    }
  }
}
