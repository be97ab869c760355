// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

/**
 * The host, realm and scheme of an authorization request.
 */
public class AuthorizationInfo
{
  private String m_host;
  private int m_port;
  private String m_scheme;
  private String m_realm;

  public AuthorizationInfo(String host, int port, String scheme, String realm)
  {
    m_host = host;
    m_port = port;
    m_scheme = scheme;
    m_realm = realm;
  }

  public String getHost()
  {
    return m_host;
  }

  public int getPort()
  {
    return m_port;
  }

  public String getScheme()
  {
    return m_scheme;
  }

  public String getRealm()
  {
    return m_realm;
  }
}
