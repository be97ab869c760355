package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * The factory of a shell that was given none: it has no deployers and
 * supports no connection type.
 */
class NullDeployerFactory implements DeployerFactory {
  public Deployer newDeployer(String platformID, Project project, Node profileFile) {
    return null;
  }

  public boolean supportsConnectionType(String connectionType) {
    return false;
  }
}
