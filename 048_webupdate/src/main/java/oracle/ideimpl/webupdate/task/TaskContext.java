package oracle.ideimpl.webupdate.task;

import java.io.File;

import oracle.ideimpl.webupdate.Directories;

/**
 * What tasks run with: the update directories, the progress of the running task (which the
 * user may cancel) and the question whether an existing file may be overwritten.
 */
public class TaskContext
{
  /**
   * The progress of the running task, as a fraction.
   */
  public static class Progress
  {
    private double _percent;
    private volatile boolean _canceled;

    public void setPercentProgress(double percent)
    {
      _percent = percent;
    }

    public double getPercentProgress()
    {
      return _percent;
    }

    public void cancel()
    {
      _canceled = true;
    }

    public boolean isCanceled()
    {
      return _canceled;
    }
  }

  private final Directories _directories;
  private final Progress _progress = new Progress();
  private final boolean _overwrite;

  /**
   * @param overwrite the answer to every question whether an existing file may be overwritten
   */
  public TaskContext(Directories directories, boolean overwrite)
  {
    _directories = directories;
    _overwrite = overwrite;
  }

  public Directories getDirectories()
  {
    return _directories;
  }

  public Progress getProgress()
  {
    return _progress;
  }

  public boolean confirmOverwrite(File file)
  {
    return _overwrite;
  }
}
