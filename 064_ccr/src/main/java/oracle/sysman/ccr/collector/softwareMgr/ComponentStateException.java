package oracle.sysman.ccr.collector.softwareMgr;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * A component was asked for something its state does not tell.
 */
public class ComponentStateException extends CCRException
{
  public ComponentStateException(String message)
  {
    super(message);
  }

  public ComponentStateException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
