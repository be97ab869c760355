package oracle.jdevimpl.deploy.fwk;

import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.common.AbstractDeployer;

/**
 * A deployer implementation that delegates prepare, deploy,
 * finish, and cancel calls to a wrapped Deployer instance,
 * so that the wrapped deployer is called like any other
 * deployer and is given a deploy sequence id as well.
 */
public final class WrappedDeployer extends AbstractDeployer{          

    /**
     * The wrapped deployer must not be null. It is not checked here, and every Impl method calls
     * it directly.
     */
    private Deployer   deployer_;
    
    /**
     * Constructor - creates a deployer with the specified deploy
     * sequence id that wraps the specified deployer, meaning that
     * all calls to this class's prepare, deploy, finish and cancel
     * methods are called directly on the passed in Deployer.
     * @param deploySequenceId the deploy sequence id.
     * @param deployer the Deployer to wrap.
     */    
    public WrappedDeployer(int deploySequenceId, Deployer deployer)
    {   
        super(deploySequenceId);
        deployer_ = deployer;
    }
                
    /**
     * Invoke prepare() on the wrapped deployer.
     * @param deploySequenceId the deploy sequence id.
     * @param shell The DeployShell instance which may break down
     * into context and environment.
     * @throws DeployException on errors.
     */
    @Override
    protected void prepareImpl(int deploySequenceId, DeployShell shell) throws DeployException{    
        // The sequence id passed in here is forwarded unchanged, not the one given to the
        // constructor.
        deployer_.prepare(deploySequenceId,shell);
    }
        
     /**
      * Invoke deploy() on the wrapped deployer.
      * @param deploySequenceId the deploy sequence id.
      * @param shell The DeployShell instance which may break down
      * into context and environment.
      * @throws DeployException on errors.
     */
    @Override
    protected void deployImpl(int deploySequenceId, DeployShell shell) throws DeployException{                
        deployer_.deploy(deploySequenceId,shell);        
    }    
    
     /**
      * Invoke finish() on the wrapped deployer.
      * @param deploySequenceId the deploy sequence id.
      * @param shell The DeployShell instance which may break down
      * into context and environment.
     */
    @Override
    protected void finishImpl(int deploySequenceId, DeployShell shell) {                
        // Like cancel, this declares no checked exception, so wrapped failures here can only be
        // unchecked.
        deployer_.finish(deploySequenceId,shell);
    }

    /**
     * Invoke cancel() on the wrapped deployer.
     * @param deploySequenceId the deploy sequence id.
     * @param shell The DeployShell instance which may break down
     * into context and environment.
     */
    @Override
    protected void cancelImpl(int deploySequenceId, DeployShell shell) {        
        deployer_.cancel(deploySequenceId,shell);
    }
    
    /**
     * Returns the wrapped deployer.
     * @return The wrapped deployer passed into the constructor.
     */
    public Deployer getDeployer() {
        return deployer_;
    }
    
}
