/*
 * Carries the message, and optionally the cause, of a signature failure; SignedComponent throws it
 * when an entry is unsigned or altered.
 */
package oracle.sysman.ccr.collector.softwareMgr;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * A downloaded component failed its signature check.
 */
public class ComponentVerificationException extends CCRException
{
  public ComponentVerificationException(String message)
  {
    super(message);
  }

  public ComponentVerificationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
