/*
 * Builds class directories and jars in a temporary folder and checks what the locators from
 * ClassLocatorFactory report: the classes, packages and class, source and resource URLs of one
 * directory or jar, a jar rewritten on disk, a path of several entries, a manifest Class-Path, and
 * lookups by name, prefix and filter. The helpers write files and jars and read streams to bytes,
 * and list copies a result so it compares in order with an expected list. Class files hold a
 * single byte except LocatorSample's real bytes, used where a class is actually loaded.
 */
package oracle.jdeveloper.java.locator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaModelFactory;
import oracle.jdeveloper.java.filter.PatternMatchNameFilter;
import oracle.jdeveloper.java.provider.SimpleFileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Class locators as ClassLocatorFactory hands them out, over a directory and over a jar.
 */
public class ClassLocatorFactoryTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Fully qualified name of the class whose compiled bytes are copied onto a class path and loaded
   * there.
   */
  private static final String SAMPLE = "oracle.jdeveloper.java.locator.LocatorSample";

  /**
   * One factory serves every test; the first test expects it to hand back the same locator for the
   * same URL.
   */
  private final ClassLocatorFactory factory = ClassLocatorFactory.getInstance();

  private static void write(File file, byte[] bytes) throws IOException
  {
    // Creates the missing directories, so nested package paths such as a/b/C.class can be written
    // in one call.
    file.getParentFile().mkdirs();
    FileOutputStream out = new FileOutputStream(file);
    out.write(bytes);
    out.close();
  }

  private static byte[] read(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // Reads until read returns 0 or -1; the stream is closed here, so each caller passes a fresh
    // stream.
    for (int n; (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    in.close();
    return out.toByteArray();
  }

  private static byte[] sampleClassBytes() throws IOException
  {
    // The compiled bytes of LocatorSample, looked up beside the class in its own package on the
    // test class path.
    return read(LocatorSample.class.getResourceAsStream("LocatorSample.class"));
  }

  private static void writeJar(File jar, String[] names, byte[][] contents) throws IOException
  {
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    for (int i = 0; i < names.length; i++)
    {
      // Entry names use slashes; each entry's bytes are written and the entry closed before the
      // next one is opened.
      out.putNextEntry(new JarEntry(names[i]));
      out.write(contents[i]);
      out.closeEntry();
    }
    out.close();
  }

  private static URL jarURL(File jar)
  {
    // A jar URL with an empty entry path, naming the root of the jar; the jar test appends entry
    // paths to its string form.
    return URLFactory.newJarURL(URLFactory.newFileURL(jar.getAbsolutePath()), "");
  }

  @Test
  public void directoryLocatorFindsClassesAndResources() throws Exception
  {
    File root = tmp.newFolder("classes");
    // The inner class, the .java file, the manifest and the a/CVS directory show what the listing
    // leaves out: only a.b.C is expected as a class.
    write(new File(root, "a/b/C.class"), new byte[] { 1 });
    write(new File(root, "a/b/C$Inner.class"), new byte[] { 1 });
    write(new File(root, "a/b/res.properties"), "k=v".getBytes("UTF-8"));
    write(new File(root, "a/b/C.java"), "class C {}".getBytes("UTF-8"));
    write(new File(root, "META-INF/MANIFEST.MF"), new byte[] { 1 });
    new File(root, "a/CVS").mkdirs();

    URL rootURL = URLFactory.newDirURL(root);
    BaseClassLocator locator = factory.getClassLocator(rootURL);

    // The same URL gives back the very same locator object.
    assertSame(locator, factory.getClassLocator(rootURL));
    assertEquals(Arrays.asList(new String[] { "a.b.C" }), list(locator.getAllClasses()));
    // Neither META-INF nor a.CVS is reported as a package, while a is, although it holds no class
    // directly.
    assertEquals(Arrays.asList(new String[] { "a", "a.b" }), list(locator.getAllPackages()));
    // getPackages gives the direct subpackages by simple name; the empty string asks for those of
    // the root.
    assertEquals(Arrays.asList(new String[] { "a" }), list(locator.getPackages("")));
    assertEquals(Arrays.asList(new String[] { "C" }), list(locator.getClassesInPackage("a.b")));

    URL classURL = locator.getClassURL("a.b.C");
    assertEquals(new File(root, "a/b/C.class").getAbsoluteFile(),
                 new File(URLFileSystem.getPlatformPathName(classURL)).getAbsoluteFile());
    // A class locator does not report the .java file lying beside the class file.
    assertNull(locator.getSourceURL("a.b.C"));
    assertNull(locator.getClassURL("a.b.Missing"));
    assertEquals("k=v", new String(read(URLFileSystem.openInputStream(
        locator.getResourceURL("a/b/res.properties"))), "UTF-8"));
    assertNull(locator.getResourceURL("a/b/none.properties"));

    // the source locator over the same root sees the .java file only
    BaseClassLocator sources = factory.getSourceLocator(rootURL);
    // The source locator finds C.java, while its class and resource lookups give null.
    assertNotNull(sources.getSourceURL("a.b.C"));
    assertNull(sources.getClassURL("a.b.C"));
    assertNull(sources.getResourceURL("a/b/res.properties"));
  }

  @Test
  public void jarLocatorFindsClassesAndResources() throws Exception
  {
    File jar = new File(tmp.getRoot(), "lib.jar");
    writeJar(jar,
             new String[] { "a/b/C.class", "a/b/C$Inner.class", "a/b/res.properties",
                            "META-INF/MANIFEST.MF", "Top.class" },
             new byte[][] { { 1 }, { 1 }, "k=v".getBytes("UTF-8"), { 1 }, { 1 } });

    // A jar URL yields a JarURLClassLocator.
    BaseClassLocator locator = factory.getClassLocator(jarURL(jar));

    assertTrue(locator instanceof JarURLClassLocator);
    // Top.class in the jar root is a class of the unnamed package and is listed before a.b.C.
    assertEquals(Arrays.asList(new String[] { "Top", "a.b.C" }), list(locator.getAllClasses()));
    assertEquals(Arrays.asList(new String[] { "a", "a.b" }), list(locator.getAllPackages()));
    assertEquals(Arrays.asList(new String[] { "b" }), list(locator.getPackages("a")));
    assertEquals(Arrays.asList(new String[] { "C" }), list(locator.getClassesInPackage("a.b")));
    // The class URL is the jar URL with the entry path appended to it.
    assertEquals(jarURL(jar) + "a/b/C.class", String.valueOf(locator.getClassURL("a.b.C")));
    assertNull(locator.getClassURL("a.b.Missing"));
    assertEquals("k=v", new String(read(URLFileSystem.openInputStream(
        locator.getResourceURL("a/b/res.properties"))), "UTF-8"));
    // The jar holds no .java entry, so the source locator finds no source.
    assertNull(factory.getSourceLocator(jarURL(jar)).getSourceURL("a.b.C"));
  }

  @Test
  public void jarLocatorFollowsARewrittenJar() throws Exception
  {
    File jar = new File(tmp.getRoot(), "changing.jar");
    writeJar(jar, new String[] { "p/Old.class" }, new byte[][] { { 1 } });
    // The modification times are set by hand so the two versions of the jar carry different times
    // whatever the file system's clock granularity.
    jar.setLastModified(1000000L);
    BaseClassLocator locator = factory.getClassLocator(jarURL(jar));
    assertEquals(Arrays.asList(new String[] { "p.Old" }), list(locator.getAllClasses()));

    writeJar(jar, new String[] { "p/New.class" }, new byte[][] { { 1 } });
    jar.setLastModified(2000000L);

    // The locator made before the rewrite now lists only the new content, so it checks the jar
    // again instead of keeping its first listing.
    assertEquals(Arrays.asList(new String[] { "p.New" }), list(locator.getAllClasses()));
    assertNull(locator.getClassURL("p.Old"));
    // lastJarChanges is expected to be at least the newest jar time seen, 2000000.
    assertTrue(JarURLClassLocator.lastJarChanges() >= 2000000L);
  }

  @Test
  public void pathLocatorPrefersEarlierEntriesAndProviderLoadsClasses() throws Exception
  {
    File dir = tmp.newFolder("out");
    String path = SAMPLE.replace('.', '/') + ".class";
    // The directory copy holds the real class bytes, while the jar copy of the same path holds one
    // byte.
    write(new File(dir, path), sampleClassBytes());
    File jar = new File(tmp.getRoot(), "other.jar");
    writeJar(jar, new String[] { path, "q/Only.class" }, new byte[][] { { 1 }, { 1 } });

    URLPath classPath = new URLPath(new URL[] { URLFactory.newDirURL(dir), jarURL(jar) });
    BaseClassLocator locator = factory.getClassLocator(classPath);

    // The directory comes first in the path, so its file URL wins over the jar entry for the same
    // class.
    assertTrue(locator.getClassURL(SAMPLE).getProtocol().equals("file"));
    assertNotNull(locator.getClassURL("q.Only"));
    // A class present in both entries is listed once.
    assertEquals(Arrays.asList(new String[] { SAMPLE, "q.Only" }), list(locator.getAllClasses()));

    // a file provider over the locator: its packages, and a loader without a parent that
    // reads the class through the locator
    SimpleFileProvider provider = new SimpleFileProvider(JavaModelFactory.getInstance().newContext(), locator);
    // getPackage gives null for a package that no entry of the path contains.
    assertEquals("q", provider.getPackage("q").getName());
    assertNull(provider.getPackage("zz"));
    ClassLoader loader = provider.getClassLoader(null);
    // A second call returns the same loader rather than building a new one.
    assertSame(loader, provider.getClassLoader(null));
    Class loaded = loader.loadClass(SAMPLE);
    // The class is defined by this loader itself, not delegated to the test's own class path, so
    // its bytes came through the locator.
    assertSame(loader, loaded.getClassLoader());
    // name() is static, hence the null target passed to invoke.
    assertEquals("sample", loaded.getMethod("name").invoke(null));
  }

  @Test
  public void classPathFollowsManifestClassPathButSourcePathDoesNot() throws Exception
  {
    File used = new File(tmp.getRoot(), "used.jar");
    writeJar(used, new String[] { "u/Used.class", "u/Used.java" }, new byte[][] { { 1 }, { 1 } });
    File main = new File(tmp.getRoot(), "main.jar");
    // The manifest names used.jar by a relative path, resolved against the directory of main.jar.
    writeJar(main, new String[] { "META-INF/MANIFEST.MF" },
             new byte[][] { "Manifest-Version: 1.0\r\nClass-Path: used.jar\r\n\r\n".getBytes("UTF-8") });

    URLPath path = new URLPath(jarURL(main));
    assertNotNull(factory.getClassLocator(path).getClassURL("u.Used"));
    assertNull(factory.getSourceLocator(path).getSourceURL("u.Used"));
  }

  @Test
  public void classesAreFilteredByName() throws Exception
  {
    File root = tmp.newFolder("filtered");
    write(new File(root, "x/ArrayList.class"), new byte[] { 1 });
    write(new File(root, "x/LinkedList.class"), new byte[] { 1 });
    write(new File(root, "y/StringBuffer.class"), new byte[] { 1 });
    JavaClassLocator locator = factory.getClassLocator(URLFactory.newDirURL(root));

    // With false, "arraylist" matches ArrayList regardless of case; with true it finds nothing, so
    // the flag makes case count.
    assertEquals(Arrays.asList(new String[] { "x.ArrayList" }), list(locator.getClassesByName("arraylist", false)));
    assertEquals(Arrays.asList(new String[0]), list(locator.getClassesByName("arraylist", true)));
    // Prefix "Link" with case counted gives only LinkedList.
    assertEquals(Arrays.asList(new String[] { "x.LinkedList" }), list(locator.getClassesByPrefix("Link", true)));

    PatternMatchNameFilter filter = new PatternMatchNameFilter();
    filter.setMatchName("StBu");
    // A filter passed to getAllClasses keeps the camel-case match StringBuffer and drops the two
    // List classes.
    assertEquals(Arrays.asList(new String[] { "y.StringBuffer" }), list(locator.getAllClasses(filter)));
  }

  private static java.util.List list(Collection c)
  {
    // An ArrayList equals Arrays.asList element by element, in order, so results compare with the
    // expected names.
    return new java.util.ArrayList(c);
  }
}
