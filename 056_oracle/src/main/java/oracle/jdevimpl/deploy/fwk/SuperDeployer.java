package oracle.jdevimpl.deploy.fwk;

import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.common.AbstractDeployer;

/**
 * Stands for the deployer that the factory of the parent profile class makes for a sequence, so
 * a factory can hand a step on to the profile class it extends. The deployment manager replaces
 * it by that deployer before anything runs.
 */
public class SuperDeployer extends AbstractDeployer
{
    public SuperDeployer(int deploySequenceId)
    {
        super(deploySequenceId);
    }

    /**
     * Only reached when the deployment manager did not replace this deployer.
     */
    protected void deployImpl(int deploySequenceId, DeployShell shell)
        throws DeployException
    {
        throw new DeployException("No parent deployer was resolved for deployment sequence " + // NOI18N
                                  getSequenceId());
    }
}
