package oracle.dbtools.raptor.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ServiceLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.ide.extension.ExtensionProcessorContext;
import oracle.ide.extension.ExtensionProcessorPlugin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The locator as the IDE finds it: a processor plugin named in this part's service file, asked
 * for the jdbc.library and orai18n.library macros of extension manifests.
 */
public class JdbcDriverLocatorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final ExtensionProcessorContext CONTEXT = new ExtensionProcessorContext()
  {
    public String getExtensionId()
    {
      return "test";
    }
  };

  private static ExtensionProcessorPlugin loadPlugin()
  {
    Iterator<ExtensionProcessorPlugin> i =
      ServiceLoader.load(ExtensionProcessorPlugin.class).iterator();
    while (i.hasNext())
    {
      ExtensionProcessorPlugin p = i.next();
      if (p instanceof JdbcDriverLocator)
        return p;
    }
    throw new AssertionError("JdbcDriverLocator is not a registered processor plugin");
  }

  private static File touch(File dir, String name) throws Exception
  {
    dir.mkdirs();
    File f = new File(dir, name);
    new FileOutputStream(f).close();
    return f;
  }

  @Test
  public void expandsLibraryMacrosToTheInstallJars() throws Exception
  {
    // The install is <oracle home>/<ide home>; a home above it holds jars that fail the version
    // check (they are empty), so the install's own jars are used.
    File above = tmp.getRoot();
    touch(new File(above, "jdbc/lib"), "ojdbc6.jar");
    touch(new File(above, "jlib"), "orai18n.jar");
    File oracleHome = new File(above, "oh");
    File driver = touch(new File(oracleHome, "jdbc/lib"), "ojdbc5.jar");
    touch(new File(oracleHome, "jdbc/lib"), "ojdbc6.jar");
    File i18n = touch(new File(oracleHome, "jlib"), "orai18n.jar");
    System.setProperty("ide.home.dir", new File(oracleHome, "ide").getPath());
    System.clearProperty(JdbcDriverLocator.DRIVER_HOME_KEY);

    ExtensionProcessorPlugin plugin = loadPlugin();
    assertEquals(new HashSet<String>(Arrays.asList("jdbc.library", "orai18n.library")),
                 plugin.getSupportedMacros(CONTEXT));
    assertEquals(driver.getCanonicalPath(),
                 new File(plugin.expandValue(CONTEXT, "jdbc.library")).getCanonicalPath());
    assertEquals(i18n.getCanonicalPath(),
                 new File(plugin.expandValue(CONTEXT, "orai18n.library")).getCanonicalPath());
    // Only a home that passed the version check becomes the driver home.
    assertNull(System.getProperty(JdbcDriverLocator.DRIVER_HOME_KEY));
  }

  @Test
  public void withoutBothJarsNothingIsExpanded() throws Exception
  {
    File oracleHome = tmp.newFolder("bare");
    touch(new File(oracleHome, "jdbc/lib"), "ojdbc6.jar");
    System.setProperty("ide.home.dir", new File(oracleHome, "ide").getPath());

    ExtensionProcessorPlugin plugin = new JdbcDriverLocator();
    assertNull(plugin.expandValue(CONTEXT, "jdbc.library"));
    assertFalse(plugin.getSupportedMacros(CONTEXT).contains("oracle.home"));
    assertTrue(plugin.getSupportedMacros(CONTEXT).contains("jdbc.library"));
  }
}
