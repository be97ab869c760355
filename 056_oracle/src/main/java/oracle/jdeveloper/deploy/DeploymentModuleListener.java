package oracle.jdeveloper.deploy;

import java.util.EventListener;

/**
 * Told when a deployment module is created, committed or rolled back, and when entries are
 * added to or removed from it.
 */
public interface DeploymentModuleListener extends EventListener
{
  public void moduleChanged(DeploymentModuleEvent event);
}
