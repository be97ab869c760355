package oracle.jdevimpl.deploy.fwk;

import java.util.ArrayList;
import java.util.List;

import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeployerFactory;

/**
 * The factory registered for a profile class, which later registrations may upgrade. The latest
 * upgrade is asked first; a step it has no deployer for goes to the factory it upgraded, and so
 * on down to the one first registered.
 */
class UpgradableDeployerFactory implements DeployerFactory
{
    /** Newest first. */
    private final List<DeployerFactory> factories_ = new ArrayList<DeployerFactory>();

    UpgradableDeployerFactory(DeployerFactory factory)
    {
        factories_.add(factory);
    }

    synchronized void upgradeFactory(DeployerFactory factory)
    {
        factories_.add(0, factory);
    }

    public synchronized Deployer newDeployer(int deploySequenceId, DeployShell shell)
    {
        for (DeployerFactory factory : factories_)
        {
            Deployer deployer = factory.newDeployer(deploySequenceId, shell);
            if (deployer != null)
                return deployer;
        }
        return null;
    }
}
