package oracle.jdeveloper.deploy;

import java.io.PrintWriter;

/**
 * Thrown when a deployment step fails. It either carries a message for the user or wraps the
 * exception that made the step fail.
 */
public class DeployException extends Exception
{
  public DeployException()
  {
    super();
  }

  public DeployException(String message)
  {
    super(message);
  }

  public DeployException(Throwable cause)
  {
    super(cause != null ? cause.getMessage() : null, cause);
  }

  /**
   * Prints to the deployment log why the deployment failed: the message of this exception and,
   * for a wrapped exception, its stack trace.
   */
  public void printCause(PrintWriter log)
  {
    if (log == null)
    {
      return;
    }
    Throwable cause = getCause();
    if (cause == null)
    {
      log.println(getMessage());
    }
    else
    {
      cause.printStackTrace(log);
    }
    log.flush();
  }
}
