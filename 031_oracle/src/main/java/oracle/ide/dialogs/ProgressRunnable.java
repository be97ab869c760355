package oracle.ide.dialogs;

import java.awt.GraphicsEnvironment;

import oracle.ide.Ide;

/**
 * Work that may take a while. {@link #start(boolean)} runs {@link #doWork()}, on a
 * thread of its own under a progress dialog (the caller waits, the user interface
 * stays alive and the user may cancel) or on the calling thread, and then hands
 * the result to {@link #finish(Object)}. A failure of the work is thrown from
 * start as a ProgressException whose cause is the work's exception; a cancelled
 * run finishes with null.
 */
public abstract class ProgressRunnable
{
  private String _title;
  private String _message;
  private boolean _cancelable;
  private volatile boolean _cancelled;
  private volatile Thread _worker;

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setMessage(String message)
  {
    _message = message;
  }

  public void setCancelable(boolean cancelable)
  {
    _cancelable = cancelable;
  }

  /**
   * Runs the work.
   * @param inThread true to run it on its own thread under a progress dialog.
   */
  public void start(boolean inThread) throws ProgressException
  {
    _cancelled = false;
    final Object[] result = new Object[1];
    final Exception[] failure = new Exception[1];
    if (!inThread || GraphicsEnvironment.isHeadless())
    {
      try
      {
        result[0] = doWork();
      }
      catch (Exception e)
      {
        failure[0] = e;
      }
    }
    else
    {
      final ProgressBar bar = new ProgressBar(Ide.getMainWindow(), _title, null, true);
      bar.setCancelable(_cancelable);
      bar.setRunnable(new Runnable()
      {
        public void run()
        {
          _worker = Thread.currentThread();
          try
          {
            result[0] = doWork();
          }
          catch (Exception e)
          {
            failure[0] = e;
          }
          finally
          {
            _worker = null;
            bar.setDoneStatus();
          }
        }
      });
      Thread watcher = new Thread("ProgressRunnable cancel: " + _title)
      {
        public void run()
        {
          while (true)
          {
            if (bar.isCancelled() && !_cancelled)
            {
              doCancel();
              bar.setDoneStatus();
              return;
            }
            try
            {
              Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
      };
      watcher.setDaemon(true);
      watcher.start();
      bar.start(_message, null);
      bar.waitUntilDone();
      watcher.interrupt();
    }
    if (_cancelled)
    {
      finish(null);
      return;
    }
    if (failure[0] != null)
    {
      throw new ProgressException(failure[0]);
    }
    finish(result[0]);
  }

  /**
   * The work; its result goes to finish.
   */
  protected abstract Object doWork() throws Exception;

  /**
   * Takes the result of the work (null when cancelled).
   */
  protected void finish(Object result)
  {
  }

  /**
   * The user cancelled: the worker thread is interrupted.
   */
  protected void doCancel()
  {
    _cancelled = true;
    Thread worker = _worker;
    if (worker != null)
    {
      worker.interrupt();
    }
  }
}
