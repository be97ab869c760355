package oracle.jdevimpl.deploy;

import oracle.jdeveloper.deploy.DeployException;
import oracle.jdevimpl.deploy.res.LogArb;

/**
 * Runs its deployers one after the other with the same shell. A null
 * deployer is skipped with a warning; the first failure stops the batch.
 */
public class BatchDeployer implements Deployer {
  private final Deployer[] _deployers;

  public BatchDeployer(Deployer[] deployers) {
    _deployers = deployers;
  }

  public void deploy(DeployShell dsh) throws DeployException {
    for (int i = 0; i < _deployers.length; i++) {
      if (_deployers[i] == null)
        dsh.getLog().println(LogArb.format(LogArb.WARNING_SKIPPING_NULL_DEPLOYER_IN_BATCH, Integer.toString(i)));
      else
        _deployers[i].deploy(dsh);
    }
  }
}
