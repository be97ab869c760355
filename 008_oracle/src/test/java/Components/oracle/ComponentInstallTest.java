/*
 * Runs each component through an OiicPullSession built over a fresh stage and home. Each test then
 * checks what the session left behind: files in the home, context variables, and the commands,
 * registry values, shortcuts, environment, home properties and end messages it records. setUp runs
 * before every test, so each test starts from new empty folders and freshly made stage
 * directories. Each test builds its sessions with session(), which sets ORACLE_HOME to the
 * temporary home before applying the test's own name–value pairs.
 */
package Components.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiis.OiisCompContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Installs components on the installer-host stand-in into a temporary Oracle home, one test per
 * kind of phase action, and checks what the components' phase code set.
 */
public class ComponentInstallTest
{
  /**
   * JUnit makes a new temporary root before each test and deletes it afterwards, so files never
   * leak between tests.
   */
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  private File m_stage;
  private File m_home;
  private String m_homePath;

  @Before
  public void setUp() throws Exception
  {
    // Stage and home are sibling folders under the same temporary root.
    m_stage = m_tmp.newFolder("stage");
    m_home = m_tmp.newFolder("home");
    m_homePath = m_home.getAbsolutePath();
    // the components the tests install stand in the stage, some with no files to copy
    for (String comp : new String[] { "perlint.v5_8_3_0_4", "aspnet_2.v11_1_0_7_0", "ntoledb.odp_net.v11_1_0_7_0", "dbdev.v11_1_0_7_0",
                                      "rdbms.install.common.v11_1_0_7_0", "client.v11_1_0_7_0", "winprod.v11_1_0_7_0" })
      new File(m_stage, "Components.oracle." + comp).mkdirs();
  }

  /**
   * Arguments alternate name, value. An odd count makes nameValues[i + 1] throw
   * ArrayIndexOutOfBoundsException, and a non-String name fails the cast. Example:
   * session("b_isWindows", Boolean.FALSE) sets ORACLE_HOME, then b_isWindows.
   */
  private OiicPullSession session(Object... nameValues)
  {
    OiicPullSession session = new OiicPullSession(m_stage);
    session.setValue("ORACLE_HOME", m_homePath);
    for (int i = 0; i < nameValues.length; i += 2)
      session.setValue((String)nameValues[i], nameValues[i + 1]);
    return session;
  }

  /**
   * Parent folders are made first so a test can place a file at any depth. Files.write truncates
   * an existing file, and the text is encoded with the platform default charset.
   */
  private void write(File file, String text) throws Exception
  {
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
  }

  /**
   * The path is taken relative to the home, and decoding uses the same default charset that write
   * uses.
   */
  private String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(new File(m_home, path).toPath()));
  }

  /** Phase 1 copies the component's file group into PROD_HOME, which its CompContext computes. */
  @Test
  public void copyGroupGoesToCalculatedProdHome() throws Exception
  {
    // setUp never creates this component's stage folder; write's mkdirs does. The file is staged
    // under cabo/lib but expected at uix/lib below the home.
    write(new File(m_stage, "Components.oracle.bali.cabo.v2_2_20_0_0/cabo/lib/uix2.jar"), "jar");
    OiisCompContext context = session().installComponent("Components.oracle.bali.cabo.v2_2_20_0_0");

    // PROD_HOME must be the home path plus "/uix", and the copied file is read from there.
    assertEquals(m_homePath + "/uix", context.getVariable("PROD_HOME").getValue());
    assertEquals("jar", read("uix/lib/uix2.jar"));
  }

  /** A component package that is not in the stage (here misspelt) installs nothing. */
  @Test
  public void componentNotInStageFails() throws Exception
  {
    try
    {
      // The name differs from the staged "ons" by one letter, so the lookup must fail before
      // anything is copied.
      session().installComponent("Components.oracle.onss.v11_1_0_5_0");
      fail("installed a component that is not in the stage");
    }
    catch (FileNotFoundException e)
    {
      assertTrue(e.getMessage().startsWith("Components.oracle.onss.v11_1_0_5_0 is not in the stage"));
    }
    // On failure the home must still hold no entries at all.
    assertEquals(0, m_home.list().length);
  }

  /** instantiateFile replaces %VARIABLE% in the files the Unix sequence names. */
  @Test
  public void perlFilesInstantiatedInPlace() throws Exception
  {
    // These files are placed in the home, not the stage, so instantiation must rewrite existing
    // files in place.
    write(new File(m_home, "bin/perldoc"), "#!%PROD_HOME%/bin/perl\n");
    // %UNSET% matches no session variable, and the expected text keeps it literally.
    write(new File(m_home, "lib/5.8.3/x86/Config.pm"), "archlib='%PROD_HOME%/lib/%s_perlVersion%/%s_perlArch%' %UNSET%\n");
    // With b_isWindows false the Unix sequence runs. Worked result: %s_perlVersion% becomes 5.8.3
    // and %s_perlArch% becomes x86.
    session("b_isWindows", Boolean.FALSE, "s_perlVersion", "5.8.3", "s_perlArch", "x86")
      .installComponent("Components.oracle.perlint.v5_8_3_0_4");

    assertEquals("#!" + m_homePath + "/bin/perl\n", read("bin/perldoc"));
    assertEquals("archlib='" + m_homePath + "/lib/5.8.3/x86' %UNSET%\n", read("lib/5.8.3/x86/Config.pm"));
  }

  /**
   * A cluster install rebuilds ons.config from the local port it read and the shared settings; a
   * single-node install keeps the instantiated file. onsctl is made owner-only.
   */
  @Test
  public void onsConfigRebuiltOnlyForCluster() throws Exception
  {
    // The files go under filegroup1, the group name the ons copy step passes as its copyGroup
    // input.
    File group = new File(m_stage, "Components.oracle.ons.v11_1_0_5_0/filegroup1");
    write(new File(group, "conf/ons.config"), "localport=6100\nremoteport=6200\n");
    write(new File(group, "bin/onsctl"), "ORACLE_HOME=%ORACLE_HOME%\n");

    // Two nodes make this a cluster install. s_localPortEntry starts as the bare prefix
    // "localport=".
    OiisCompContext context = session("CLUSTER_NODES", new String[] { "n1", "n2" }, "b_isWindows", Boolean.FALSE,
      "b_crshome", Boolean.FALSE, "s_localPortEntry", "localport=").installComponent("Components.oracle.ons.v11_1_0_5_0");
    // The variable must end up as the staged line, localport=6100, which the rebuilt file then
    // starts with.
    assertEquals("localport=6100", context.getVariable("s_localPortEntry").getValue());
    // The expected file is the local-port line followed by three fixed settings; the staged
    // remoteport line is gone.
    assertEquals(Arrays.asList("localport=6100", "useocr=on", "allowgroup=true", "usesharedinstall=true"),
      Files.readAllLines(new File(m_home, "conf/ons.config").toPath()));
    assertEquals("ORACLE_HOME=" + m_homePath + "\n", read("bin/onsctl"));
    // rwx------ is mode 700. getPosixFilePermissions throws UnsupportedOperationException on file
    // systems without POSIX attributes.
    assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(m_home, "bin/onsctl").toPath())));

    // An empty node array makes a single-node install over the same home.
    session("CLUSTER_NODES", new String[0], "b_isWindows", Boolean.FALSE, "b_crshome", Boolean.FALSE,
      "s_localPortEntry", "localport=").installComponent("Components.oracle.ons.v11_1_0_5_0");
    // The file must match the staged text exactly, remoteport line included.
    assertEquals("localport=6100\nremoteport=6200\n", read("conf/ons.config"));
  }

  /** Spawn actions hand the host the gacutil and provider-config command lines. */
  @Test
  public void aspNetAssembliesRegisteredWithGacutil() throws Exception
  {
    // Every precondition flag is true except b_isWin64. The gacutil path is the prefix that
    // "\bin\gacutil.exe" is appended to in the expected commands.
    OiicPullSession session = session("b_AssemblyFoldersExExists", Boolean.TRUE, "b_DotNetFrameworkIsInstalled", Boolean.TRUE,
      "b_DotNetFrameworkSDKIsInstalled", Boolean.TRUE, "b_IsGacUtilExists", Boolean.TRUE, "b_isWin64", Boolean.FALSE,
      "s_gacutilPath", "C:\\sdk");
    session.installComponent("Components.oracle.aspnet_2.v11_1_0_7_0");

    // Order matters: two gacutil /I registrations, then the provider-config command.
    assertEquals(Arrays.asList(
      "C:\\sdk\\bin\\gacutil.exe /I " + m_homePath + "\\asp.net\\bin\\2.x\\Oracle.Web.dll",
      "C:\\sdk\\bin\\gacutil.exe /I " + m_homePath + "\\asp.net\\PublisherPolicy\\2.x\\Policy.2.111.Oracle.Web.dll",
      m_homePath + "\\ASP.NET\\bin\\2.x\\OraProvCfg /action:config /product:aspnet /frameworkversion:v2.0.50727 /productversion:2.111.7.0 /component:all"),
      session.getCommands());
  }

  /** The ODP.NET registry key and its values are written on every path. */
  @Test
  public void odpNetRegistryValuesWritten() throws Exception
  {
    OiicPullSession session = session("b_IsVSNet2003Installed", Boolean.FALSE, "s_SystemLocale", "en");
    session.installComponent("Components.oracle.ntoledb.odp_net.v11_1_0_7_0");

    // The key ends with a backslash, so value names are appended straight onto it.
    String key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0\\";
    assertTrue(session.getRegistry().containsKey(key));
    assertEquals(m_homePath + "/bin", session.getRegistry().get(key + "DllPath"));
    // FetchSize must be an Integer while StatementCacheSize is a String "10"; equals distinguishes
    // the two types.
    assertEquals(Integer.valueOf(65536), session.getRegistry().get(key + "FetchSize"));
    assertEquals("10", session.getRegistry().get(key + "StatementCacheSize"));
  }

  /** The Start-menu item is made from the CompRes constants, and only off UNIX. */
  @Test
  public void sqlDeveloperShortcutOnlyOffUnix() throws Exception
  {
    // Expected names come from the component's own bundle, so a change to the resource text does
    // not break this test.
    ResourceBundle res = ResourceBundle.getBundle("Components.oracle.dbdev.v11_1_0_7_0.resources.CompRes");
    OiicPullSession session = session("b_isUNIX", Boolean.FALSE, "ORACLE_HOME_FOLDER", "OraDb11g", "s_sqldeveloperTarget", "sqldeveloper.exe");
    session.installComponent("Components.oracle.dbdev.v11_1_0_7_0");
    // Expected form: home folder, shortcut folder and item name joined by backslashes, then " -> "
    // and the target path.
    assertEquals(Collections.singletonList("OraDb11g\\" + res.getString("cs_shortcut_folder_sqldev_ALL") + "\\" + res.getString("cs_shortcut_sqldev_ALL")
      + " -> " + m_homePath + "\\SQLDEVELOPER\\SQLDEVELOPER\\BIN\\sqldeveloper.exe"), session.getShortcuts());

    // A new session with b_isUNIX true must record no shortcut at all.
    session = session("b_isUNIX", Boolean.TRUE, "ORACLE_HOME_FOLDER", "OraDb11g", "s_sqldeveloperTarget", "sqldeveloper.exe");
    session.installComponent("Components.oracle.dbdev.v11_1_0_7_0");
    assertTrue(session.getShortcuts().isEmpty());
  }

  /** setenv sets ORACLE_HOME; on Windows the old dbghelp.dll moves to the first free backup name. */
  @Test
  public void oracleHomeSetAndDbghelpBackedUp() throws Exception
  {
    // The .o.1 name is already taken, so the first free backup name is .o.2.
    write(new File(m_home, "bin/dbghelp.dll"), "new");
    write(new File(m_home, "bin/dbghelp.dll.o.1"), "older");
    OiicPullSession session = session("b_isWINDOWS", Boolean.TRUE, "s_OPSSelectedNodes", "");
    OiisCompContext context = session.installComponent("Components.oracle.rdbms.install.common.v11_1_0_7_0");

    assertEquals(m_homePath, session.getEnvironment().get("ORACLE_HOME"));
    // The chosen backup name is exposed as a context variable; the older .o.1 file must keep its
    // content.
    assertEquals("dbghelp.dll.o.2", context.getVariable("s_dbghelpBkpFileName").getValue());
    assertFalse(new File(m_home, "bin/dbghelp.dll").exists());
    assertEquals("new", read("bin/dbghelp.dll.o.2"));
    assertEquals("older", read("bin/dbghelp.dll.o.1"));
  }

  /** ORACLE_BASE becomes a property of the Oracle home, except for the IC bundle. */
  @Test
  public void oracleBaseRecordedUnlessInstantClient() throws Exception
  {
    // Any bundle name other than "ic" records ORACLE_BASE as the single home property.
    OiicPullSession session = session("ORACLE_BASE", "/u01/app/oracle", "s_bundleName", "Admin");
    session.installComponent("Components.oracle.client.v11_1_0_7_0");
    assertEquals(Collections.singletonMap("ORACLE_BASE", "/u01/app/oracle"), session.getOracleHomeProperties());

    // With the "ic" bundle no home property may be recorded.
    session = session("ORACLE_BASE", "/u01/app/oracle", "s_bundleName", "ic");
    session.installComponent("Components.oracle.client.v11_1_0_7_0");
    assertTrue(session.getOracleHomeProperties().isEmpty());
  }

  /** The Visual Studio end message is added once; the cluster one only for more than one node. */
  @Test
  public void endMessagesForVisualStudioAndCluster() throws Exception
  {
    ResourceBundle res = ResourceBundle.getBundle("Components.oracle.winprod.v11_1_0_7_0.resources.CompRes");
    // VS 2003 and 2005 are both present, yet the message must appear exactly once. A single node
    // adds no cluster message.
    OiicPullSession session = session("CLUSTER_NODES", new String[] { "n1" }, "b_isVSNET2003Installed", Boolean.TRUE,
      "b_isVSNET2005Installed", Boolean.TRUE, "b_isVSNET2008Installed", Boolean.FALSE);
    session.installComponent("Components.oracle.winprod.v11_1_0_7_0");
    assertEquals(Collections.singletonList(res.getString("cs_getOrclVSFromOTN_ALL")), session.getEndMessages());

    // Two nodes and no Visual Studio leave only the cluster message.
    session = session("CLUSTER_NODES", new String[] { "n1", "n2" }, "b_isVSNET2003Installed", Boolean.FALSE,
      "b_isVSNET2005Installed", Boolean.FALSE, "b_isVSNET2008Installed", Boolean.FALSE);
    session.installComponent("Components.oracle.winprod.v11_1_0_7_0");
    assertEquals(Collections.singletonList(res.getString("cs_runSelectHome_ALL")), session.getEndMessages());
  }
}
