package oracle.sysman.ccr.collector.security;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * The installation holds no usable registration, or its registration could
 * not be kept.
 */
public class AuthenticationFailure extends CCRException
{
  public AuthenticationFailure(String message)
  {
    super(message);
  }

  public AuthenticationFailure(String message, Throwable cause)
  {
    super(message, cause);
  }
}
