package oracle.ide.boot;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher reads META-INF/ide-boot.xml (the test's own), builds its loaders and invokes the
 * main class it names through the main loader.
 */
public class IdeLauncherTest
{
  @Test
  public void launcherInvokesMainClassThroughConfiguredLoader() throws Exception
  {
    new IdeLauncher().launchImpl(new String[] {"-first", "second"});

    PolicyClassLoader main = ClassLoaderQuery.getMainLoader();
    assertEquals("main:0", main.getUniqueName());
    assertEquals("main:0", System.getProperty("recording.main.loader"));
    assertEquals("main:0", System.getProperty("recording.main.context"));
    assertEquals("-first second", System.getProperty("recording.main.args"));
    // The launcher leaves the main loader shared and open, so the IDE can still add to it.
    assertTrue(main.isSharedLoader());
    assertFalse(main.isCommitted());
    assertEquals("api:0", main.parent().getUniqueName());
  }
}
