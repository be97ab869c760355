/*
 * Deploys a JAR profile through Deployment.deploy in a headless IDE whose system dir lies in a
 * temp folder. It stores default deployment options and writes one source file. A project is then
 * built with its source path and output dir inside that folder, added to a workspace, and given
 * the profile. A context naming workspace, project, node and profile is passed to the deploy. The
 * test passes if deploy/app.jar holds demo/A.class, which the test never writes itself, so it can
 * only come from the deployment building the source.
 */
package oracle.jdevimpl.deploy;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.jar.JarFile;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.config.ClientSetting;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdeveloper.deploy.dt.DeploymentProfiles;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/**
 * A JAR deployment profile of a project, deployed as the Deploy menu deploys it, writes the jar
 * in the project's deploy folder with the project's classes.
 */
public class ArchiveDeployTest
{
  @Test
  public void deploysProjectClassesToJar() throws Exception
  {
    File dir = Files.createTempDirectory("deploy").toFile();
    // Set before startup so the IDE keeps its settings inside the temp folder.
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    IdeArgs args = new IdeArgs();
    // Without a UI the IDE runs headless, so the test needs no display.
    args.setCreateUI(false);
    Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    // The deployment options the Deploy menu's addin stores (it needs the UI).
    ClientSetting.findOrCreate("oracle.jdeveloper").putData("deployment-options",
                                                            new DeploymentOptions());
    File src = new File(dir, "src/demo");
    src.mkdirs();
    // The only file the test writes; the classes directory starts empty.
    FileWriter writer = new FileWriter(new File(src, "A.java"));
    writer.write("package demo; public class A { public int total; }");
    writer.close();

    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    PathsConfiguration.getInstance(project).setProjectSourcePath(
      URLPath.newURLPathFromString(new File(dir, "src").getPath()));
    JavaProject.getInstance(project).setOutputDirectory(
      URLFactory.newDirURL(new File(dir, "classes").getPath()));
    Workspace workspace = NodeFactory.findOrCreate(Workspace.class,
      URLFactory.newFileURL(new File(dir, "w.jws").getPath()));
    workspace.add(project, true);
    // The profile is named app, the name under which the jar at deploy/app.jar is looked for
    // below.
    ArchiveProfile profile =
      (ArchiveProfile)new ArchiveProfileDt().newProfileInstance(project, "app");
    profile.setName("app");
    DeploymentProfiles.addProfile(project, profile);

    // The profile set as the element is the one deployed; workspace, project and node give it the
    // surrounding selection.
    Context context = Context.newIdeContext();
    context.setWorkspace(workspace);
    context.setProject(project);
    context.setNode(project);
    context.setElement(profile);
    DeployUtil.setProfileDataContainer(context, project);
    Deployment.deploy(context);

    // The jar is expected in the deploy folder under the project's directory.
    JarFile jar = new JarFile(new File(dir, "deploy/app.jar"));
    assertNotNull(jar.getEntry("demo/A.class"));
    jar.close();
  }
}
