/*
 * Register command failure; constructors hand message and optional cause unchanged to
 * CommandException's chain.
 */
package oracle.sysman.ccr.collector.cmd;

/**
 * Failure of the register command.
 */
public class RegisterCmdException extends CommandException
{
  public RegisterCmdException(String message)
  {
    super(message);
  }

  public RegisterCmdException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
