package oracle.ide.util;

import java.awt.EventQueue;

/**
 * Runs {@link #construct()} on a thread of its own, then {@link #finished()} on the event
 * dispatch thread.
 */
public abstract class SwingWorker
{
  private volatile Object _value;
  private Thread _thread;

  /**
   * Computes the value, away from the event dispatch thread.
   */
  public abstract Object construct();

  /**
   * Called on the event dispatch thread once construct returned.
   */
  public void finished()
  {
  }

  /**
   * The value construct returned; null until it has returned.
   */
  public Object get()
  {
    return _value;
  }

  /**
   * The value construct returned, for finished.
   */
  protected Object getValue()
  {
    return _value;
  }

  /**
   * Interrupts the thread running construct, if any.
   */
  public synchronized void interrupt()
  {
    if (_thread != null)
    {
      _thread.interrupt();
    }
  }

  public synchronized void start()
  {
    _thread = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          _value = construct();
        }
        finally
        {
          EventQueue.invokeLater(new Runnable()
          {
            public void run()
            {
              finished();
            }
          });
        }
      }
    }, getThreadName());
    _thread.start();
  }

  /**
   * The name of the thread that runs construct.
   */
  protected String getThreadName()
  {
    return getClass().getName();
  }
}
