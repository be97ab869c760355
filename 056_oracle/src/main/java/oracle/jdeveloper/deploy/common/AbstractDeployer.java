/*
 * Runs each deployment phase (prepare, deploy, finish, cancel) as a fixed three-step sequence:
 * tell listeners the phase is about to start, run the subclass hook, then tell them it completed.
 * Subclasses must supply deployImpl, and the other hooks do nothing by default. Listener support
 * is fetched once at construction from the deployment manager. One event object per deployer is
 * created lazily and refilled with the current sequence ids and shell before each notification.
 */
package oracle.jdeveloper.deploy.common;

import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeploymentManager;
import oracle.jdevimpl.deploy.fwk.ListenerSupport;
import oracle.jdevimpl.deploy.fwk.WrappedDeployer;

public abstract class AbstractDeployer
  implements Deployer
{
  private DeployEvent deployEvent_;
  /**
   * Sequence id this deployer answers to; canDeploy matches it exactly, so a deployer built with 5
   * handles only request 5.
   */
  private int sequenceId_;
  private ListenerSupport listenerSupport_;

  public AbstractDeployer(int deploymentSequenceId)
  {
    init();
    sequenceId_ = deploymentSequenceId;
  }

  public int getSequenceId()
  {
    return sequenceId_;
  }

  public boolean canDeploy(int deploySequenceId)
  {
    return sequenceId_ == deploySequenceId;
  }

  public void prepare(int deploySequenceId,
                      DeployShell shell) throws DeployException
  {
    DeployEvent deployEvent = createEvent(deploySequenceId, 
                                          getSequenceId(), shell);
    // If prepareImpl throws, the exception propagates and firePrepared is skipped, so listeners
    // get a will-prepare with no matching prepared notification; deploy behaves the same way.
    listenerSupport_.fireWillPrepare(deployEvent);
    prepareImpl(deploySequenceId, shell); 
    listenerSupport_.firePrepared(deployEvent);
  }

  public void deploy(int deploySequenceId,
                     DeployShell shell) throws DeployException
  {
    DeployEvent deployEvent = createEvent(deploySequenceId, 
                                          getSequenceId(), shell);
    listenerSupport_.fireWillDeploy(deployEvent);
    deployImpl(deploySequenceId, shell); 
    listenerSupport_.fireDeployed(deployEvent);
  }

  public void finish(int deploySequenceId,
                     DeployShell shell)
  {
    DeployEvent deployEvent = createEvent(deploySequenceId, 
                                          getSequenceId(), shell);
    listenerSupport_.fireWillFinish(deployEvent);
    finishImpl(deploySequenceId, shell); 
    listenerSupport_.fireFinished(deployEvent);
  }

  public void cancel(int deploySequenceId,
                     DeployShell shell)
  {
    DeployEvent deployEvent = createEvent(deploySequenceId, 
                                          getSequenceId(), shell);
    
    listenerSupport_.fireWillCancel(deployEvent);
    cancelImpl(deploySequenceId, shell); 
    listenerSupport_.fireCancelled(deployEvent);
  }
  
  protected void prepareImpl(int deploySequenceId,
                             DeployShell shell) throws DeployException
  {
    // Empty by default; override when a deployer needs work before deploy.
    ;
  }
  
  protected abstract void deployImpl(int deploySequenceId,
                                     DeployShell shell) 
                                     throws DeployException;
  
  protected void finishImpl(int deploySequenceId,
                             DeployShell shell) 
  {
    ;
  }
  
  protected void cancelImpl(int deploySequenceId,
                           DeployShell shell) 
  {
    ;
  }
  
  private void init()
  {
    deployEvent_   = null;
    listenerSupport_ = 
      DeploymentManager.getImpl().getProfileListenerSupport();
  }
  
  /**
   * Synchronized because the single cached event is shared: it is built on first use, and after
   * that only its sequences and shell are overwritten. Every phase of this deployer therefore
   * hands listeners the same instance, holding the latest values.
   */
  private synchronized DeployEvent createEvent(int originalSequence, 
                                               int currentSequence,
                                               DeployShell shell)
  {
    if (deployEvent_ == null) {
      // The zero and null placeholders are replaced just below; only the deployer argument stays
      // fixed for the event's lifetime.
      deployEvent_ = DeployEvent.create(0,
                                        0,
                                        null,
                                        unwrap(this));
    }
    
    deployEvent_.setOriginalSequence(originalSequence);
    deployEvent_.setCurrentSequence(currentSequence);
    deployEvent_.setShell(shell);
    return deployEvent_;
  }

  private static Deployer unwrap(Deployer deployer)
  {
    // Follows nested WrappedDeployer layers recursively, so a deployer wrapped twice still yields
    // the innermost one.
    if (deployer instanceof WrappedDeployer) {
      return unwrap(((WrappedDeployer)deployer).getDeployer());
    } else {
      return deployer;
    }
  }
}
