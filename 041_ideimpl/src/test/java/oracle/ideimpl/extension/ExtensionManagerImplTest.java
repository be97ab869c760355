/*
 * Writes extension manifests into temporary directories and loads them into a fresh
 * ExtensionManagerImpl through a class loader that finds manifests only in those directories. The
 * tests check that extensions come in dependency order and that a hook handler declared by one
 * extension reads the hooks of another. They also check which extensions count as newly installed
 * from one load to the next. Finally, they check that extensions whose dependencies are missing
 * are not loaded, and the reason reported for each. Both settings directories are temporary, so
 * install state comes only from this class's loads.
 */
package oracle.ideimpl.extension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.Extension;

import oracle.ide.ExtensionRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ExtensionManagerImplTest {
  /**
   * The namespace in which the addins hook element is both declared as a handler and used.
   */
  private static final String HOOK_NS = "http://xmlns.oracle.com/jdeveloper/1013/extension";

  @BeforeClass
  public static void keepSettingsInATemporaryDirectory() throws IOException {
    // Set once for the class, so that the second load in the first test sees what the first load
    // left there.
    System.setProperty("ide.system.dir", Files.createTempDirectory("system").toString());
    System.setProperty("ide.home.dir", Files.createTempDirectory("home").toString());
  }

  /**
   * Builds a directory, not a jar file, holding META-INF/extension.xml with the given id, version
   * 1.2, the name "Ext " + id, at most one import, and the body inserted as given.
   */
  private static File jar(String id, String dependency, String body) throws IOException {
    File dir = Files.createTempDirectory("ext").toFile();
    File meta = new File(dir, "META-INF");
    meta.mkdirs();
    Writer w = new OutputStreamWriter(new FileOutputStream(new File(meta, "extension.xml")), "UTF-8");
    try {
      w.write("<extension xmlns='http://jcp.org/jsr/198/extension-manifest' id='" + id +
              "' version='1.2'><name>Ext " + id + "</name>" +
              (dependency != null ? "<dependencies><import>" + dependency + "</import></dependencies>" : "") +
              body + "</extension>");
    } finally {
      // Closed in finally, so the file handle is released even if the write fails.
      w.close();
    }
    return dir;
  }

  private static ExtensionManagerImpl load(File[] dirs) throws IOException {
    URL[] urls = new URL[dirs.length];
    for (int i = 0; i < dirs.length; i++) {
      urls[i] = dirs[i].toURI().toURL();
    }
    ExtensionManagerImpl registry = new ExtensionManagerImpl();
    // Installed as the static registry before loading, replacing the one from any earlier load in
    // this class.
    ExtensionRegistry.setOracleRegistry(registry);
    // The parent is left out so only the manifests written here are found.
    registry.loadExtensions(new URLClassLoader(urls, null) {
      // Classes still come from the test's own loader, so handler classes such as AddinsHook
      // resolve even with a null parent.
      protected Class findClass(String name) throws ClassNotFoundException {
        return ExtensionManagerImplTest.class.getClassLoader().loadClass(name);
      }
    });
    return registry;
  }

  /**
   * Maps extensions to their ids in the collection's own order, so the tests can assert on order.
   */
  private static List ids(Collection extensions) {
    List ids = new ArrayList();
    for (Iterator i = extensions.iterator(); i.hasNext(); ) {
      ids.add(((Extension)i.next()).getID());
    }
    return ids;
  }

  @Test
  public void hookHandlersOfOneExtensionReadTheHooksOfAnotherThatImportsIt() throws Exception {
    // The hook handler is declared by one extension and used by another that depends on it.
    File user = jar("test.user", "test.core",
      "<hooks><addins xmlns='" + HOOK_NS + "'><addin headless='true'>test.SomeAddin" +
      "</addin></addins></hooks>");
    File core = jar("test.core", null,
      "<hook-handlers><hook-handler tag-name='addins' namespace='" + HOOK_NS +
      "' handler-class='" + AddinsHook.class.getName() + "'/></hook-handlers>");
    ExtensionManagerImpl registry = load(new File[] { user, core });

    // user is passed first, yet core comes first: getExtensions lists an extension after the one
    // it imports.
    assertEquals(List.of("test.core", "test.user"), ids(registry.getExtensions()));
    assertTrue(registry.isLoaded("test.user"));
    Extension ext = (Extension)registry.getExtensions().iterator().next();
    assertEquals("Ext test.core", ext.getName());
    assertEquals("1.2", ext.getVersion().toString());

    // The handler was declared in core's manifest, yet the addin it read came from user's hooks,
    // as the next assertions show.
    AddinsHook hook = (AddinsHook)registry.getHook(AddinsHook.ELEMENT);
    assertNotNull(hook);
    AddinInfo info = (AddinInfo)hook.getAddinInfos().iterator().next();
    assertEquals("test.SomeAddin", info.getClassName());
    assertEquals("test.user", info.getExtension().getID());

    // At the next start only an extension added since is newly installed.
    assertTrue(registry.isNewlyInstalled("test.core"));
    // A second load with a third extension: test.core was seen by the first load, so only
    // test.extra counts as newly installed.
    ExtensionManagerImpl next = load(new File[] { user, core, jar("test.extra", null, "") });
    assertFalse(next.isNewlyInstalled("test.core"));
    assertTrue(next.isNewlyInstalled("test.extra"));
  }

  @Test
  public void anExtensionWithAMissingDependencyIsNotLoaded() throws Exception {
    File lonely = jar("test.lonely", "test.absent", "");
    File needsLonely = jar("test.chained", "test.lonely", "");
    ExtensionManagerImpl registry = load(new File[] { lonely, needsLonely });

    // getAllExtensions includes the ones that failed, in the order given, while getExtensions is
    // empty. test.chained fails because test.lonely is not loaded, and its reason names that
    // direct import, not test.absent.
    assertEquals(List.of("test.lonely", "test.chained"), ids(registry.getAllExtensions()));
    assertTrue(registry.getExtensions().isEmpty());
    assertFalse(registry.isLoaded("test.lonely"));
    assertEquals("Missing dependencies: [test.absent]", registry.getNotLoadedReason("test.lonely"));
    assertEquals("Missing dependencies: [test.lonely]", registry.getNotLoadedReason("test.chained"));
  }
}
