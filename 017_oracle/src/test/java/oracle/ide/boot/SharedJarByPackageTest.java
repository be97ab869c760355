/*
 * Tests the jar code source over small jars written with JarOutputStream into a temporary folder,
 * then asked through containsResource, getResource and doGetStream. The first test checks that
 * entries of directories the jar holds are found, a root entry included, and that other paths find
 * nothing or throw FileNotFoundException. The second checks a directory whose name is not ASCII,
 * and runs only where the default charset is UTF-8.
 */
package oracle.ide.boot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The IDE's jar code source answers from the jar for directories it holds, and turns away
 * paths in other directories by their directory hash alone.
 */
public class SharedJarByPackageTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void lookupsOutsideTheJarsDirectoriesFindNothing() throws Exception
  {
    File jar = tmp.newFile("lib.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("a/b/R.txt"));
    out.write("r".getBytes("UTF-8"));
    // A root entry with no data written; it must still be found as a resource.
    out.putNextEntry(new JarEntry("top.txt"));
    out.close();

    SharedJarByPackage source = new SharedJarByPackage(jar.getCanonicalFile(), jar.toURI().toURL());
    assertTrue(source.containsResource("a/b/R.txt"));
    assertNotNull(source.getResource("a/b/R.txt"));
    assertTrue(source.containsResource("top.txt"));
    // Same directory as R.txt but not an entry, so knowing the directory alone must not make a
    // lookup succeed.
    assertFalse(source.containsResource("a/b/S.txt"));
    assertNull(source.getResource("a/c/R.txt"));
    try
    {
      // A stream lookup in a directory the jar lacks must throw rather than return null.
      source.doGetStream("a/c/R.txt");
      throw new AssertionError("expected FileNotFoundException");
    }
    catch (FileNotFoundException expected)
    {
    }
  }

  @Test
  public void findsAResourceInADirectoryWithMultiByteName() throws Exception
  {
    // Skips the test unless the default charset is UTF-8.
    Assume.assumeTrue("UTF-8".equals(Charset.defaultCharset().name()));
    File jar = tmp.newFile("names.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("abcdefg/x.txt"));
    out.putNextEntry(new JarEntry("\u00e9/\u00fc.txt"));
    out.close();

    SharedJarByPackage source = new SharedJarByPackage(jar.getCanonicalFile(), jar.toURI().toURL());
    assertTrue(source.containsResource("\u00e9/\u00fc.txt"));
  }
}
