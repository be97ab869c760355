package oracle.jdeveloper.deploy.common;

import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;

/**
 * The <code>BatchDeployer</code> class is a helper class that can 
 * group more than one deploy operations that need to be executed 
 * together. Two examples are:
 * <ul>
 * <li> All deployers in a group share output from another deployer
 *      in the group.
 * </li>
 * <li> All deployers in a group have to be prepared and executed together.
 * 
 * </li>
 * </ul>
 * This deployer assumes that the user will not skip a deployment 
 * sequence for the deployers that make up this deployer.
 */
public final class BatchDeployer extends AbstractDeployer 
{
  /**
   * Both arrays have the same length, and index i in each refers to the same child.
   */
  private final Deployer[] deployers_;
  private final boolean[]  deployerPrepared_;
  
  public BatchDeployer(int deploySequenceId,
                       int[] deploySequenceIds)
  {
    super(deploySequenceId);
    Assert.check(deploySequenceIds != null,
                 "Illegal argument: Parameter deployers canot be null");
    deployers_ = new Deployer[deploySequenceIds.length];
        for (int i = 0; i < deploySequenceIds.length; i++) {
          int id = deploySequenceIds[i];
          // Each child id must differ from the batch's own id.
          Assert.check(id != deploySequenceId,
                       "BatchDeployer Id cannot be same as its children.");
          // Every child is a DynamicDeployer built from its id. getDeployers returns this array
          // itself.
          deployers_[i] = new DynamicDeployer(deploySequenceIds[i]);
        }
    deployerPrepared_ = new boolean[deployers_.length];
  }

  public Deployer[] getDeployers()
  {
    return deployers_;
  }
  
  public void prepareImpl(int deploySequenceId, DeployShell shell)
    throws DeployException
  {
    for (int i = 0; i < deployers_.length; i++) {
      // The flag is set before the child's prepare runs, so a child whose prepare throws still
      // gets finish or cancel. Children after it stay unflagged and are skipped.
      deployerPrepared_[i] = true;
      deployers_[i].prepare(deploySequenceId, shell);
    }
  }
  
  public void deployImpl(int deploySequenceId, DeployShell shell)
    throws DeployException
  {
    for (int i = 0; i < deployers_.length; i++) {
        deployers_[i].deploy(deploySequenceId, shell);
    }
  }

  public void finishImpl(int deploySequenceId, DeployShell shell)
  {
    for (int i = 0; i < deployers_.length; i++) {
      if (deployerPrepared_[i]) {
        deployers_[i].finish(deploySequenceId, shell);
      }
    }
  }

  public void cancelImpl(int deploySequenceId, DeployShell shell)
  {
   // Children are cancelled in reverse order of preparation.
   for (int i = deployers_.length - 1; i >= 0; i--) {
               if (deployerPrepared_[i]) {
                 deployers_[i].cancel(deploySequenceId, shell);
               }
             }
  }

  /**
   * True if the id matches the batch itself or any one child.
   */
  public boolean canDeploy(int deploySequenceId)
  {
    boolean ret = super.canDeploy(deploySequenceId);
    if (!ret) {
      for (int i = 0; i < deployers_.length; i++) {
        ret = deployers_[i].canDeploy(deploySequenceId);
        if (ret) {
          return ret;
        }
      }
    } 

    return ret;
  }
}
