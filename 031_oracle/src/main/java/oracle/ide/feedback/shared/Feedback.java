package oracle.ide.feedback.shared;

/**
 * One piece of feedback, stamped with the time it was made.
 */
public abstract class Feedback
{
  private final long _time;

  protected Feedback()
  {
    _time = System.currentTimeMillis();
  }

  public long getTime()
  {
    return _time;
  }
}
