package oracle.sysman.ccr.collector.softwareMgr;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * A file is not a valid component package.
 */
public class InvalidComponentException extends CCRException
{
  public InvalidComponentException(String message)
  {
    super(message);
  }

  public InvalidComponentException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
