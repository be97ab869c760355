package oracle.jdeveloper.deploy.jar;

import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeployerFactory;
import oracle.jdeveloper.deploy.DeploymentConstants;
import oracle.jdeveloper.deploy.common.DynamicDeployer;
import oracle.jdevimpl.deploy.common.ModulePackager;

/**
 * Archive deployer factory.  This factory is used by the deploy
 * framework to create deployer instances of correct types depending
 * on the current deploy step.
 * <p>
 * This deployer factory creates:<br>
 * - ArchiveDeployer at DeploymentConstants.ARCHIVE_DEPLOYER<br>
 * - ModulePackager at DeploymentConstants.MODULE_PACKAGER<br>
 * - DynamicDeployer instances redirecting the default and packaging
 *   sequences to those steps<br>
 *
 * @see oracle.jdeveloper.deploy.jar.ArchiveDeployer
 * @see oracle.jdevimpl.deploy.common.ModulePackager
 * @see oracle.jdeveloper.deploy.DeploymentConstants
 *
 */

public class JarDeployerFactory implements DeployerFactory
{

  /**
   * Creates a new instance of JarDeployerFactory
   */
  public JarDeployerFactory()
  {

  }


  /**
   * Method called at deploy time to create the correct deployer
   * based on the deploySequenceId.
   * <p>
   * This method needs to create a module packager instance at the
   * ModulePackaging phase.
   */
  public Deployer newDeployer(int deploySequenceId, DeployShell shell)
  {
    // The default and packaging sequences get a DynamicDeployer that redirects to a concrete step.
    // That step id then comes back here for the real deployer.
    if (deploySequenceId == DeploymentConstants.DEFAULT_SEQUENCE)
    {
      return new DynamicDeployer(DeploymentConstants.ARCHIVE_DEPLOYER);
    }
    else if (deploySequenceId == DeploymentConstants.ARCHIVE_DEPLOYER)
    {
      return new ArchiveDeployer(deploySequenceId, shell);
    }
    else if (deploySequenceId == DeploymentConstants.MODULE_PACKAGER)
    {
      return new ModulePackager(deploySequenceId, shell);
    }
    else if (deploySequenceId == DeploymentConstants.PACKAGING_SEQUENCE)
    {
      return new DynamicDeployer(DeploymentConstants.MODULE_PACKAGER);
    }
    // Any other sequence gets null, meaning this factory supplies no deployer for it.
    return null;
  }
}
