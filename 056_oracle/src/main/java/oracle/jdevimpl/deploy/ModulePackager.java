/*
 * Deployment runs in two passes over the same shell. First the DependencyGraph, built from the
 * project and profile URL, is deployed with the shell and collects errors instead of throwing
 * them. Then its projects and profiles are walked in the graph's order, and each pair gets a fresh
 * default deployer from the shell's factory.
 */
package oracle.jdevimpl.deploy;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdevimpl.deploy.res.LogArb;

/**
 * Packages a profile and the profiles it depends on: the dependency graph
 * gives the order, dependencies first, and each profile is deployed with
 * the shell factory's default deployer.
 */
public class ModulePackager implements Deployer {
  private final Project _project;
  private final URL _profileURL;

  public ModulePackager(Project project, URL profileURL) {
    _project = project;
    _profileURL = profileURL;
  }

  public void deploy(DeployShell dsh) throws DeployException {
    PrintWriter log = dsh.getLog();
    DependencyGraph graph = new DependencyGraph(_project, _profileURL);
    graph.deploy(dsh);

    // Errors met while walking the dependencies are logged with stack traces and two warnings but
    // do not stop the deployment; a null list means there were none.
    List exceptions = graph.getExceptions();
    if (exceptions != null) {
      for (Iterator iter = exceptions.iterator(); iter.hasNext(); )
        ((Exception)iter.next()).printStackTrace(log);
      log.println(LogArb.getString(LogArb.WARNING_EXCEPTIONS_TRAVERSING_PROFILE_DEPENDENCIES));
      log.println(LogArb.getString(LogArb.WARNING_ATTEMPTING_TO_CONTINUE_DEPLOYMENT_ANYWAY));
    }

    Project[] projects = graph.getProjects();
    Node[] profiles = graph.getProfiles();
    // projects is read with the same index as profiles, so profiles[i] is deployed within
    // projects[i], and projects must be at least as long as profiles.
    for (int i = 0; i < profiles.length; i++) {
      Deployer deployer =
        dsh.getFactory().newDeployer("default-deployer", projects[i], profiles[i]);
      // A factory with no default deployer, such as NullDeployerFactory, returns null; that
      // profile is skipped with a warning naming the platform, and the loop goes on to the next
      // one.
      if (deployer != null)
        deployer.deploy(dsh);
      else
        log.println(LogArb.format(LogArb.WARNING_NO_CONCRETE_DEPLOYER_FOUND, "default-deployer", dsh.getPlatformID()));
    }
  }
}
