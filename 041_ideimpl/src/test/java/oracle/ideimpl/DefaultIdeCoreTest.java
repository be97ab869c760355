/*
 * Starts the IDE without a window, with a fresh temporary settings directory, and checks what
 * startup does with the extension manifests on the test class path. The registry must be the
 * implementation class, and both this module's manifest and the test extension that imports it
 * must be loaded. The test extension's addin must be initialized exactly once, and its declared
 * action must take its label from the bundle. StartedAddin counts its initialize calls in a static
 * field, and Labels supplies the label text.
 */
package oracle.ideimpl;

import java.nio.file.Files;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ideimpl.extension.ExtensionManagerImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultIdeCoreTest {

  /** The addin of the test extension (src/test/resources/META-INF/extension.xml). */
  public static final class StartedAddin implements Addin {
    /**
     * Static, so the count does not depend on which instance the addin manager makes; the test
     * expects 1 after startup.
     */
    static int _initialized;

    public void initialize() {
      _initialized++;
    }
  }

  /** The test extension's bundle. */
  public static final class Labels extends java.util.ListResourceBundle {
    protected Object[][] getContents() {
      // The ampersand marks a mnemonic; the action's name is expected without it, as "Declared
      // Action".
      return new Object[][] { { "DECLARED_LABEL", "&Declared Action" } };
    }
  }

  @Test
  public void startingTheIdeReadsTheExtensionsOnTheClassPathAndInitializesTheirAddins()
    throws Exception {
    // A new temporary directory for each run, so no settings from an earlier run are read and none
    // are left behind.
    System.setProperty("ide.system.dir", Files.createTempDirectory("system").toString());
    // Passes "-noui"; unlike MainWindowImplTest, this test does no Swing work on the event thread
    // and has no display check.
    Ide.startup(new DefaultIdeCore(new IdeArgs(new String[] { "-noui" }), "oracle.ide"));

    ExtensionRegistry registry = ExtensionRegistry.getOracleRegistry();
    assertTrue(registry instanceof ExtensionManagerImpl);
    // 041's own manifest, and the test extension that imports it.
    assertTrue(registry.isLoaded("oracle.ideimpl"));
    assertTrue(registry.isLoaded("oracle.ideimpl.test"));
    assertEquals(1, StartedAddin._initialized);
    assertTrue(AddinManager.getAddinManager().getAddin(StartedAddin.class) instanceof StartedAddin);
    assertTrue(Ide.isRunning());
    // The action the test extension declares is installed, labelled from its bundle.
    assertEquals("Declared Action", IdeAction.find("DefaultIdeCoreTest.Declared").getValue("Name"));
  }
}
