package oracle.jdeveloper.deploy;

/**
 * Told before and after each phase of a deployer whose event its condition accepts. A listener
 * may stop the deployment by throwing from the prepare and deploy callbacks.
 */
public interface DeployerListener
{
  public void willPrepare(DeployEvent event) throws DeployException;

  public void prepared(DeployEvent event) throws DeployException;

  public void willDeploy(DeployEvent event) throws DeployException;

  public void deployed(DeployEvent event) throws DeployException;

  public void willFinish(DeployEvent event);

  public void finished(DeployEvent event);

  public void willCancel(DeployEvent event);

  public void cancelled(DeployEvent event);
}
