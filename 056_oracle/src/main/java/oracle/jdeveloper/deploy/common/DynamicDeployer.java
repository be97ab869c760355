package oracle.jdeveloper.deploy.common;

import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;

/**
 * Stands for the deployer that the profile's factory makes for another sequence: a factory
 * returns one to redirect a sequence to a concrete step. The deployment manager replaces it by
 * that deployer before anything runs.
 */
public class DynamicDeployer extends AbstractDeployer
{
  /**
   * @param deploySequenceId the sequence whose deployer this one stands for
   */
  public DynamicDeployer(int deploySequenceId)
  {
    super(deploySequenceId);
  }

  /**
   * Only reached when the deployment manager did not replace this deployer.
   */
  protected void deployImpl(int deploySequenceId, DeployShell shell)
    throws DeployException
  {
    throw new DeployException("No deployer was resolved for deployment sequence " + // NOI18N
                              getSequenceId());
  }
}
