/*
 * Update command failure; message and optional cause go unchanged into CommandException's chain.
 */
package oracle.sysman.ccr.collector.cmd;

/**
 * Failure of the update command.
 */
public class UpdateCommandException extends CommandException
{
  public UpdateCommandException(String message)
  {
    super(message);
  }

  public UpdateCommandException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
