package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * Factory that wraps a given Deployer in another Deployer.
 *
 * @see DeployerWrapperBase
 */
public interface DeployerWrapperFactory {
  /**
   * Returns a Deployer that wraps the given one, such as a DeployerWrapperBase subclass.
   */
  public Deployer newDeployer(Deployer deployer, String platformId,
                              Project project, Node profileNode);
}
