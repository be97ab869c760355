package oracle.javatools.util;

/**
 * Wraps the exception thrown by the body of a {@link SwingClosure}.
 */
public class ClosureException extends Exception
{
  public ClosureException(Throwable cause)
  {
    super(cause);
  }
}
