package oracle.javatools.util;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * A piece of work that must run on the Swing event thread. {@link #run} runs it there, either
 * waiting for it or not.
 */
public abstract class SwingClosure
{
  private final boolean _wait;

  /**
   * @param wait true to make {@link #run} wait until the work is done and pass on its failure.
   */
  protected SwingClosure(boolean wait)
  {
    _wait = wait;
  }

  /**
   * The work.
   */
  protected abstract void runImpl() throws Exception;

  /**
   * Runs the work on the event thread: at once when called there, else waiting for it or
   * queueing it as the constructor asked.
   * @throws ClosureException wrapping the work's exception, when run at once or waited for.
   */
  public void run() throws ClosureException
  {
    if (EventQueue.isDispatchThread())
    {
      runAndWrap();
      return;
    }
    final ClosureException[] failure = new ClosureException[1];
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        try
        {
          runAndWrap();
        }
        catch (ClosureException e)
        {
          if (_wait)
            failure[0] = e;
          else
            e.printStackTrace();
        }
      }
    };
    if (!_wait)
    {
      EventQueue.invokeLater(runnable);
      return;
    }
    try
    {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new ClosureException(e);
    }
    catch (InvocationTargetException e)
    {
      throw new ClosureException(e.getCause());
    }
    if (failure[0] != null)
      throw failure[0];
  }

  private void runAndWrap() throws ClosureException
  {
    try
    {
      runImpl();
    }
    catch (Exception e)
    {
      throw new ClosureException(e);
    }
  }
}
