package oracle.jdevimpl.audit.core;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Iteration;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.model.PathsConfiguration;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The command-line audit's job: with the IDE started without a UI, the predefined "Audit Rules"
 * profile audits a Java file, whose names the source model resolves, and reports its violations
 * at their lines: an unused import, the use of a deprecated method of the file and of a
 * deprecated constructor of the JDK.
 */
public class AuditTest
{
  @Test
  public void reportsViolationsAtTheirLines() throws Exception
  {
    File dir = Files.createTempDirectory("audit").toFile();
    // the product whose settings hold the profiles, as the audit's start names it
    System.setProperty("ide.product", "oracle.ide");
    if (!Ide.isRunning())
    {
      System.setProperty("ide.system.dir", new File(dir, "system").getPath());
      IdeArgs args = new IdeArgs();
      args.setCreateUI(false);
      Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    }
    File file = new File(dir, "src/demo/Old.java");
    file.getParentFile().mkdirs();
    FileWriter writer = new FileWriter(file);
    writer.write("package demo;\n" +
                 "import java.util.List;\n" +
                 "public class Old {\n" +
                 "  /** @deprecated Use run(). */ @Deprecated static void go() { }\n" +
                 "  static Integer run() { go(); return new Integer(5); }\n" +
                 "}\n");
    writer.close();

    Project project = (Project)NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    PathsConfiguration.getInstance(project).setProjectSourcePath(
      URLPath.newURLPathFromString(new File(dir, "src").getPath()));
    Workspace workspace = (Workspace)NodeFactory.findOrCreate(Workspace.class,
      URLFactory.newFileURL(new File(dir, "w.jws").getPath()));
    workspace.add(project, true);

    Profile profile = ProfileRepository.getRepository().getProfile("Audit Rules");
    ModelTypeFactory factory = AuditManager.getAuditManager().getDefaultModelTypeFactory();
    DefaultAuditModel model = new DefaultAuditModel(factory, profile);
    Auditor auditor = AuditManager.getAuditManager().createAuditor(factory);
    auditor.setProfile(profile);
    auditor.addAuditListener(model);
    URL url = URLFactory.newFileURL(file.getPath());
    auditor.addUrl(url, project, workspace);
    auditor.run();

    final Set<String> reported = new HashSet<String>();
    model.iterateViolations(model.getRoot(), new Iteration() {
      public boolean iteration(Object object) {
        Location location = ((Violation)object).getLocation();
        reported.add(((Violation)object).getRule().name() + ":" +
                     (location.getModel().getLineOffset(location.getOffset()) + 1));
        return true;
      }
    });
    assertTrue(reported.toString(), reported.containsAll(Arrays.asList(
      "unused-import:2", "method-deprecated:5", "constructor-deprecated:5")));
  }
}
