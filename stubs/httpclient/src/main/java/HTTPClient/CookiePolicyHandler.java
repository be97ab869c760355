// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

public interface CookiePolicyHandler
{
  boolean acceptCookie(String name, String value, String host);
}
