import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import oracle.sysman.oii.oiic.OiicPluginRunner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ocm.HttpProxy;
import standin.ocm.OcmServer;

/**
 * The installer's OCM checks against a stand-in server and proxies on this machine: the
 * collector configuration of a temporary ORACLE_HOME names the server as its endpoint.
 */
public class OcmDialogValidationTest
{
  private static OcmServer s_server;
  private static HttpProxy s_proxy;
  private static HttpProxy s_authProxy;
  private static File s_home;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // Port 0 lets the system pick a free port; getPort and getEndpoint report the port it chose.
    s_server = new OcmServer(0);
    s_server.addAccount("user@mail.example", "secret", "4711");
    s_server.start();
    // Null user and password give a proxy that forwards without asking for credentials.
    s_proxy = new HttpProxy(0, null, null);
    s_proxy.start();
    s_authProxy = new HttpProxy(0, "puser", "ppass");
    s_authProxy.start();

    s_home = Files.createTempDirectory("ocm-home").toFile();
    // This is a Java system property, not an environment variable.
    System.setProperty("ORACLE_HOME", s_home.getPath());
    File config = new File(s_home, "ccr/config");
    config.mkdirs();
    Properties props = new Properties();
    props.setProperty("ccr.endpoint", s_server.getEndpoint());
    try (OutputStream out = new FileOutputStream(new File(config, "ccr.properties")))
    {
      props.store(out, null);
    }
    Properties logging = new Properties();
    // Only ERROR and above reach the console, which keeps collector output out of test logs.
    logging.setProperty("log4j.rootLogger", "ERROR, console");
    logging.setProperty("log4j.appender.console", "org.apache.log4j.ConsoleAppender");
    logging.setProperty("log4j.appender.console.layout", "org.apache.log4j.SimpleLayout");
    try (OutputStream out = new FileOutputStream(new File(config, "collector.properties")))
    {
      logging.store(out, null);
    }
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    s_server.stop();
    s_proxy.stop();
    s_authProxy.stop();
  }

  @Test
  public void proxyTestSucceedsThroughWorkingProxy()
  {
    // The proxy is shared by the whole class, so the test compares its forwarded count with the
    // value before the call rather than with zero.
    int before = s_proxy.getForwardedCount();
    String result = new OcmDialogValidation().TestInstallProxyConnection("127.0.0.1", s_proxy.getPort(), null, null, false);
    assertEquals("0", result);
    assertTrue(s_proxy.getForwardedCount() > before);
  }

  @Test
  public void proxyTestFailsWhenNoProxyListens() throws Exception
  {
    int deadPort;
    // Binding port 0 and closing the socket at once leaves a port number that no proxy is
    // listening on.
    try (ServerSocket s = new ServerSocket(0))
    {
      deadPort = s.getLocalPort();
    }
    String result = new OcmDialogValidation().TestInstallProxyConnection("127.0.0.1", deadPort, null, null, false);
    assertEquals("Test Connection using the proxy details is Unsuccessful", result);
  }

  @Test
  public void proxyCredentialsAreCheckedByTheProxy()
  {
    // "0" comes back only when the user and password match the ones the proxy was started with.
    String good = new OcmDialogValidation().TestInstallProxyConnection("127.0.0.1", s_authProxy.getPort(),
                                                                       "puser", "ppass", false);
    assertEquals("0", good);
    String bad = new OcmDialogValidation().TestInstallProxyConnection("127.0.0.1", s_authProxy.getPort(),
                                                                      "puser", "wrong", false);
    assertEquals("The proxy requires authentication, or refused the given credentials.", bad);
  }

  @Test
  public void supportCredentialsAreValidatedByTheServer()
  {
    OcmDialogValidation good = new OcmDialogValidation();
    // Each instance runs the direct connection test, with a null host and INVALID_PORT, before it
    // checks credentials on that same instance.
    assertEquals("0", good.TestInstallProxyConnection(null, OcmDialogValidation.INVALID_PORT, null, null, false));
    assertEquals(OcmDialogValidation.METALINKSUCCESSFUL, good.testMetaLinkconnection("user@mail.example", "secret", false));

    OcmDialogValidation bad = new OcmDialogValidation();
    assertEquals("0", bad.TestInstallProxyConnection(null, OcmDialogValidation.INVALID_PORT, null, null, false));
    // A wrong password for a known account gives this message instead of METALINKSUCCESSFUL.
    assertEquals("Invalid registration credentials.", bad.testMetaLinkconnection("user@mail.example", "nope", false));
  }

  /** Run by the host, which hands upgradeSecurity over as a Boolean. */
  @Test
  public void queryTestsConnectionAndCredentialsThenWritesResponseFile() throws Exception
  {
    File rsp = new File(s_home, "ocm.rsp");
    // The runner prints the query result to System.out, so output is captured in buf and the
    // original stream is restored in finally.
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      // The first argument names the query class; each later argument is a name=value input.
      OiicPluginRunner.main(new String[] { "OiTestConnectionAndCreateRspFile", "ocmResponseFile=" + rsp.getPath(),
                                           "metalinkUser=user@mail.example", "metalinkPassword=secret", "b_upgradeSecurity=false" });
    }
    finally
    {
      System.setOut(out);
    }

    // trim drops the line break that follows the printed result.
    assertEquals("0", buf.toString().trim());
    assertTrue(rsp.length() > 0);
  }
}
