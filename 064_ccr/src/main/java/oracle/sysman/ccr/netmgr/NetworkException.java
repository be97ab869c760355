package oracle.sysman.ccr.netmgr;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * The server could not be reached, or answered with an error.
 */
public class NetworkException extends CCRException
{
  public NetworkException(String message)
  {
    super(message);
  }

  public NetworkException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
