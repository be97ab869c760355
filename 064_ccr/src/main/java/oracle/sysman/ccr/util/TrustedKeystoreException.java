package oracle.sysman.ccr.util;

import oracle.sysman.ccr.common.exception.CCRException;

/**
 * The trusted certificate keystore could not be loaded.
 */
public class TrustedKeystoreException extends CCRException
{
  public TrustedKeystoreException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
