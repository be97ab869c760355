package oracle.jdeveloper.usage.io;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import oracle.javatools.parser.util.AsyncScheduler;

/**
 * Reads files in the background and hands out the results in the order they finish. Send the
 * URLs with sendRequests, take results with waitForRequest until it throws EmptyQueueException,
 * and call disposeQueue when done, which drops reads not yet started.
 */
public final class IOQueue implements IOCoordinator
{
  /**
   * Reader threads shared by all queues.
   */
  private static final AsyncScheduler IO_SCHEDULER =
    new AsyncScheduler("Usage IO Queue", 10000, 4);

  private final String     _name;
  private final LinkedList _finished = new LinkedList();
  private final List       _workers = new ArrayList();
  private int              _pending;
  private boolean          _disposed;

  public IOQueue(String name)
  {
    _name = name;
    _pending = 0;
    _disposed = false;
  }

  public IOQueue(URL rootURL)
  {
    this(String.valueOf(rootURL));
  }

  public void sendRequests(URL[] urls)
  {
    synchronized (this)
    {
      if (_disposed)
      {
        throw new IllegalStateException("IO queue disposed: " + _name);
      }
      _pending += urls.length;
    }
    for (int i = 0; i < urls.length; i++)
    {
      IOWorker worker = new IOWorker(this, urls[i]);
      synchronized (this)
      {
        _workers.add(worker);
      }
      IO_SCHEDULER.scheduleTask(worker);
    }
  }

  public void deliverProduct(IORequest request)
  {
    synchronized (this)
    {
      if (_disposed)
      {
        return;
      }
      _finished.addLast(request);
      notifyAll();
    }
  }

  /**
   * Waits as long as needed for the next finished request.
   */
  public IORequest waitForRequest() throws EmptyQueueException
  {
    return waitForRequest(0);
  }

  /**
   * Waits up to timeout milliseconds (0 means no limit) and returns the next finished request, or
   * null if none finished in that time. Throws EmptyQueueException once every request was handed
   * out, after disposeQueue, or when the waiting thread is interrupted.
   */
  public synchronized IORequest waitForRequest(long timeout)
    throws EmptyQueueException
  {
    long deadline = System.currentTimeMillis() + timeout;
    while (_finished.isEmpty())
    {
      if (_pending == 0 || _disposed)
      {
        throw new EmptyQueueException();
      }
      try
      {
        if (timeout <= 0)
        {
          wait();
        }
        else
        {
          long left = deadline - System.currentTimeMillis();
          if (left <= 0)
          {
            return null;
          }
          wait(left);
        }
      }
      catch (InterruptedException e)
      {
        // An interrupted reader stops taking requests; the interrupt stays set.
        Thread.currentThread().interrupt();
        throw new EmptyQueueException();
      }
    }
    _pending--;
    return (IORequest)_finished.removeFirst();
  }

  public void disposeQueue()
  {
    List workers;
    synchronized (this)
    {
      _disposed = true;
      _finished.clear();
      workers = new ArrayList(_workers);
      _workers.clear();
      notifyAll();
    }
    for (int i = 0; i < workers.size(); i++)
    {
      IO_SCHEDULER.cancelTask((IOWorker)workers.get(i));
    }
  }
}
