package oracle.jdeveloper.deploy;

/**
 * Decides which deploy events a registered deployer listener gets.
 */
public interface ListenerCondition
{
  public boolean shouldFire(DeployEvent event);
}
