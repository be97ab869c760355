package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.common.ResourceID;
import oracle.sysman.ccr.common.exception.CCRException;

/**
 * Failure of a collector command; the chain of causes tells why.
 */
public class CommandException extends CCRException
{
  public CommandException(String message)
  {
    super(message);
  }

  public CommandException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public CommandException(ResourceID msgId, Throwable cause)
  {
    super(msgId, cause);
  }
}
