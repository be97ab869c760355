package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.DeployException;

/**
 * A Deployer wrapper class that allows customization of deployers in
 * various ways.
 *
 * Instances are returned by a DeployerWrapperFactory, which wraps the
 * deployer passed into its newDeployer() call.
 */
public class DeployerWrapperBase implements Deployer {
  private Deployer _deployer;
  private String _id;
  private Project _project;
  private Node _profileNode;

  public DeployerWrapperBase(Deployer deployer, String id,
                             Project project, Node profileNode) {
    _deployer = deployer;
    setProject(project);
    _id = id;
    setProfileNode(profileNode);
  }

  /**
   * Order is preDeploy, wrapped deploy, postDeploy. If the wrapped deploy throws, postDeploy and
   * endTiming are skipped.
   */
  public void deploy(DeployShell dsh) throws DeployException {
    Assert.startTiming(
      getClass() + ".deploy", 
        "Wrapper for " + _deployer.getClass().getName(), false);

    // Before deploying, do any preDeploy steps
    preDeploy(dsh);

    // Call the wrapped Deployer's deploy method
    _deployer.deploy(dsh);

    // After successfully deploying. do any post deploy steps
    postDeploy(dsh);

    Assert.endTiming(
      getClass() + ".deploy",
        "Wrapper for " + _deployer.getClass().getName(), null, false);
  }

  /**
   * Hooks do nothing by default; subclasses override them to customize deployment.
   */
  protected void preDeploy(DeployShell dsh) {
  }

  protected void postDeploy(DeployShell dsh) {
  }

  protected Project getProject() {
    return _project;
  }

  protected void setProject(Project project) {
    _project = project;
  }

  protected Node getProfileNode() {
    return _profileNode;
  }

  protected void setProfileNode(Node profileNode) {
    _profileNode = profileNode;
  }
}
