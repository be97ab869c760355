/*
 * Test command failure; both constructors forward message and optional cause to CommandException.
 */
package oracle.sysman.ccr.collector.cmd;

/**
 * Failure of the test command.
 */
public class TestCmdException extends CommandException
{
  public TestCmdException(String message)
  {
    super(message);
  }

  public TestCmdException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
