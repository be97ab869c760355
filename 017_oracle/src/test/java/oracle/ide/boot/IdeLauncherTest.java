package oracle.ide.boot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.PolicyClassLoader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher reads META-INF/ide-boot.xml (the test's own), builds its loaders and invokes the
 * main class it names through the main loader; the jars of the user's extensions folder, where
 * Check for Updates installs, are on the main loader too.
 */
public class IdeLauncherTest
{
  @Test
  public void launcherInvokesMainClassThroughConfiguredLoader() throws Exception
  {
    File user = new File("target/launcher-user");
    new File(user, "extensions").mkdirs();
    ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(user, "extensions/update.jar")));
    jar.putNextEntry(new ZipEntry("META-INF/extension.xml"));
    jar.write("<extension id='acme.update'/>".getBytes("UTF-8"));
    jar.close();
    System.setProperty("ide.user.dir", user.getAbsolutePath());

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
    assertNotNull(main.getResource("META-INF/extension.xml"));
  }
}
