package oracle.javatools.ui.search;

/**
 * The progress of a running search, reported by whoever performs it.
 */
public abstract class SearchProgress
{
  private volatile int _progress;

  protected SearchProgress()
  {
  }

  /**
   * Sets how far the search has come, in percent.
   * @param progress 0 to 100
   */
  public void setProgress(int progress)
  {
    _progress = progress;
  }

  /**
   * @return how far the search has come, in percent
   */
  public int getProgress()
  {
    return _progress;
  }

  /**
   * Reports that the search has finished.
   */
  public abstract void finish();
}
