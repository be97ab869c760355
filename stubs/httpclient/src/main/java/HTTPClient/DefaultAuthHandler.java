// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

/**
 * Holds the prompter every connection asks for credentials.
 */
public class DefaultAuthHandler
{
  private static AuthorizationPrompter s_prompter = null;

  public static synchronized AuthorizationPrompter setAuthorizationPrompter(AuthorizationPrompter prompter)
  {
    AuthorizationPrompter old = s_prompter;
    s_prompter = prompter;
    return old;
  }

  static synchronized AuthorizationPrompter getAuthorizationPrompter()
  {
    return s_prompter;
  }
}
