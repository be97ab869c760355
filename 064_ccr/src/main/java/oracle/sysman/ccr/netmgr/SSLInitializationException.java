package oracle.sysman.ccr.netmgr;

import java.io.IOException;

/**
 * The SSL context for HTTPS endpoints could not be built.
 */
public class SSLInitializationException extends IOException
{
  public SSLInitializationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
