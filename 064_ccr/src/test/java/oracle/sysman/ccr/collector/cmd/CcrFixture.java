package oracle.sysman.ccr.collector.cmd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import oracle.sysman.ccr.common.UplinkSystemConfig;

import standin.ocm.OcmServer;

/**
 * One collector installation for the tests of this JVM: an ORACLE_HOME in a
 * temporary directory whose configuration points the collector at a stand-in
 * server on this machine. The collector reads ORACLE_HOME and its endpoint
 * once per JVM, so all tests share them.
 */
final class CcrFixture
{
  static final String CSI = "14500001";
  static final String METALINK_ID = "admin@mail.example";

  static File s_home;
  static OcmServer s_server;

  static synchronized void init() throws IOException
  {
    if (s_server != null)
      return;
    s_home = Files.createTempDirectory("ccr-home").toFile();
    System.setProperty("ORACLE_HOME", s_home.getPath());
    // the installation's layout: package inventory and collection state
    for (String dir : new String[] { "inventory/pending", "state/previous", "state/review", "state/temp",
                                     "state/upload" })
      new File(s_home, "ccr/" + dir).mkdirs();
    s_server = new OcmServer(0);
    s_server.addSupportId(CSI, METALINK_ID, 840, "4711");
    s_server.start();

    Properties home = new Properties();
    home.setProperty("log4j.rootLogger", "ERROR, console");
    home.setProperty("log4j.appender.console", "org.apache.log4j.ConsoleAppender");
    home.setProperty("log4j.appender.console.layout", "org.apache.log4j.SimpleLayout");
    home.setProperty("ccr.netmgr.timeout.read", "20000");
    home.setProperty("ccr.netmgr.timeout.connect", "20000");
    store(home, "collector.properties");
    configure(CSI);
  }

  /**
   * Writes the installation's ccr.properties: the server endpoint and the
   * support identifier to register with (no registration mode yet).
   */
  static void configure(String supportId) throws IOException
  {
    Properties props = new Properties();
    props.setProperty("ccr.endpoint", s_server.getEndpoint());
    props.setProperty("ccr.support_id", supportId);
    props.setProperty("ccr.metalink_id", METALINK_ID);
    props.setProperty("ccr.country_code", "US");
    store(props, "ccr.properties");
    UplinkSystemConfig.reload();
  }

  private static void store(Properties props, String name) throws IOException
  {
    File dir = new File(s_home, "ccr/config");
    dir.mkdirs();
    try (OutputStream out = new FileOutputStream(new File(dir, name)))
    {
      props.store(out, null);
    }
  }

  static File keyFile()
  {
    return new File(s_home, "ccr/config/ocmkey.properties");
  }

  static File stateDir(String name)
  {
    File dir = new File(s_home, "ccr/state/" + name);
    dir.mkdirs();
    return dir;
  }

  /** Registers the installation unless it already is */
  static void ensureRegistered() throws IOException
  {
    if (!keyFile().isFile())
    {
      configure(CSI);
      if (CollectorCmd.execute(new String[] { "register" }) != 0)
        throw new IllegalStateException("registration failed");
    }
  }

  /** Runs a command, returning its exit status and what it printed */
  static Object[] run(String... args)
  {
    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream capture = new PrintStream(buf, true);
    System.setOut(capture);
    System.setErr(capture);
    int rc;
    try
    {
      rc = CollectorCmd.execute(args);
    }
    finally
    {
      System.setOut(oldOut);
      System.setErr(oldErr);
    }
    String output = buf.toString();
    oldOut.print(output);
    return new Object[] { Integer.valueOf(rc), output };
  }

  /**
   * @return a component package signed with a new key (keytool and jarsigner of this JDK)
   */
  static byte[] signedComponent(String name, String version) throws Exception
  {
    File dir = Files.createTempDirectory("ccr-kit").toFile();
    File jar = new File(dir, name + ".jar");
    Manifest mf = new Manifest();
    mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    mf.getMainAttributes().putValue("Component-Name", name);
    mf.getMainAttributes().putValue("Component-Version", version);
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf))
    {
      out.putNextEntry(new JarEntry("README.txt"));
      out.write(("component " + name + " " + version + "\n").getBytes("UTF-8"));
      out.closeEntry();
    }
    String bin = System.getProperty("java.home") + File.separator + "bin" + File.separator;
    File ks = new File(dir, "ks.p12");
    exec(bin + "keytool", "-genkeypair", "-keystore", ks.getPath(), "-storepass", "changeit",
         "-alias", "ocm", "-dname", "CN=ocm-kit", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2");
    exec(bin + "jarsigner", "-keystore", ks.getPath(), "-storepass", "changeit", jar.getPath(), "ocm");
    return Files.readAllBytes(jar.toPath());
  }

  private static void exec(String... cmd) throws Exception
  {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0)
      throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
  }
}
