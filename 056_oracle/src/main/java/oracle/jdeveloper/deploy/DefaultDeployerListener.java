/*
 * Implements every DeployerListener callback as a no-op, so a subclass overrides only the
 * callbacks it needs.
 */
package oracle.jdeveloper.deploy;

/**
 * A deployer listener that does nothing; subclasses override the callbacks they need.
 */
public class DefaultDeployerListener implements DeployerListener
{
  /**
   * Only the prepare and deploy callbacks declare DeployException; the finish and cancel ones
   * cannot throw it.
   */
  public void willPrepare(DeployEvent event) throws DeployException
  {
  }

  public void prepared(DeployEvent event) throws DeployException
  {
  }

  public void willDeploy(DeployEvent event) throws DeployException
  {
  }

  public void deployed(DeployEvent event) throws DeployException
  {
  }

  public void willFinish(DeployEvent event)
  {
  }

  public void finished(DeployEvent event)
  {
  }

  public void willCancel(DeployEvent event)
  {
  }

  public void cancelled(DeployEvent event)
  {
  }
}
