package oracle.jdevimpl.deploy;

import java.io.PrintWriter;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.common.Interdependency;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.res.DeployArb;

/**
 * Lets the build system deploy a project's deployment profile once the build has compiled the
 * project; the deployers then leave the compiling to the build.
 */
public class BuildSystemFacade {

  public BuildSystemFacade(Project project, Node profile) {
    _project = project;
    _profile = profile;
  }

  /**
   * @return the profiles the project and the profile depend on
   */
  public ProfileDep[] getProfileDependencies() {
    Object data = _profile.getData();
    return DeployUtil.getProfileDeps(_project,
        data instanceof Interdependency ? (Interdependency)data : null);
  }

  /**
   * Deploys the profile, as an application assembly or with its default deployer, writing to
   * the log.
   */
  public void deploy(boolean isAssembly, PrintWriter log) {
    DeployShell dsh = new DeployShell(DeployShell.DEFAULT_FACTORY, log);
    dsh.put("usingBuildSystemFacade", Boolean.TRUE);
    Deployer deployer = dsh.getFactory().newDeployer(
        isAssembly ? "assembly-sequence" : "default-deployer", _project, _profile);
    try {
      deployer.deploy(dsh);
    } catch (DeployException ex) {
      ex.printCause(log);
      // Counted as a build error, so the build and the profiles that depend on this one see
      // that the deployment failed.
      UnifiedBuildSystem.ideLog.error(null, 0, 0, 0,
          DeployArb.getString(DeployArb.MSG_DEPLOYMENT_INCOMPLETE));
    }
  }

  private final Project _project;
  private final Node _profile;
}
