package oracle.jdevimpl.audit.core;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.ResourcePaths;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Iteration;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.audit.model.DefaultModelFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The command-line audit's job: with the IDE started without a UI, the predefined "Audit Rules"
 * profile audits a Java file of a package (its folder under both the sources and the resources
 * root), whose names the source model resolves, and reports its violations
 * at their lines: an unused import, the use of a deprecated method of the file and of a
 * deprecated constructor of the JDK. "All Rules" gives classic for loops their assist, and "All
 * Metrics" measures DIT. Messages list the methods and exceptions a violation names.
 */
public class AuditTest
{
  /**
   * The violations ("rule:line") and the values ("attribute:line=value") the profile reports for
   * the text.
   */
  private static Set<String> audit(String profileName, String text) throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    Context application = application(dir);
    Project project = application.getProject();
    Workspace workspace = application.getWorkspace();
    File file = new File(dir, "src/demo/Old.java");
    write(file, text);

    Profile profile = ProfileRepository.getRepository().getProfile(profileName);
    ModelTypeFactory factory = AuditManager.getAuditManager().getDefaultModelTypeFactory();
    final Set<String> reported = new HashSet<String>();
    DefaultAuditModel model = new DefaultAuditModel(factory, profile) {
      public void valueReported(Auditor auditor, Location location, Attribute attribute, Object value) {
        super.valueReported(auditor, location, attribute, value);
        reported.add(attribute.name() + ":" + line(location) + "=" + value);
      }
    };
    Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
    auditor.setProfile(profile);
    auditor.addAuditListener(model);
    URL url = URLFactory.newFileURL(file.getPath());
    auditor.addUrl(url, project, workspace);
    auditor.run();
    // the model's timer may still be adding rows on the event thread, as without a UI the audit
    // thread also adds them itself
    EventQueue.invokeAndWait(() -> { });
    model.iterateViolations(model.getRoot(), new Iteration() {
      public boolean iteration(Object object) {
        Violation violation = (Violation)object;
        reported.add(violation.getRule().name() + ":" + line(violation.getLocation()));
        reported.add(violation.getRule().message(violation));
        return true;
      }
    });
    return reported;
  }

  /**
   * The IDE started without a UI, and a workspace holding a project at the folder (sources under
   * src), in the context the IDE gives a view while they are active.
   */
  public static Context application(File dir) throws Exception
  {
    // the product whose settings hold the profiles, as the audit's start names it
    System.setProperty("ide.product", "oracle.ide");
    if (!Ide.isRunning())
    {
      System.setProperty("ide.system.dir", new File(dir, "system").getPath());
      IdeArgs args = new IdeArgs();
      args.setCreateUI(false);
      Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    }
    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    PathsConfiguration.getInstance(project).setProjectSourcePath(
      URLPath.newURLPathFromString(new File(dir, "src").getPath()));
    // the resources at the project's folder, as a new application's project has them
    ResourcePaths.getInstance(project).getProjectResourcesPath().add(URLFactory.newDirURL(dir.getPath()));
    Workspace workspace = NodeFactory.findOrCreate(Workspace.class,
      URLFactory.newFileURL(new File(dir, "w.jws").getPath()));
    workspace.add(project, true);
    return new Context(workspace, project);
  }

  private static void write(File file, String text) throws Exception
  {
    file.getParentFile().mkdirs();
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
  }

  private static int line(Location location)
  {
    return location.getModel().getLineOffset(location.getOffset()) + 1;
  }

  @Test
  public void reportsViolationsAtTheirLines() throws Exception
  {
    Set<String> reported = audit("Audit Rules",
                 "package demo;\n" +
                 "import java.util.List;\n" +
                 "public class Old {\n" +
                 "  /** @deprecated Use run(). */ @Deprecated static void go() { }\n" +
                 "  static Integer run() { go(); return new Integer(5); }\n" +
                 "}\n");
    assertTrue(reported.toString(), reported.containsAll(Arrays.asList(
      "unused-import:2", "method-deprecated:5", "constructor-deprecated:5")));
  }

  /**
   * Classic for loops over an array and a list (its element cast) get the for-each assist, and
   * no analyzer of any rule fails on the file's statements, expressions and classes.
   */
  @Test
  public void forLoopsGetTheirAssistWithoutVisitorExceptions() throws Exception
  {
    Set<String> reported = audit("All Rules",
                 "package demo;\n" +
                 "public class Old {\n" +
                 "  int sum(int[] a, java.util.List l) {\n" +
                 "    int s = 0;\n" +
                 "    for (int i = 0; i < a.length; i++) { int v = a[i]; s += v; }\n" +
                 "    for (int i = 0; i < l.size(); i++) { String t = (String) l.get(i); s += t.length(); }\n" +
                 "    return s;\n" +
                 "  }\n" +
                 "  static class Sub extends Old { }\n" +
                 "}\n");
    assertTrue(reported.toString(), reported.containsAll(Arrays.asList("for-assist:5", "for-assist:6")));
    assertFalse(reported.toString(), reported.toString().contains("visitor-exception"));
  }

  /** DIT as its description counts: a class that extends Object directly 2, its subclass 3. */
  @Test
  public void ditCountsObjectAsOne() throws Exception
  {
    Set<String> reported = audit("All Metrics",
                 "package demo;\n" +
                 "public class Old {\n" +
                 "  static class Sub extends Old { }\n" +
                 "}\n");
    assertTrue(reported.toString(), reported.containsAll(Arrays.asList("dit:2=2", "dit:3=3")));
  }

  /**
   * An anonymous class is not asked for a toString(); a class leaves unimplemented its
   * interface's body-less methods too, and the interface itself is not reported.
   */
  @Test
  public void anonymousClassesAndInterfaceMethods() throws Exception
  {
    Set<String> reported = audit("All Rules",
                 "package demo;\n" +
                 "public class Old extends Base implements Named {\n" +
                 "  public String toString() { return \"\" + new Runnable() { public void run() { } }; }\n" +
                 "}\n" +
                 "interface Named { void step(int n); default String name() { return null; } }\n" +
                 "abstract class Base { abstract void run(int speed); }\n");
    assertTrue(reported.toString(), reported.contains("Methods not implemented: run(int), step(int)."));
    String all = reported.toString();
    assertFalse(all, all.contains("toString()") || all.contains("implemented: step"));
  }

  /** The compiler's rules list the methods left unimplemented and the exceptions left unhandled. */
  @Test
  public void messagesListTheirMethodsAndExceptions() throws Exception
  {
    Set<String> reported = audit("Compile Rules",
                 "package demo;\n" +
                 "public class Old extends Base {\n" +
                 "  void go() throws java.io.IOException, InterruptedException { }\n" +
                 "  void stop() { go(); }\n" +
                 "}\n" +
                 "abstract class Base { abstract void run(int speed); abstract String walk(); }\n");
    assertTrue(reported.toString(), reported.containsAll(Arrays.asList(
      "Methods not implemented: run(int), walk().", "Exceptions not handled: java.io.IOException, java.lang.InterruptedException.",
      "Secondary top-level type 'Base' should move to file or into primary class")));
  }

  /**
   * Run > Audit is offered for a file of the active application's project, not for a file
   * opened from outside it (its context holds the same project and workspace).
   */
  @Test
  public void auditIsOfferedForFilesOfTheProjectOnly() throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    Context application = application(dir);
    File inside = new File(dir, "src/demo/Old.java");
    File outside = new File(Files.createTempDirectory("outside").toFile(), "Other.java");
    write(inside, "package demo;\npublic class Old { }\n");
    write(outside, "public class Other { }\n");
    IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("audit"), null, "Audit");
    AuditController controller = AuditController.createController(action);
    for (File file : new File[] { inside, outside })
    {
      application.setNode(NodeFactory.findOrCreate(URLFactory.newFileURL(file.getPath())));
      controller.update(action, application);
      assertEquals(file.getName(), file == inside, action.isEnabled());
    }
  }

  /**
   * A model audited again, with the columns of another profile, holds the values of its new
   * columns: after the rules, the metrics of the same file give its method a complexity of 1.
   */
  @Test
  public void aModelAuditedAgainHoldsTheValuesOfItsNewColumns() throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    Context application = application(dir);
    File file = new File(dir, "src/demo/Old.java");
    write(file, "package demo;\npublic class Old {\n  int one() { return 1; }\n}\n");
    ModelTypeFactory factory = AuditManager.getAuditManager().getDefaultModelTypeFactory();
    DefaultAuditModel model =
      new DefaultAuditModel(factory, ProfileRepository.getRepository().getProfile("Audit Rules"));
    for (String name : new String[] { "Audit Rules", "All Metrics" })
    {
      Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
      auditor.setProfile(ProfileRepository.getRepository().getProfile(name));
      auditor.addAuditListener(model);
      auditor.addUrl(URLFactory.newFileURL(file.getPath()), application.getProject(),
                     application.getWorkspace());
      auditor.run();
      EventQueue.invokeAndWait(() -> { });
    }
    int vg = -1;
    for (int i = 0; i < model.getColumnCount(); i++)
    {
      if ("vg".equals(model.getColumn(i).name()))
        vg = i;
    }
    Set<Object> values = new HashSet<Object>();
    collectValues(model, model.getRoot(), vg, values);
    assertTrue(values.toString(), values.contains(1));
  }

  private static void collectValues(DefaultAuditModel model, Object row, int index, Set<Object> values)
  {
    values.add(model.getValue(row, index));
    for (Object child : model.getChildren(row))
      collectValues(model, child, index, values);
  }

  /** An audit cancelled as it starts tells its listeners once that it stopped, cancelled. */
  @Test
  public void anAuditCancelledAsItStartsStopsOnce() throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    Context application = application(dir);
    File file = new File(dir, "src/demo/Old.java");
    write(file, "package demo;\npublic class Old { }\n");
    ModelTypeFactory factory = AuditManager.getAuditManager().getDefaultModelTypeFactory();
    Profile profile = ProfileRepository.getRepository().getProfile("Audit Rules");
    final Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
    final List<Boolean> stops = new ArrayList<Boolean>();
    DefaultAuditModel model = new DefaultAuditModel(factory, profile) {
      public void auditStarted(Auditor source, Attribute[] attributes) {
        super.auditStarted(source, attributes);
        auditor.cancel();
      }
      public void auditStopped(Auditor source, boolean cancelled) {
        super.auditStopped(source, cancelled);
        stops.add(cancelled);
      }
    };
    auditor.setProfile(profile);
    auditor.addAuditListener(model);
    auditor.addUrl(URLFactory.newFileURL(file.getPath()), application.getProject(),
                   application.getWorkspace());
    auditor.run();
    assertEquals(Arrays.asList(Boolean.TRUE), stops);
  }

  /**
   * A package folder as the navigator selects it (the package under the project's source root)
   * gives the package's directory under that root, not the same folder under the resources root
   * at the project's folder.
   */
  @Test
  public void packageFolderGivesItsDirectoryUnderItsRoot() throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    Context application = application(dir);
    write(new File(dir, "src/demo/Old.java"), "package demo;\npublic class Old { }\n");
    DefaultModelFactory factory = new DefaultModelFactory(
      AuditManager.getAuditManager().getDefaultModelTypeFactory(), new HashMap());
    RelativeDirectoryContextFolder folder = new RelativeDirectoryContextFolder(
      new URLPath(URLFactory.newDirURL(new File(dir, "src").getPath())), "demo");
    List<String> paths = new ArrayList<String>();
    for (ModelAdapter model : factory.getModelAdapters(folder, null, application.getProject(),
                                                       application.getWorkspace()))
      paths.add(model.getDirectory().getRelativePath());
    assertEquals("[demo]", paths.toString());
  }

  /**
   * A nested package's folder, reached from its source root, keeps its whole path below the root
   * and is shown with its whole package name.
   */
  @Test
  public void nestedPackageFolderKeepsItsPathBelowTheRoot() throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    Context application = application(dir);
    write(new File(dir, "src/demo/sub/Old.java"), "package demo.sub;\npublic class Old { }\n");
    DefaultModelFactory factory = new DefaultModelFactory(
      AuditManager.getAuditManager().getDefaultModelTypeFactory(), new HashMap());
    ContentSetDirectory directory = null;
    for (ContentSetDirectory root : factory.getContentSetCache(application.getProject(),
           application.getWorkspace()).getContentSetDirectories(
           URLFactory.newDirURL(new File(dir, "src").getPath())))
      if (root.getRelativePath().equals(""))
        directory = root;
    directory = (ContentSetDirectory)directory.getChildren().next();
    directory = (ContentSetDirectory)directory.getChildren().next();
    assertEquals("demo/sub", directory.getRelativePath());
    assertEquals("demo.sub", directory.getShortLabel());
  }

  /**
   * A loop whose element is read at a fixed index rather than the loop index gets no for-each
   * assist, as the enhanced for would visit other elements.
   */
  @Test
  public void forLoopsReadingAnotherIndexGetNoAssist() throws Exception
  {
    Set<String> reported = audit("All Rules",
                 "package demo;\n" +
                 "public class Old {\n" +
                 "  int sum(int[] a) {\n" +
                 "    int s = 0;\n" +
                 "    for (int i = 0; i < a.length; i++) { int v = a[0]; s += v; }\n" +
                 "    return s;\n" +
                 "  }\n" +
                 "}\n");
    assertFalse(reported.toString(), reported.contains("for-assist:5"));
  }

  /**
   * An unused private helper of a Serializable class is reported; its unused serialization method
   * is not.
   */
  @Test
  public void unusedHelperOfSerializableClassIsReported() throws Exception
  {
    Set<String> reported = audit("Audit Rules",
                 "package demo;\n" +
                 "public class Old implements java.io.Serializable {\n" +
                 "  private void helper() { }\n" +
                 "  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException { }\n" +
                 "}\n");
    assertTrue(reported.toString(), reported.contains("unused-method:3"));
    assertFalse(reported.toString(), reported.contains("unused-method:4"));
  }

  /** A method whose modifiers are written static before public is reported; one in order is not. */
  @Test
  public void modifiersOutOfOrderAreReported() throws Exception
  {
    Set<String> reported = audit("Audit Rules",
                 "package demo;\n" +
                 "public class Old {\n" +
                 "  @Deprecated static public void go() { }\n" +
                 "  public static void run() { go(); }\n" +
                 "}\n");
    assertTrue(reported.toString(), reported.contains("unconventional-method-modifier-order:3"));
    assertFalse(reported.toString(), reported.contains("unconventional-method-modifier-order:4"));
  }
}
