package oracle.jdeveloper.usage.io;

/**
 * Thrown by IOQueue.waitForRequest when every request sent has already been handed out, so no
 * more will come.
 */
public class EmptyQueueException extends Exception
{
  public EmptyQueueException()
  {
    super("No more requests in the IO queue");
  }
}
