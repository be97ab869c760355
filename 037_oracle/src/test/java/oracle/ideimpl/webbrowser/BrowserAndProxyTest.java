/*
 * Starts the proxy and browser addins once, against a temporary system directory and a proxy host
 * set beforehand, then checks what they produce. One test edits ProxyOptions and follows the
 * values into the JDK proxy system properties and on through Authenticator. The other sets a
 * browser command line that writes its URL argument to a file, then waits for that file. Both
 * tests share the addin state made in startAddins.
 */
package oracle.ideimpl.webbrowser;

import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.file.Files;

import oracle.ide.Ide;
import oracle.ide.net.URLFactory;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.ide.webbrowser.ProxyOptions;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The two addins as the IDE starts them: the proxy preferences reach the JDK proxy properties
 * and the authenticator, and pages open with the browser command line the user set.
 */
public class BrowserAndProxyTest
{
  @ClassRule
  public static TemporaryFolder _dir = new TemporaryFolder();

  @BeforeClass
  public static void startAddins()
  {
    // These properties must be set before initialize, which seeds the preferences from what it
    // finds; clearing the other two keeps the JVM's launch settings out of the values asserted
    // later.
    System.setProperty("ide.system.dir", _dir.getRoot().getPath());
    System.setProperty("http.proxyHost", "proxy.example.test");
    System.clearProperty("http.proxyPort");
    System.clearProperty("http.nonProxyHosts");
    new ProxyAddin().initialize();
    new BrowserAddin().initialize();
  }

  @Test
  public void proxyPreferencesReachTheJdkAndTheAuthenticator() throws Exception
  {
    // Seeded from the proxy properties found at start: this machine is never proxied.
    ProxyOptions options = ProxyOptions.getProxyOptions();
    assertTrue(options.getUseProxy().booleanValue());
    assertEquals("localhost|127.0.0.1", options.getProxyExceptions());
    assertEquals("80", System.getProperty("https.proxyPort"));

    options.setUseProxyAuthentication(Boolean.TRUE);
    options.setProxyUserName("scott");
    options.setProxyPassword("tiger");
    // The stored form does not show the password.
    assertFalse(options.getProxyData().contains("tiger"));
    // Also rules out a plain hexadecimal form of the password in the stored data.
    assertFalse(options.getProxyData().contains(hex("tiger")));
    ProxyOptions.setProxyOptions(options);
    assertEquals("tiger", System.getProperty("http.proxyPassword"));

    // The authenticator answers a PROXY request over http from http.proxyUserName and
    // http.proxyPassword, so no prompt is shown.
    PasswordAuthentication auth = Authenticator.requestPasswordAuthentication(
      "proxy.example.test", null, 80, "http", "Proxy", "basic", null,
      Authenticator.RequestorType.PROXY);
    assertEquals("scott", auth.getUserName());
    assertArrayEquals("tiger".toCharArray(), auth.getPassword());

    options.setUseProxy(Boolean.FALSE);
    ProxyOptions.setProxyOptions(options);
    assertEquals(null, System.getProperty("http.proxyHost"));
    assertEquals(null, System.getProperty("http.proxyPassword"));
  }

  /**
   * Encodes the default-charset bytes of s as two uppercase hex digits each, so "ab" gives "6162".
   */
  private static String hex(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (byte b : s.getBytes())
    {
      sb.append(String.format("%02X", b));
    }
    return sb.toString();
  }

  @Test
  public void pagesOpenWithTheUsersBrowserCommand() throws Exception
  {
    File out = new File(_dir.getRoot(), "opened.txt");
    BrowserOptions browser =
      (BrowserOptions) Ide.getSettings().getData(BrowserOptions.KEY_SETTINGS);
    // sh runs the quoted script with "sh" as $0 and the substituted ${URL} as $1, so the file
    // receives exactly the page URL.
    browser.setBrowserCmdLine("/bin/sh -c 'echo $1 > " + out.getPath() + "' sh ${URL}");
    URL page = URLFactory.newURL("http://localhost:8080/docs/index.html");

    BrowserRunner.getBrowserRunner().runBrowserOnURL(page, null, null);

    // The command may still be running when runBrowserOnURL returns, so the test polls up to 100
    // times at 50 ms (about five seconds) until the file has content.
    for (int i = 0; i < 100 && !(out.exists() && out.length() > 0); i++)
    {
      Thread.sleep(50);
    }
    assertEquals(page.toExternalForm(), new String(Files.readAllBytes(out.toPath())).trim());
  }
}
