package oracle.jdevimpl.deploy;

import oracle.jdeveloper.deploy.DeployException;

/**
 * Runs a deployer on a background thread, so the caller (usually the event
 * thread) does not wait for it. A failure is written to the shell's log.
 */
public class AsyncDeployer implements Deployer {
  private final Deployer _deployer;

  public AsyncDeployer(Deployer deployer) {
    if (deployer == null)
      throw new IllegalArgumentException();
    _deployer = deployer;
  }

  public void deploy(final DeployShell dsh) {
    Thread thread = new Thread("Deployment") {
      public void run() {
        try {
          _deployer.deploy(dsh);
        } catch (DeployException e) {
          e.printCause(dsh.getLog());
        } finally {
          dsh.getLog().flush();
        }
      }
    };
    thread.start();
  }
}
