package oracle.javatools.xml.esax;

/**
 * Thrown by an {@link ElementHandler} to stop parsing.
 */
public class HandlerException extends Exception
{
  public HandlerException(String message)
  {
    super(message);
  }

  public HandlerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
