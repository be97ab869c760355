/*
 * Upload command failure; both constructors forward message and optional cause to
 * CommandException.
 */
package oracle.sysman.ccr.collector.cmd;

/**
 * Failure of the upload command.
 */
public class UploadCommandException extends CommandException
{
  public UploadCommandException(String message)
  {
    super(message);
  }

  public UploadCommandException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
