package oracle.jdeveloper.deploy;

import oracle.jdeveloper.deploy.common.DynamicDeployer;
import oracle.jdevimpl.deploy.common.ModulePackager;

/**
 * The deployer factory of every profile type: packaging a profile runs the
 * module packager, which packages the profile and the profiles it depends
 * on. Factories of the profile subtypes supply the other steps.
 */
public class ProfileDeployerFactory implements DeployerFactory
{
  public ProfileDeployerFactory()
  {
  }

  public Deployer newDeployer(int deploySequenceId, DeployShell shell)
  {
    if (deploySequenceId == DeploymentConstants.PACKAGING_SEQUENCE)
    {
      return new DynamicDeployer(DeploymentConstants.MODULE_PACKAGER);
    }
    else if (deploySequenceId == DeploymentConstants.MODULE_PACKAGER)
    {
      return new ModulePackager(deploySequenceId, shell);
    }
    return null;
  }
}
