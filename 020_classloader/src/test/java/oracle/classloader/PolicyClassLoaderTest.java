package oracle.classloader;

import java.io.File;

import oracle.classloader.util.VersionNumber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Registration of loaders by name and version, and the configuration rules they are held to.
 */
public class PolicyClassLoaderTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static ConfigurationOrigin mainOrigin()
  {
    return new ConfigurationOrigin(ConfigurationType.MAIN_CODE_SOURCE_ELEMENT, "test");
  }

  private static PolicyClassLoader mainScope(String name, String version)
  {
    return new PolicyClassLoader(name, new VersionNumber(version), ClassLoader.getSystemClassLoader(),
                                 null, mainOrigin(), ConfigurationPolicy.MAIN, SearchPolicy.STANDARD);
  }

  /** A jar in the test folder holding the folder and, in it, the file with that text. */
  private File jar(String name, String folder, String file, String text) throws Exception
  {
    File jar = new File(tmp.getRoot(), name);
    try (java.util.jar.JarOutputStream out =
           new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar)))
    {
      out.putNextEntry(new java.util.jar.JarEntry(folder));
      out.putNextEntry(new java.util.jar.JarEntry(folder + file));
      out.write(text.getBytes("UTF-8"));
    }
    return jar;
  }

  private static void assertFails(String expectedText, Runnable action)
  {
    try
    {
      action.run();
      fail("expected: " + expectedText);
    }
    catch (IllegalStateException e)
    {
      assertTrue(e.getMessage(), e.getMessage().indexOf(expectedText) >= 0);
    }
  }

  @Test
  public void loadersAreFoundByNameAndVersion()
  {
    PolicyClassLoader v1 = mainScope("reg", "1.0");
    PolicyClassLoader v2 = mainScope("reg", "2.0");
    assertSame(v2, ClassLoaderQuery.findLoader("reg"));
    assertSame(v1, ClassLoaderQuery.findLoader("reg:1.0"));
    assertFails("already exists", () -> mainScope("reg", "2"));
    v2.close();
    assertSame(v1, ClassLoaderQuery.findLoader("reg"));
    v1.close();
    assertNull(ClassLoaderQuery.findLoader("reg"));
  }

  @Test
  public void configurationIsCheckedAgainstThePolicy() throws Exception
  {
    final File dir = tmp.newFolder();
    final PolicyClassLoader loader = mainScope("rules", "1");
    try
    {
      // A main loader takes no shared-library code sources.
      assertFails("does not accept", () -> {
        try
        {
          loader.addCodeSource(dir, new ConfigurationOrigin(ConfigurationType.SHARED_CODE_SOURCE_ELEMENT, "test"));
        }
        catch (java.io.IOException e)
        {
          throw new RuntimeException(e);
        }
      });
      // Only shared loaders can be imported.
      final PolicyClassLoader other = mainScope("rules.other", "1");
      assertFails("not a shared loader", () -> loader.importLoader(other, mainOrigin()));
      other.close();
      // A non-shared loader cannot sit below a shared one.
      final PolicyClassLoader shared =
        new PolicyClassLoader("rules.shared", VersionNumber.ZERO, ClassLoader.getSystemClassLoader(), null,
                              new ConfigurationOrigin(ConfigurationType.BOOT_SHARED_CODE_SOURCE_ELEMENT, "test"),
                              ConfigurationPolicy.SHARED_BOOT_PUBLIC, SearchPolicy.STANDARD);
      assertFails("is not shared but its parent", () ->
        new PolicyClassLoader("rules.child", VersionNumber.ZERO, shared, mainOrigin(),
                              ConfigurationPolicy.MAIN, SearchPolicy.STANDARD));
      shared.close();
      // Only the root loader, or one of a test origin, may be without a parent.
      assertFails("must have a parent", () ->
        new PolicyClassLoader("rules.orphan", VersionNumber.ZERO, null, null, mainOrigin(),
                              ConfigurationPolicy.MAIN, SearchPolicy.STANDARD));
      new PolicyClassLoader("rules.orphan", VersionNumber.ZERO, null, null,
                            new ConfigurationOrigin(ConfigurationType.MAIN_CODE_SOURCE_ELEMENT, "test", true),
                            ConfigurationPolicy.MAIN, SearchPolicy.STANDARD).close();
      // After commit the configuration is fixed.
      loader.commit();
      assertFails("is committed", () -> {
        try
        {
          loader.addCodeSource(dir, mainOrigin());
        }
        catch (java.io.IOException e)
        {
          throw new RuntimeException(e);
        }
      });
    }
    finally
    {
      loader.close();
    }
  }

  /**
   * A jar's folder (a package of resources only) is found as a resource, as the JVM's loaders
   * find it, so a package's files can be listed from it.
   */
  @Test
  public void aJarFolderIsAResource() throws Exception
  {
    File jar = jar("defs.jar", "defs/xml/", "table.xml", "<items/>");
    PolicyClassLoader loader = mainScope("folders", "1");
    try
    {
      loader.addCodeSource(jar, mainOrigin());
      java.util.List urls = java.util.Collections.list(loader.getResources("defs/xml"));
      assertTrue(String.valueOf(urls), urls.size() == 1 && urls.get(0).toString().endsWith("defs.jar!/defs/xml"));
      assertNull(loader.getResource("defs/none"));
    }
    finally
    {
      loader.close();
    }
  }

  /**
   * Maintenance does not close a jar while a stream read from it is still open.
   */
  @Test
  public void maintenanceKeepsAJarWithAnOpenStream() throws Exception
  {
    File file = jar("data.jar", "d/", "r.txt", "data");
    SharedJar jar = new SharedJar(file.getCanonicalFile(), file.toURI().toURL());
    try (java.io.InputStream in = jar.doGetStream("d/r.txt"))
    {
      jar.recover(10, false);
      assertEquals('d', in.read());
    }
    finally
    {
      jar.close();
    }
  }
}
