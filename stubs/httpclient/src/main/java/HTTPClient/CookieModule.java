// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

/**
 * Cookies are not kept by this stand-in; the policy handler is only held.
 */
public class CookieModule
{
  private static CookiePolicyHandler s_handler = null;

  public static synchronized CookiePolicyHandler setCookiePolicyHandler(CookiePolicyHandler handler)
  {
    CookiePolicyHandler old = s_handler;
    s_handler = handler;
    return old;
  }
}
