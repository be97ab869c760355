// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

public interface AuthorizationPrompter
{
  /**
   * @param proxy true when the credentials are asked for a proxy
   * @return the user name and password, or null if none
   */
  NVPair getUsernamePassword(AuthorizationInfo info, boolean proxy);
}
