/*
 * Keeps one DeployerFactory per Profile class, each linked to a parent Profile class, in a
 * ChainOfR and turns its index errors into MetadataException. Factories are added once with
 * addFactory and later replaced in place with upgradeFactory. findDeployer puts the sequence id
 * and shell into a RequestProperties, and the chain hands it to DeployerFactoryFinder, which asks
 * a factory for a Deployer and stores the answer back in that object. Parent lookups let a caller
 * retry with the parent Profile class, and copyTo copies the whole chain into another store.
 */
package oracle.jdevimpl.deploy.fwk;

import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeployerFactory;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.meta.MetadataException;
import oracle.jdeveloper.deploy.meta.pattern.ChainOfR;

public class DeployerFactoryStore implements Copyable
{
    public void addFactory(Class<? extends Profile> profileClass,
                           Class<? extends Profile> parentProfileClass,
                           DeployerFactory f) throws MetadataException
    {
        try
        {
            // The factory is wrapped in an UpgradableDeployerFactory because upgradeFactory casts
            // the stored entry to that type to swap in a replacement.
            impl_.add(profileClass, parentProfileClass,
                      new UpgradableDeployerFactory(f));
        }
        catch (ChainOfR.DuplicateIndexException duix)
        {
            // The same profile class can be added only once; later changes to its factory must go
            // through upgradeFactory.
            throw new MetadataException("A DeployerFactory has already been " +
                    "registered for " + profileClass.getName() +
                    ". Use upgradeFactory() instead.");
        }
        catch (ChainOfR.IndexNotFoundException uix)
        {
            throw new MetadataException("Could not add factory: " + uix.getMessage());
        }
    }

    public void upgradeFactory(Class<? extends Profile> profileClass,
                               DeployerFactory f) throws MetadataException
    {
        try
        {
            // The entries this class adds are all UpgradableDeployerFactory wrappers, which is
            // what makes this cast hold.
            UpgradableDeployerFactory currentFactory =
                (UpgradableDeployerFactory)impl_.get(profileClass);
            currentFactory.upgradeFactory(f);
        }
        catch (ChainOfR.IndexNotFoundException uix)
        {
            throw new MetadataException("A factory for " +
                    profileClass.getName() +
                    " has not been registered");
        }
    }

    public Deployer findDeployer(Class<? extends Profile> profileClass,
                                 int deploySequenceId,
                                 DeployShell shell) throws MetadataException
    {
        // The request carries the sequence id and shell in and carries the resulting Deployer out
        // in deployer_.
        RequestProperties reqProps =
                new RequestProperties(deploySequenceId, shell);
        try
        {
            // A false result yields null, not an exception; only an unregistered profile class
            // raises MetadataException.
            if (impl_.handle(profileClass, reqProps))
                return reqProps.deployer_;
            return null;
        }
        catch (ChainOfR.IndexNotFoundException uix)
        {
            throw new MetadataException(
                    "Cannot find a Deployer for this type of Profile");
        }
    }

    public Class<? extends Profile> getParentClass(
                            Class<? extends Profile> profileClass)
        throws MetadataException
    {
        try
        {
            return impl_.getParentLabel(profileClass);
        }
        catch (ChainOfR.IndexNotFoundException uix)
        {
            throw new MetadataException("A Deployer factory for " +
                    profileClass.toString() +
                    " has not been registered");
        }
    }

    public Deployer findDeployerFromParent(Class<? extends Profile> profileClass,
                                           int deploySequenceId,
                                           DeployShell shell)
        throws MetadataException
    {
        Class<? extends Profile> parent = impl_.getParentLabel(profileClass);
        // With no parent label there is nothing to look up, so null is returned.
        if (parent == null)
            return null;
        return findDeployer(parent, deploySequenceId, shell);
    }

    // <-- Copyable interface

    public DeployerFactoryStore copyTo(Object dst_)
    {
        // A null destination gets a fresh store; any other object must be a DeployerFactoryStore,
        // or the cast in copyToImpl fails.
        if (dst_ == null)
            dst_ = new DeployerFactoryStore();
        return copyToImpl(dst_);
    }

    protected DeployerFactoryStore copyToImpl(Object dst_)
    {
        DeployerFactoryStore dst = (DeployerFactoryStore)dst_;
        // The chain is copied into the destination's existing impl_, so the destination must have
        // been constructed first.
        impl_.copyTo(dst.impl_);
        return dst;
    }

    // -->

    public void reset()
    {
        // Removes the registered factories, so they must be added again before deployers can be
        // found.
        impl_.purge();
    }

    private void initFields()
    {
        // DeployerFactoryFinder is the handler the chain uses for every request.
        impl_ = new ChainOfR<Class<? extends Profile>, DeployerFactory, RequestProperties>(
                        new DeployerFactoryFinder());
    }

    public DeployerFactoryStore()
    {
        initFields();
    }

    ChainOfR<Class<? extends Profile>, DeployerFactory, RequestProperties> impl_;
    
    private static class RequestProperties
    {
        RequestProperties(int deploySequenceId, DeployShell shell)
        {
            initFields();
            deploySequenceId_ = deploySequenceId;
            shell_ = shell;
        }

        private void initFields()
        {
            // deployer_ starts as null and stays null if no factory supplies a Deployer.
            deployer_ = null;
        }

        String request_;
        Deployer deployer_;
        int deploySequenceId_;
        DeployShell shell_;
    }
    
    private static class DeployerFactoryFinder
        implements ChainOfR.RequestHandler<DeployerFactory, RequestProperties>
    {
        public boolean handle(DeployerFactory factory, RequestProperties reqDep)
        {
            reqDep.deployer_ = factory.newDeployer(reqDep.deploySequenceId_,
                                                   reqDep.shell_);
            // Returning true only for a non-null Deployer lets handle report whether a factory
            // produced one.
            return reqDep.deployer_ != null;
        }
    }
}
