package oracle.jdevimpl.deploy.fwk;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import oracle.ide.net.URLFactory;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdevimpl.deploy.JarUtil;

import org.junit.Test;

/**
 * Writing a JAR onto a full disk fails the write instead of leaving a cut-short JAR behind.
 */
public class JarIOTest
{
  // /dev/full refuses every write with "No space left on device"
  private static final String FULL_DISK = "/dev/full";

  private static JarUtil archiveOfOneFile() throws Exception
  {
    File dir = Files.createTempDirectory("jario").toFile();
    Files.write(new File(dir, "data.txt").toPath(), new byte[20000]);
    JarUtil archive = JarUtil.create(false, true);
    archive.addDirectoryTrees(new URL[] { URLFactory.newDirURL(dir.getPath()) }, "");
    return archive;
  }

  @Test(expected = DeployException.class)
  public void fullDiskFailsTheWrite() throws Exception
  {
    new JarIO().write(archiveOfOneFile(), URLFactory.newFileURL(FULL_DISK), null);
  }

  @Test(expected = DeployException.class)
  public void fullDiskFailsTheDeployedJar() throws Exception
  {
    archiveOfOneFile().writeJarFile(URLFactory.newFileURL(FULL_DISK), null);
  }
}
