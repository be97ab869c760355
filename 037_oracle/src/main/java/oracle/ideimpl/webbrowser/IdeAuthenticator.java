package oracle.ideimpl.webbrowser;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;

/**
 * The IDE's answer when a server or proxy asks for a user name and password: for a proxy, the
 * credentials of the proxy preferences (which ProxyAddin puts in the proxy system properties);
 * otherwise, or when there are none, the user is asked in an AuthenticationPrompt. Without a
 * screen, or when the user cancels, no credentials are given.
 */
final class IdeAuthenticator extends Authenticator
{
  IdeAuthenticator()
  {
  }

  protected PasswordAuthentication getPasswordAuthentication()
  {
    if (getRequestorType() == RequestorType.PROXY)
    {
      String scheme = "https".equalsIgnoreCase(getRequestingProtocol()) ? "https" : "http";
      String userName = System.getProperty(scheme + ".proxyUserName");
      String password = System.getProperty(scheme + ".proxyPassword");
      if (userName != null && userName.length() > 0 && password != null)
      {
        return new PasswordAuthentication(userName, password.toCharArray());
      }
    }
    if (GraphicsEnvironment.isHeadless())
    {
      return null;
    }
    String host = getRequestingHost();
    if (host == null && getRequestingSite() != null)
    {
      host = getRequestingSite().getHostAddress();
    }
    final AuthenticationPrompt prompt =
      new AuthenticationPrompt(host, getRequestingPort(), getRequestingProtocol(),
                               getRequestingPrompt());
    final boolean[] ok = new boolean[1];
    Runnable run = new Runnable()
    {
      public void run()
      {
        ok[0] = prompt.runDialog(Ide.getMainWindow());
      }
    };
    try
    {
      if (SwingUtilities.isEventDispatchThread())
      {
        run.run();
      }
      else
      {
        SwingUtilities.invokeAndWait(run);
      }
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return null;
    }
    catch (InvocationTargetException e)
    {
      return null;
    }
    return ok[0] ? new PasswordAuthentication(prompt.getUserName(), prompt.getPassword()) : null;
  }
}
