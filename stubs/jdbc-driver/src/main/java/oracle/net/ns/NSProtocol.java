// Stand-in for the Oracle JDBC driver's network layer (oracle.net.ns): the connection to a
// database listener, reduced to what a ping needs: a TCP connection to the listener's address and
// its closing.
package oracle.net.ns;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSProtocol
{
  private Socket m_socket;

  /**
   * Connects to the listener of address: host:port[:sid], //host:port/service, or a descriptor
   * such as (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=h)(PORT=1521))...). The property
   * oracle.net.CONNECT_TIMEOUT bounds the wait, in milliseconds.
   */
  public void connect(String address, Properties props) throws IOException
  {
    String host;
    int port;
    if (address.trim().startsWith("("))
    {
      host = value(address, "HOST");
      String p = value(address, "PORT");
      port = p == null ? 1521 : Integer.parseInt(p);
    }
    else
    {
      String[] parts = address.replaceFirst("^//", "").split("[:/]");
      host = parts[0];
      port = parts.length > 1 ? Integer.parseInt(parts[1]) : 1521;
    }
    if (host == null)
      throw new NetException("TNS-12533: TNS:illegal ADDRESS parameters");
    int timeout = Integer.parseInt(props.getProperty("oracle.net.CONNECT_TIMEOUT", "0"));
    Socket s = new Socket();
    try
    {
      s.connect(new InetSocketAddress(host, port), timeout);
    }
    catch (IOException e)
    {
      s.close();
      throw new NetException("TNS-12541: TNS:no listener (" + host + ":" + port + ": " + e.getMessage() + ")");
    }
    m_socket = s;
  }

  public void disconnect() throws IOException
  {
    if (m_socket != null)
    {
      m_socket.close();
      m_socket = null;
    }
  }

  private static String value(String descriptor, String key)
  {
    Matcher m = Pattern.compile("\\(\\s*" + key + "\\s*=\\s*([^)\\s]+)\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(descriptor);
    return m.find() ? m.group(1) : null;
  }
}
