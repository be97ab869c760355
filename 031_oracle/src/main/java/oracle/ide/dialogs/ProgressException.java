package oracle.ide.dialogs;

/**
 * Thrown by {@link ProgressRunnable#start(boolean)} when the work failed; the
 * cause is the exception the work threw.
 */
public class ProgressException extends Exception
{
  public ProgressException(Throwable cause)
  {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
