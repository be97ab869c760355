/*
 * Checks that BuildSystemFacade counts a deployment that fails as a build error. A headless IDE is
 * started as in the other deploy tests. The project has an empty source folder and no classes, so
 * its JAR profile has nothing to deploy. The profile is wrapped in an XMLDataNode for an
 * app.deploy file and handed with the project to BuildSystemFacade, whose deploy writes its log
 * into a StringWriter. The IDE log's error count is read before and after.
 */
package oracle.jdevimpl.deploy;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.config.ClientSetting;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.XMLDataNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A profile that the build deploys and that fails to deploy counts as an error of the build.
 */
public class BuildSystemFacadeTest
{
  @Test
  public void failedDeploymentIsABuildError() throws Exception
  {
    File dir = Files.createTempDirectory("bsf").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    IdeArgs args = new IdeArgs();
    args.setCreateUI(false);
    Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    ClientSetting.findOrCreate("oracle.jdeveloper").putData("deployment-options",
                                                            new DeploymentOptions());
    // A project with no sources and no classes: its JAR profile has nothing to deploy.
    new File(dir, "src").mkdirs();
    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    PathsConfiguration.getInstance(project).setProjectSourcePath(
      URLPath.newURLPathFromString(new File(dir, "src").getPath()));
    JavaProject.getInstance(project).setOutputDirectory(
      URLFactory.newDirURL(new File(dir, "classes").getPath()));
    ArchiveProfile profile =
      (ArchiveProfile)new ArchiveProfileDt().newProfileInstance(project, "app");
    XMLDataNode profileNode =
      new XMLDataNode(URLFactory.newFileURL(new File(dir, "app.deploy").getPath()));
    profileNode.setData(profile, false);

    StringWriter log = new StringWriter();
    // ideLog is reached statically and may already hold errors from other code in the JVM, so the
    // count is compared before and after rather than against a fixed number.
    int errors = UnifiedBuildSystem.ideLog.nerrors();
    new BuildSystemFacade(project, profileNode).deploy(false, new PrintWriter(log));

    // Exactly one new error is expected; the deploy's log text is the assertion message, so a
    // failure shows what the deploy printed.
    assertEquals(log.toString(), errors + 1, UnifiedBuildSystem.ideLog.nerrors());
    // No jar may be left behind when the deployment fails.
    assertFalse(new File(dir, "deploy/app.jar").exists());
  }
}
