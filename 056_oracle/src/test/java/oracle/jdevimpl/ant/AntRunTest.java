package oracle.jdevimpl.ant;

import java.io.File;
import java.nio.file.Files;

import oracle.jdeveloper.ant.AntRunConfiguration;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The class path Ant runs with from the IDE: the jars of the Ant home's lib (-Dant.home) and the
 * IDE's own classes Ant reports to.
 */
public class AntRunTest
{
  @Test
  public void antRunsWithTheJarsOfItsHome() throws Exception
  {
    File home = Files.createTempDirectory("ant").toFile();
    File jar = new File(home, "lib/ant.jar");
    jar.getParentFile().mkdirs();
    jar.createNewFile();
    System.setProperty("ant.home", home.getPath());
    String path = new AntRunConfiguration().getAntClassPath(null).toString();
    assertTrue(path, path.contains(jar.getPath()));
    assertTrue(path, path.contains(new File(AntRunConfiguration.class.getProtectionDomain()
      .getCodeSource().getLocation().toURI()).getPath()));
  }
}
