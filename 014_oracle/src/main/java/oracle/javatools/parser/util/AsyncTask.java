package oracle.javatools.parser.util;

/**
 * A piece of background work run by an AsyncScheduler. The work (runImpl)
 * checks now and then whether it was cancelled (bailIfCancelled) and then
 * stops by throwing CancelledException.
 */
public abstract class AsyncTask implements Runnable
{
  /** Thrown by a task's work to stop after it was cancelled. */
  public static class CancelledException extends RuntimeException
  {
    public CancelledException()
    {
      super("Task cancelled");
    }
  }

  private volatile boolean m_cancelled;
  private boolean m_finished;
  private Object m_result;
  private Throwable m_failure;

  protected AsyncTask()
  {
  }

  /** The work of the task; its result is kept for getResult. */
  protected abstract Object runImpl() throws CancelledException;

  /** Called when cancellation is requested, for tasks that track it themselves. */
  protected void requestCancelImpl()
  {
  }

  /** Extra cancellation state of subclasses; false here. */
  protected boolean isCancelledImpl()
  {
    return false;
  }

  /** Asks the task to stop; work not yet started will not run. */
  public final void cancel()
  {
    m_cancelled = true;
    requestCancelImpl();
  }

  public final boolean isCancelled()
  {
    return m_cancelled || isCancelledImpl();
  }

  /** Throws CancelledException if the task was cancelled. */
  protected final void bailIfCancelled() throws CancelledException
  {
    if (isCancelled())
      throw new CancelledException();
  }

  /**
   * Sleeps in the task's thread; an interrupt counts as cancellation.
   */
  public static void sleep(long millis) throws CancelledException
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new CancelledException();
    }
  }

  public final void run()
  {
    Object result = null;
    Throwable failure = null;
    try
    {
      if (!isCancelled())
        result = runImpl();
    }
    catch (CancelledException e)
    {
      // stopped on request
    }
    catch (RuntimeException e)
    {
      failure = e;
    }
    catch (Error e)
    {
      failure = e;
    }
    synchronized (this)
    {
      m_result = result;
      m_failure = failure;
      m_finished = true;
      notifyAll();
    }
    if (failure != null)
      failure.printStackTrace();
  }

  /** True once the task ran, was cancelled before running, or failed. */
  public synchronized boolean isFinished()
  {
    return m_finished;
  }

  /** Marks a task that will never run (e.g. removed from its queue) as finished. */
  synchronized void markFinished()
  {
    m_finished = true;
    notifyAll();
  }

  /** Waits until the task is finished. */
  public synchronized void waitUntilFinished() throws InterruptedException
  {
    while (!m_finished)
      wait();
  }

  /** The result of runImpl, or null if it did not run to the end. */
  public synchronized Object getResult()
  {
    return m_result;
  }
}
