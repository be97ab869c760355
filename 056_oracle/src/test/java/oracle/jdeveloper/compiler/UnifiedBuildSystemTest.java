package oracle.jdeveloper.compiler;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.ide.view.View;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The command-line build's job: with the IDE started without a UI, the build system compiles a
 * project's Java source into the project's output directory.
 */
public class UnifiedBuildSystemTest
{
  private static File s_dir;

  @Test
  public void buildsProjectSourcesWithoutUI() throws Exception
  {
    File dir = startIde();
    File src = new File(dir, "src/demo");
    src.mkdirs();
    File good = new File(src, "Good.java");
    write(good, "package demo; public class Good { int f() { return 1; } }");

    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    PathsConfiguration.getInstance(project).setProjectSourcePath(
      URLPath.newURLPathFromString(new File(dir, "src").getPath()));
    JavaProject.getInstance(project).setOutputDirectory(
      URLFactory.newDirURL(new File(dir, "classes").getPath()));
    Workspace workspace = NodeFactory.findOrCreate(Workspace.class,
      URLFactory.newFileURL(new File(dir, "w.jws").getPath()));
    workspace.add(project, true);

    assertEquals(0, build(workspace, project, good));
    assertTrue(new File(dir, "classes/demo/Good.class").isFile());
  }

  /**
   * A Java file opened outside any project (File > Open) is made in the default project, into
   * its output directory.
   */
  @Test
  public void makesFileOutsideProjectsIntoDefaultProjectOutput() throws Exception
  {
    File dir = startIde();
    File src = new File(dir, "loose/demo");
    src.mkdirs();
    File hello = new File(src, "Hello.java");
    write(hello, "package demo; public class Hello { public static void main(String[] a) { } }");
    JavaProject.init();

    Context context = Context.newIdeContext((View) null);
    context.setSelection(new Node[] {
      NodeFactory.findOrCreate(URLFactory.newFileURL(hello.getPath())) });
    UnifiedBuildSystem system = UnifiedBuildSystem.getInstance();
    system.init(context, false);
    system.join(0L);

    assertEquals(0, system.getLastErrorCount());
    URL out = JavaProject.getInstance(Ide.getDefaultProject()).getOutputDirectory();
    assertTrue(new File(new File(out.getPath()), "demo/Hello.class").isFile());
  }

  private static synchronized File startIde() throws Exception
  {
    if (s_dir == null)
    {
      s_dir = Files.createTempDirectory("ubs").toFile();
      System.setProperty("ide.system.dir", new File(s_dir, "system").getPath());
      IdeArgs args = new IdeArgs();
      args.setCreateUI(false);
      Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    }
    return s_dir;
  }

  /**
   * Builds the file as the build started without a UI does: with no view in front (a test run
   * before may have left an editor of another project there).
   */
  private static int build(Workspace workspace, Project project, File file) throws Exception
  {
    Context context = Context.newIdeContext((View) null);
    context.setWorkspace(workspace);
    context.setProject(project);
    URL url = URLFactory.newFileURL(file.getPath());
    context.setSelection(new Node[] { NodeFactory.findOrCreate(url) });
    UnifiedBuildSystem system = UnifiedBuildSystem.getInstance();
    system.init(context, false);
    system.join(0L);
    return system.getLastErrorCount();
  }

  private static void write(File file, String text) throws Exception
  {
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
  }

  /**
   * A resource in a source folder whose name begins with the output folder's name (classes-src
   * beside classes) is copied into the output directory like any other.
   */
  @Test
  public void copiesResourceFromFolderNamedLikeOutput() throws Exception
  {
    File dir = new File(startIde(), "prefix");
    File src = new File(dir, "classes-src/demo");
    src.mkdirs();
    File note = new File(src, "note.txt");
    write(note, "note");

    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    PathsConfiguration.getInstance(project).setProjectSourcePath(
      URLPath.newURLPathFromString(new File(dir, "classes-src").getPath()));
    JavaProject.getInstance(project).setOutputDirectory(
      URLFactory.newDirURL(new File(dir, "classes").getPath()));
    Workspace workspace = NodeFactory.findOrCreate(Workspace.class,
      URLFactory.newFileURL(new File(dir, "w.jws").getPath()));
    workspace.add(project, true);

    assertEquals(0, build(workspace, project, note));
    assertTrue(new File(dir, "classes/demo/note.txt").isFile());
  }
}
