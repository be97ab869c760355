package oracle.ideimpl.webupdate.task;

/**
 * A task could not be performed, rolled back or committed.
 */
public class TaskFailedException extends Exception
{
  public TaskFailedException(String message)
  {
    super(message);
  }

  public TaskFailedException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
