// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

import java.io.IOException;

public class ProtocolNotSuppException extends IOException
{
  public ProtocolNotSuppException(String msg)
  {
    super(msg);
  }
}
