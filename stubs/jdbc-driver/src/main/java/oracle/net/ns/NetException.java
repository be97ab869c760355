// Stand-in for the Oracle JDBC driver's network layer (oracle.net.ns): a failure to reach a
// listener, with its TNS- message.
package oracle.net.ns;

import java.io.IOException;

public class NetException extends IOException
{
  public NetException(String message)
  {
    super(message);
  }
}
