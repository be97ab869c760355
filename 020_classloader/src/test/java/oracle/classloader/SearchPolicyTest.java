/*
 * Builds PolicyClassLoaders over temporary folders, each holding an r.txt with its own text, so
 * the text a lookup returns shows which loader answered. The loader helper records every loader it
 * makes, and closeLoaders shuts them after each test. The first test compares resource order
 * across parents, imports and search policies. The second copies Probe's class file into a folder
 * so that both the system loader and a policy loader can define the class.
 */
package oracle.classloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.classloader.util.VersionNumber;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The predefined search policies find classes and resources in the order their steps say.
 */
public class SearchPolicyTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Holds loaders in creation order, so closing from the end closes each loader before any loader
   * it was built on.
   */
  private List loaders = new ArrayList();

  @After
  public void closeLoaders()
  {
    for (int i = loaders.size() - 1; i >= 0; i--)
      ((PolicyClassLoader)loaders.get(i)).close();
  }

  /** A code-source directory holding r.txt with the given text. */
  private File dirWith(String text) throws Exception
  {
    File dir = tmp.newFolder();
    Files.write(new File(dir, "r.txt").toPath(), text.getBytes("UTF-8"));
    return dir;
  }

  private PolicyClassLoader loader(String name, ClassLoader parent, PolicyClassLoader policyParent,
                                   ConfigurationPolicy config, SearchPolicy search, File dir)
    throws Exception
  {
    // The policy's first configuration type is used as the origin for both the loader and its code
    // source.
    ConfigurationType[] types = config.getTypes();
    PolicyClassLoader loader =
      new PolicyClassLoader(name, VersionNumber.ZERO, parent, policyParent,
                            new ConfigurationOrigin(types[0], "test"), config, search);
    loaders.add(loader);
    // A null dir leaves the loader with no code source, so it can answer only through its parent
    // or its imports.
    if (dir != null)
      loader.addCodeSource(dir, new ConfigurationOrigin(types[0], "test"));
    return loader;
  }

  private static String read(URL url) throws Exception
  {
    InputStream in = url.openStream();
    try
    {
      // UTF-8 matches the encoding dirWith used to write the text.
      return new String(in.readAllBytes(), "UTF-8");
    }
    finally
    {
      in.close();
    }
  }

  @Test
  public void resourceOrderFollowsPolicy() throws Exception
  {
    ClassLoader system = ClassLoader.getSystemClassLoader();
    PolicyClassLoader parent =
      loader("sp.parent", system, null, ConfigurationPolicy.MAIN, SearchPolicy.STANDARD, dirWith("parent"));
    PolicyClassLoader shared =
      loader("sp.shared", system, null, ConfigurationPolicy.SHARED_BOOT_PUBLIC, SearchPolicy.STANDARD, dirWith("shared"));
    File local = dirWith("local");
    // standard and localFirst share the same local folder and the same parent, and differ only in
    // search policy.
    PolicyClassLoader standard =
      loader("sp.standard", parent, parent, ConfigurationPolicy.MAIN, SearchPolicy.STANDARD, local);
    PolicyClassLoader localFirst =
      loader("sp.localFirst", parent, parent, ConfigurationPolicy.MAIN, SearchPolicy.LOCAL_FIRST, local);
    // importing has no policy parent, so a result of "shared" can only come through its import.
    PolicyClassLoader importing =
      loader("sp.importing", system, null, ConfigurationPolicy.MAIN, SearchPolicy.STANDARD, local);
    importing.importLoader(shared, new ConfigurationOrigin(ConfigurationType.MAIN_IMPORT_SHARED_LIBRARY_ELEMENT, "test"));

    // Standard: parent before local; Local-First: local before parent; imports before local.
    assertEquals("parent", read(standard.getResource("r.txt")));
    assertEquals("local", read(localFirst.getResource("r.txt")));
    assertEquals("shared", read(importing.getResource("r.txt")));
    // An imported loader's own shared parent is asked too.
    PolicyClassLoader importer =
      loader("sp.importer", system, null, ConfigurationPolicy.MAIN, SearchPolicy.STANDARD, null);
    // sharedChild has no code source of its own, so the "shared" text has to come from its parent
    // shared.
    importer.importLoader(loader("sp.sharedChild", shared, shared, ConfigurationPolicy.SHARED_BOOT_PUBLIC, SearchPolicy.STANDARD, null),
                          new ConfigurationOrigin(ConfigurationType.MAIN_IMPORT_SHARED_LIBRARY_ELEMENT, "test"));
    assertEquals("shared", read(importer.getResource("r.txt")));
    // All resources: parent, then local.
    List all = Collections.list(standard.getResources("r.txt"));
    // Two URLs means the parent and the local folder each contributed exactly one.
    assertEquals(2, all.size());
    assertEquals("parent", read((URL)all.get(0)));
    assertEquals("local", read((URL)all.get(1)));
    // Local-Only never asks the parent, which would have found the JDK's resource.
    PolicyClassLoader localOnly =
      loader("sp.localOnly", system, null, ConfigurationPolicy.MAIN, SearchPolicy.LOCAL_ONLY, local);
    // The system parent holds Object.class, so a null result shows that LOCAL_ONLY skipped the
    // parent.
    assertNull(localOnly.getResource("java/lang/Object.class"));
  }

  @Test
  public void classesAreDefinedByTheStepThatFindsThem() throws Exception
  {
    File dir = tmp.newFolder();
    // The file's path matches Probe's package, so the folder can serve the class under its full
    // name.
    File classFile = new File(dir, "oracle/classloader/Probe.class");
    classFile.getParentFile().mkdirs();
    InputStream in = Probe.class.getResourceAsStream("Probe.class");
    FileOutputStream out = new FileOutputStream(classFile);
    out.write(in.readAllBytes());
    out.close();
    in.close();

    ClassLoader system = ClassLoader.getSystemClassLoader();
    // The system loader holds Probe too: Standard asks it first, Local-First defines its own.
    PolicyClassLoader standard =
      loader("cl.standard", system, null, ConfigurationPolicy.MAIN, SearchPolicy.STANDARD, dir);
    PolicyClassLoader localFirst =
      loader("cl.localFirst", system, null, ConfigurationPolicy.MAIN, SearchPolicy.LOCAL_FIRST, dir);
    // Getting the same Class as Probe.class shows that Standard took the system loader's copy.
    assertSame(Probe.class, standard.loadClass("oracle.classloader.Probe"));
    Class own = localFirst.loadClass("oracle.classloader.Probe");
    // A Local-First loader defines its own copy, which is a different Class from Probe.class.
    assertSame(localFirst, own.getClassLoader());
    // The second search finds the cached class.
    assertSame(own, localFirst.loadClass("oracle.classloader.Probe"));
    // A child asking its parent gets the parent's class.
    PolicyClassLoader child =
      loader("cl.child", localFirst, localFirst, ConfigurationPolicy.MAIN, SearchPolicy.STANDARD, null);
    // child has no code source, so it returns the exact Class object that localFirst defined.
    assertSame(own, child.loadClass("oracle.classloader.Probe"));
  }
}
