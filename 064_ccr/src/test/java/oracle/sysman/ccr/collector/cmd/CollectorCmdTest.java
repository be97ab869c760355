/*
 * Runs collector commands end to end through CcrFixture.run, which returns the exit status and
 * everything printed, against the fixture's HTTP server on this machine and its temporary
 * ORACLE_HOME. The tests check exit codes, messages, the registrations and uploads the server
 * recorded, and the files left in the installation. Every test in the JVM shares the installation,
 * the key file and ccr.properties. So each test that changes one of them restores it in a finally
 * block, and tests that need a key call ensureRegistered instead of relying on the order tests run
 * in.
 */
package oracle.sysman.ccr.collector.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.common.UplinkSystemConfigWriter;
import oracle.sysman.util.crypt.Crypt;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The collector commands, run from their command start against the stand-in server.
 */
public class CollectorCmdTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    // init returns at once when the server already exists, so every test class in this JVM reuses
    // one home and one server.
    CcrFixture.init();
  }

  @Test
  public void testCommandChecksProxyServerAndConnection()
  {
    Object[] r = CcrFixture.run("test");
    assertEquals(0, r[0]);
    String out = (String) r[1];
    assertTrue(out, out.contains("No proxy is configured."));
    assertTrue(out, out.contains("Oracle Configuration Manager server: 127.0.0.1"));
    assertTrue(out, out.contains("Test successful."));
  }

  @Test
  public void testCommandFailsWhenProxyIsDown() throws Exception
  {
    int deadPort;
    // Binding port 0 and closing the socket at once gives a local port that has no listener, so
    // connecting through it as a proxy is refused.
    try (java.net.ServerSocket s = new java.net.ServerSocket(0))
    {
      deadPort = s.getLocalPort();
    }
    // System properties are global to the JVM; the finally block clears them so later tests
    // connect directly again.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", Integer.toString(deadPort));
    try
    {
      Object[] r = CcrFixture.run("test");
      assertEquals(1, r[0]);
      assertTrue((String) r[1], ((String) r[1]).contains("Unable to connect to the proxy server."));
    }
    finally
    {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
    }
  }

  @Test
  public void registerAuthenticatesSupportIdAndStoresKey() throws Exception
  {
    // Deleting the key forces a real registration, and configure rewrites ccr.properties with the
    // known CSI and no registration mode.
    CcrFixture.keyFile().delete();
    CcrFixture.configure(CcrFixture.CSI);
    // Counting first lets the assertions ignore registrations made by earlier tests; the new one
    // sits at index before.
    int before = CcrFixture.s_server.getRegistrations().size();

    Object[] r = CcrFixture.run("register");

    assertEquals(0, r[0]);
    assertEquals(before + 1, CcrFixture.s_server.getRegistrations().size());
    String key = CcrFixture.s_server.getRegistrations().get(before).get("key");
    Properties stored = new Properties();
    stored.load(Files.newInputStream(CcrFixture.keyFile().toPath()));
    assertEquals(key, stored.getProperty("key"));
    assertEquals("CSI", stored.getProperty("type"));
    // 4711 is the orgId given to the CSI by addSupportId in CcrFixture.init.
    assertEquals("4711", stored.getProperty("orgId"));
    // the authenticated registration is kept in the configuration
    Properties config = new Properties();
    config.load(Files.newInputStream(new File(CcrFixture.s_home, "ccr/config/ccr.properties").toPath()));
    assertEquals("csi", config.getProperty("ccr.registration_mode"));
    assertTrue(config.getProperty("ccr.registration_ct").startsWith("CT-"));
  }

  @Test
  public void registerKeepsTheProxyPasswordEncrypted() throws Exception
  {
    CcrFixture.keyFile().delete();
    CcrFixture.configure(CcrFixture.CSI);
    ConfigWriter writer = UplinkSystemConfigWriter.getInstance();
    // The password goes in through the configuration writer, then the check below confirms that
    // the register command's own rewrite of ccr.properties still stores it in a form that Crypt
    // decrypts with the stored seed.
    writer.setProperty(UplinkSystemConfig.PROXY_PASSWORD, "proxypw");
    writer.persistProperties();
    try
    {
      // registering writes the configuration once more
      assertEquals(0, CcrFixture.run("register")[0]);
      Properties config = new Properties();
      config.load(Files.newInputStream(new File(CcrFixture.s_home, "ccr/config/ccr.properties").toPath()));
      assertEquals("proxypw", new Crypt().decrypt(config.getProperty(UplinkSystemConfig.PROXY_PASSWORD),
                                                  config.getProperty(UplinkSystemConfig.CCR_PROXY_PSWD_SEED)));
    }
    finally
    {
      // Removing the password and persisting keeps later tests from running with a proxy password
      // configured.
      writer.removeProperty(UplinkSystemConfig.PROXY_PASSWORD);
      writer.persistProperties();
    }
  }

  @Test
  public void registerWithUnknownSupportIdFailsAndStoresNoKey() throws Exception
  {
    CcrFixture.keyFile().delete();
    // The server was given only CcrFixture.CSI, so this id is refused.
    CcrFixture.configure("99999999");
    try
    {
      Object[] r = CcrFixture.run("register");
      assertEquals(1, r[0]);
      assertTrue((String) r[1], ((String) r[1]).contains("Invalid registration credentials."));
      assertFalse(CcrFixture.keyFile().exists());
    }
    finally
    {
      // Restores the known CSI even when an assertion fails, because other tests expect it.
      CcrFixture.configure(CcrFixture.CSI);
    }
  }

  @Test
  public void uploadSendsCollectionsAndKeepsTheirState() throws Exception
  {
    CcrFixture.ensureRegistered();
    File upload = CcrFixture.stateDir("upload");
    String xml = "<UPLOAD OMS_PROTOCOL_VERSION=\"10.3.0.0.0\" COLLECTION_NAME=\"host\"><ROWSET TABLE=\"X\"/></UPLOAD>\n";
    Files.write(new File(upload, "host.xml").toPath(), xml.getBytes("UTF-8"));
    // The .ser file next to the XML is collection state; after a successful upload it is expected
    // in state/previous while the XML is gone from state/upload.
    Files.write(new File(upload, "host.ser").toPath(), new byte[] { 1, 2, 3 });
    int before = CcrFixture.s_server.getUploads().size();

    Object[] r = CcrFixture.run("upload");

    assertEquals(0, r[0]);
    assertEquals(before + 1, CcrFixture.s_server.getUploads().size());
    // The server must receive the XML file byte for byte.
    assertEquals(xml, new String(CcrFixture.s_server.getUploads().get(before), "UTF-8"));
    assertFalse(new File(upload, "host.xml").exists());
    assertTrue(new File(CcrFixture.stateDir("previous"), "host.ser").isFile());
  }

  @Test
  public void uploadRefusedByServerKeepsTheFile() throws Exception
  {
    CcrFixture.ensureRegistered();
    // The issued key is kept in memory so the finally block can put it back whatever happens.
    byte[] goodKey = Files.readAllBytes(CcrFixture.keyFile().toPath());
    Properties bad = new Properties();
    // A key the server never issued: the upload is refused, and the pending file must stay for a
    // later attempt.
    bad.setProperty("key", "KEY-not-issued");
    bad.setProperty("orgId", "4711");
    bad.setProperty("type", "CSI");
    try (OutputStream out = new FileOutputStream(CcrFixture.keyFile()))
    {
      bad.store(out, null);
    }
    File pending = new File(CcrFixture.stateDir("upload"), "refused.xml");
    Files.write(pending.toPath(), "<UPLOAD/>".getBytes("UTF-8"));
    try
    {
      Object[] r = CcrFixture.run("upload");
      assertEquals(1, r[0]);
      assertTrue((String) r[1], ((String) r[1]).contains("unknown registration key"));
      assertTrue(pending.isFile());
    }
    finally
    {
      pending.delete();
      Files.write(CcrFixture.keyFile().toPath(), goodKey);
    }
  }

  @Test
  public void uploadWithoutRegistrationFails() throws Exception
  {
    CcrFixture.ensureRegistered();
    File key = CcrFixture.keyFile();
    File saved = new File(key.getPath() + ".saved");
    // Renaming the key away makes the installation look unregistered without losing the key; the
    // rename in the finally block restores it and fails the test if it cannot.
    assertTrue(key.renameTo(saved));
    try
    {
      Object[] r = CcrFixture.run("upload");
      assertEquals(1, r[0]);
      assertTrue((String) r[1], ((String) r[1]).contains("not registered"));
    }
    finally
    {
      assertTrue(saved.renameTo(key));
    }
  }

  @Test
  public void getupdatesDownloadsSignedComponent() throws Exception
  {
    CcrFixture.ensureRegistered();
    // The package is a jar signed with a new key through this JDK's keytool and jarsigner, and
    // false is passed as the component's third argument.
    CcrFixture.s_server.addComponent("ccrtools", "10.3.1", false, CcrFixture.signedComponent("ccrtools", "10.3.1"));

    Object[] r = CcrFixture.run("getupdates");

    // 5 tells the caller that new software was staged
    assertEquals(5, r[0]);
    File staged = new File(CcrFixture.s_home, "ccr/inventory/pending/ccrtools.jar");
    assertTrue(staged.isFile());
    // After staging, pending holds the jar but no .lk file of the same name.
    assertFalse(new File(CcrFixture.s_home, "ccr/inventory/pending/ccrtools.lk").exists());
  }
}
