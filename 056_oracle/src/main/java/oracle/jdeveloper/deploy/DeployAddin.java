package oracle.jdeveloper.deploy;

/**
 * A deployment add-in: its startup runs once the IDE's add-ins are loaded,
 * to register its profile types, deployer factories and listeners.
 */
public interface DeployAddin
{
  public void startup();
}
