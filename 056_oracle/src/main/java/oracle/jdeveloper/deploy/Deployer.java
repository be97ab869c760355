package oracle.jdeveloper.deploy;

/**
 * One step of a deployment. The deployment manager runs a deployer's phases in order: prepare,
 * deploy, then finish, or cancel when a phase failed. Each phase gets the id of the deployment
 * sequence being run and the shell that carries the profile, log and settings.
 */
public interface Deployer
{
  /**
   * Tells whether this deployer runs for the given sequence.
   */
  public boolean canDeploy(int deploySequenceId);

  public void prepare(int deploySequenceId, DeployShell shell) throws DeployException;

  public void deploy(int deploySequenceId, DeployShell shell) throws DeployException;

  public void finish(int deploySequenceId, DeployShell shell);

  public void cancel(int deploySequenceId, DeployShell shell);
}
