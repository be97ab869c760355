package oracle.jdeveloper.deploy;

/**
 * Makes the deployers of one kind of profile. The deployment manager asks the factory
 * registered for a profile's class for the deployer of each step of a deployment sequence.
 */
public interface DeployerFactory
{
  /**
   * Makes the deployer for a step.
   * @param deploySequenceId the id of the sequence or step to run
   * @param shell the shell of the deployment
   * @return the deployer, or null if this factory has none for the step
   */
  public Deployer newDeployer(int deploySequenceId, DeployShell shell);
}
