package oracle.ide.externaltools;

/**
 * An external tool could not be run.
 */
public class ToolRunException extends Exception
{
  public ToolRunException(String message)
  {
    super(message);
  }

  public ToolRunException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
