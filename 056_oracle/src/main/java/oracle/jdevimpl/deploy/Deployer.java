package oracle.jdevimpl.deploy;

import oracle.jdeveloper.deploy.DeployException;

/**
 * One step of a deployment: it does its work with the settings, factory and
 * log of the given shell.
 */
public interface Deployer {
  public void deploy(DeployShell dsh) throws DeployException;
}
