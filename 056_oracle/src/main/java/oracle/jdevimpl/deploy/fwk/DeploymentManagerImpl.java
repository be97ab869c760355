package oracle.jdevimpl.deploy.fwk;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import oracle.ide.Context;
import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.DefaultDeployShellFactory;
import oracle.jdeveloper.deploy.DefaultDeployerListener;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeployShellFactory;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeployerFactory;
import oracle.jdeveloper.deploy.DeployerListener;
import oracle.jdeveloper.deploy.DeploymentConstants;
import oracle.jdeveloper.deploy.ListenerCondition;
import oracle.jdeveloper.deploy.ModuleDeploymentListener;
import oracle.jdeveloper.deploy.common.BatchDeployer;
import oracle.jdeveloper.deploy.common.DynamicDeployer;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.meta.MetadataException;
import oracle.jdeveloper.deploy.meta.Platform;
import oracle.jdeveloper.deploy.meta.PlatformType;
import oracle.jdeveloper.deploy.res.DeployMessages;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * Internal implementation of the Deployment Manager's functionality.
 */
public class DeploymentManagerImpl
{
    /**
     * Ids are issued on the first lookup of a name, starting at 1, so 0 is never issued. For
     * example, the first new name gets 1 and the next gets 2. A name seen before always returns
     * its stored id.
     */
    public int getDeploymentSequenceId(String sequence)
    {
        Integer number;
        synchronized(deploymentSequences)
        {
            number = deploymentSequences.get(sequence);
            if (number == null)
            {
                // The returned value and the stored value are both the incremented counter.
                number = new Integer(++lastSequenceId);
                deploymentSequences.put(sequence, lastSequenceId);
            }
        }

        return number;
    }

    /**
     * Reverse lookup by a linear scan of the map.
     */
    String getDeploymentSequenceName(int id)
    {
        String ret = null;
        Iterator<Map.Entry<String,Integer>> iter = deploymentSequences.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String,Integer> entry = iter.next();
            if (entry.getValue().equals(id))
            {
                ret = entry.getKey();
                break;
            }
        }

        // An id not issued by getDeploymentSequenceId fails this check.
        Assert.check(ret != null, "Invalid sequence id " + id);
        return ret;
    }
    
    private void initFields()
    {
        deploymentSequences = new HashMap<String, Integer>();
        lastSequenceId = 0;

        listenerSupport_ = new ListenerSupport();

        listenerAdapterClasses_ =
                new HashMap<Class<?>, Class<? extends ModuleDeploymentListenerAdapter>>();

        listenerAdapters_ = new HashMap<ModuleDeploymentListener, ModuleDeploymentListenerAdapter>();

        factoryStore_ = new DeployerFactoryStore();
    }

    /**
     * Obtains reference to the ListenerSupport object that DeployerListeners
     * will have registered with.
     * <p>
     * @return profile listener support
     */
    public ListenerSupport getProfileListenerSupport()
    {
        return listenerSupport_;
    }

    /**
     * Add a DeployerListener.  DeployerListener is a callback that will be
     * invoked when the ListenerCondition matches the Profile being deployed.
     * <p>
     * @param condition  Can be a Profile or a particular deployment sequence
     *                   state of a Profile.
     * @param listener   The object that will receive notifications of deployment
     *                   events.
     * @param priority   The order that listeners will receive notification in.
     */
    public void addDeployerListener(ListenerCondition condition,
                                    DeployerListener listener,
                                    double priority)
    {
        listenerSupport_.addListener(condition, listener, priority);
    }

    /**
     * Remove a DeployerListener that was previously registered with addDeployerListener.
     * <p>
     * @param listener  The object that was previously passed to addDeployerListener
     */
    public void removeDeployerListener(DeployerListener listener)
    {
        listenerSupport_.removeListener(listener);
    }

    /**
     * Remove a DeployerListener that was previously registered with addDeployerListener.  The
     * listener will then only be removed from the state corresponding to ListenerCondition.
     * @param condition  The condition that the listener should be removed from
     * @param listener   The object that was previously passed to addDeployerListener
     * @return true when the listener was removed
     */
    public boolean removeDeployerListener(ListenerCondition condition, DeployerListener listener)
    {
        return listenerSupport_.removeListener(listener, condition);
    }

    /**
     * Registers the listener adapter class used for the given Profile class.
     */
    public void registerModuleDeploymentListenerAdapter(Class<?> profileClass,
                                                  Class<? extends ModuleDeploymentListenerAdapter> adapterClass)
    {
        listenerAdapterClasses_.put(profileClass, adapterClass);
    }

    /**
     * Add a ModuleDeploymentListener through the listener adapter registered
     * for the Profile class and the given PlatformType.
     */
    public void addDeploymentListener(Class<? extends ArchiveProfile> profileClass,
                                      PlatformType type,
                                      ModuleDeploymentListener<? extends ArchiveProfile> listener,
                                      double priority)
    {
        Class<? extends ModuleDeploymentListenerAdapter> clazz =
            listenerAdapterClasses_.get(profileClass);

        // The lookup uses the exact Profile class, so an adapter registered for a superclass is
        // not found.
        Assert.check(clazz != null, "No listener adapters registered for this Profile");

        try
        {
            // The adapter class needs an accessible no-argument constructor.
            ModuleDeploymentListenerAdapter adapter = clazz.newInstance();
            adapter.register(profileClass, type, listener, priority);
            // The adapter is remembered per listener, so removal can unregister through the same
            // adapter. Adding the same listener again keeps only the newest adapter.
            listenerAdapters_.put(listener, adapter);
        }
        catch (IllegalAccessException | InstantiationException e)
        {
            throw new IllegalStateException("Listener adapter could not be created", e);
        }
    }

    /**
     * Remove a ModuleDeploymentListener that has been previously registered.
     */
    public void removeDeploymentListener(ModuleDeploymentListener<? extends ArchiveProfile> listener)
    {
        ModuleDeploymentListenerAdapter adapter = listenerAdapters_.remove(listener);
        // Removing a listener that was never added fails this check.
        Assert.check(adapter != null, "Trying to remove a non-existent Listener adapter");
        adapter.unregister(listener);
    }

    /**
     * Returns the store holding the registered DeployerFactories.
     */
    public DeployerFactoryStore getDeployerFactoryStore()
    {
        return factoryStore_;
    }

    /**
     * Deploy the given sequence using a default DeployShell created for a
     * new Context.
     */
    public void deploy(int deploySequenceId)
        throws DeployException, MetadataException
    {
        Context context = new Context();
        DeployShell shell = getDefaultDeployShell(deploySequenceId, context);
        deploy(deploySequenceId, shell);
    }

    /**
     * Deploy the given sequence using a DeployShell created by the factory
     * for the Context.
     * <p>
     * @param deploySequence
     * @param context
     * @param factory
     */
    public void deploy(int deploySequence, Context context,
                       DeployShellFactory factory)
        throws DeployException, MetadataException
    {
        DeployShell shell = createDeployShell(deploySequence, context, factory);
        deploy(deploySequence, shell);
    }

    /**
     * Create a DeployShell and deploy asynchronously in a separate thread.
     * When an object is provided, the object will be acquired for the duration
     * of the deployment and released when the deployment is complete.  When
     * the object is null, the Context is acquired and released.
     */
    public void deploy(final int deploySequence, Context context,
                       DeployShellFactory factory, final Object obj)
    {
        DeployShell shell = createDeployShell(deploySequence, context, factory);
        deploy(deploySequence, shell, obj);
    }

    private DeployShell createDeployShell(int sequence, Context context,
                                          DeployShellFactory factory)
    {
        // The default shell is built first and handed to the factory, which returns the shell
        // actually used.
        DeployShell defaultShell = getDefaultDeployShell(sequence, context);
        DeployShell shell = factory.create(sequence, context, defaultShell);
        return shell;
    }

    public void deploy(final int deploySequence, final DeployShell shell, Object obj)
    {
        // The deployment thread holds this monitor for the whole deployment, so other code
        // synchronizing on the same object waits until it is done.
        final Object lock = (obj == null) ? shell.getContext() : obj;

        // The random suffix only varies the thread name; it is not guaranteed unique.
        Thread t = new Thread("Deployment" + new Random().nextInt())
        {
            public void run()
            {
                synchronized (lock)
                {
                    try
                    {
                        deploy(deploySequence, shell);
                    }
                    catch (DeployException e)
                    {
                        // Exceptions go to the shell's log because no caller is waiting on this
                        // thread to receive them.
                        e.printCause(shell.getLog());
                    }
                    catch (MetadataException e)
                    {
                        e.printStackTrace(shell.getLog());
                    }
                    finally 
                    {
                        // Runs whatever the outcome, so threads waiting on the lock are always
                        // woken.
                        lock.notifyAll();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Deploy with the given DeployShell within the same thread.
     */
    public void deploy(int deploySequenceId, DeployShell shell)
        throws DeployException, MetadataException
    {
        DeployShellFactory shellFactory = shell.getDeployShellFactory();

        Assert.check(shellFactory != null,
            "Shell should have a reference to its factory");
        
        // Deployers are resolved from the runtime class of the shell's Profile.
        Class<? extends Profile> profileClass =
            (Class<? extends Profile>)shell.getProfile().getClass();

        Stack<Class<? extends Profile>> classStack =
                new Stack<Class<? extends Profile>>();
        

        // Resolution starts from a DynamicDeployer for the requested sequence, so the factory
        // registered for the profile class supplies the first real Deployer.
        Deployer deployer =
            resolveDeployer(deploySequenceId,
                            new DynamicDeployer(deploySequenceId),
                            profileClass, shell);


        //The actual sequence being deployed is not necessarily the one passed
        //with each Deployer.
        if (deploySequenceId != DeploymentConstants.DEFAULT_SEQUENCE)
        {
            // The default sequence is used as resolved; any other sequence is wrapped under
            // DEPLOYMENT_SEQUENCE.
            deployer =
                new WrappedDeployer(DeploymentConstants.DEPLOYMENT_SEQUENCE,
                                    deployer);
        }

        try
        {
            // Order is prepare then deploy. On a DeployException the exception is stored on the
            // shell before cancel runs, and then rethrown. finish always runs, including after
            // cancel. Other exceptions skip cancel but still reach finish.
            deployer.prepare(deploySequenceId, shell);
            deployer.deploy(deploySequenceId, shell);
        }
        catch (DeployException e)
        {
            shell.setDeployException(e);
            deployer.cancel(deploySequenceId, shell);
            throw e;
        }
        finally
        {
            deployer.finish(deploySequenceId, shell);
        }
    }

    private Deployer resolveDeployer(int deploySequence, Deployer deployer,
                                     Class<? extends Profile> current,
                                     DeployShell shell)
        throws MetadataException
    {
        // No factory produced a Deployer, so this aborts with a MetadataException naming the
        // sequence.
        if (deployer == null)
            assertNotNullDeployer(deployer, deploySequence);

        // A SuperDeployer is resolved against the parent Profile class, using its own sequence id.
        // The result is resolved again, because it may itself be a Super, Dynamic or Batch
        // deployer.
        if (deployer instanceof SuperDeployer)
        {
            Class<? extends Profile> parent = factoryStore_.getParentClass(current);
            if (parent == null)
                throw new MetadataException("Deployer refers to a parent which does " +
                                            "not exist: " +
                                            getDeploymentSequenceName(deploySequence));

            int newSequence = ((SuperDeployer)deployer).getSequenceId();
            deployer = factoryStore_.findDeployer(parent, newSequence, shell);
            deployer = resolveDeployer(newSequence, deployer, parent, shell);
        }
        // This case handles normal Dynamic deployers.
        else if (deployer instanceof DynamicDeployer)
        {
            // A DynamicDeployer is looked up for the same Profile class under its own sequence id,
            // then resolved again.
            int newSequence = ((DynamicDeployer)deployer).getSequenceId();
            deployer = factoryStore_.findDeployer(current, newSequence, shell);
            deployer = resolveDeployer(newSequence, deployer, current, shell);
        }
        else if (deployer instanceof BatchDeployer)
        {
            int newSequence = ((BatchDeployer)deployer).getSequenceId();
            deployer =
                resolveBatchDeployer(newSequence, (BatchDeployer)deployer,
                                     current, shell);
        }

        // A Deployer that does not accept the requested sequence is wrapped with that sequence id
        // before it is returned.
        if (!deployer.canDeploy(deploySequence))
            deployer = new WrappedDeployer(deploySequence, deployer);

        return deployer;
    }


    private Deployer resolveBatchDeployer(int deploySequence,
                                          Deployer deployer,
                                          Class<? extends Profile> current,
                                          DeployShell shell)
        throws MetadataException
    {
        // Each resolved child is written back into the array returned by getDeployers. Super
        // children are resolved under the batch's sequence id, Dynamic and Batch children under
        // their own. Other children are left as they are.
        Deployer[] deployers = ((BatchDeployer)deployer).getDeployers();
        for (int i = 0; i < deployers.length; i++)
        {
            if (deployers[i] instanceof SuperDeployer)
            {
                deployers[i] = resolveDeployer(deploySequence, deployers[i],
                                               current, shell);
            }
            else if (deployers[i] instanceof DynamicDeployer)
            {
                DynamicDeployer dyn = (DynamicDeployer)deployers[i];
                deployers[i] = resolveDeployer(dyn.getSequenceId(), dyn,
                                               current, shell);
            }
            else if (deployers[i] instanceof BatchDeployer)
            {
                BatchDeployer batch = (BatchDeployer)deployers[i];
                deployers[i] = resolveBatchDeployer(batch.getSequenceId(),
                                   (BatchDeployer)deployers[i], current, shell);
            }
        }

        // Same wrapping rule as in resolveDeployer, applied to the batch as a whole.
        if (!deployer.canDeploy(deploySequence))
            deployer = new WrappedDeployer(deploySequence, deployer);

        return deployer;
    }

    private void assertNotNullDeployer(Deployer deployer, int sequenceId)
        throws MetadataException
    {
        if (deployer == null)
            throw new MetadataException("Deployment aborted, a deployer " +
                                        "could not be located for " +
                                        getDeploymentSequenceName(sequenceId));
    }

    /**
     * Creates a DeployShell for the sequence and Context using a
     * DefaultDeployShellFactory.
     */
    public DeployShell getDefaultDeployShell(int deploySequence, Context context)
    {
        // No base shell is passed, since this shell is itself the default.
        return (new DefaultDeployShellFactory()).create(deploySequence,
                                                        context, null);
    }

    /**
     * Hook for customizing a DeployShell; does nothing here.
     * <p>
     * @param shell
     */
    public void setDeploymentInfo(DeployShell shell)
    {
    }

    /**
     * Registers a DeployerFactory for a Profile class.
     * <p>
     * @param profileClass        The Profile class the factory creates Deployers for.
     * @param parentProfileClass  The parent Profile class.
     * @param factory             The DeployerFactory implementation.
     */
    public void registerDeployerFactory(Class<? extends Profile> profileClass,
                                        Class<? extends Profile> parentProfileClass,
                                        DeployerFactory factory)
            throws MetadataException
    {
        factoryStore_.addFactory(profileClass, parentProfileClass, factory);
    }

    /**
     * Upgrades the DeployerFactory registered for profileClass with a new
     * DeployerFactory.
     * <p>
     * @param profileClass
     * @param factory
     */
    public void upgradeDeployerFactory(Class<? extends Profile> profileClass,
                                       DeployerFactory factory)
            throws MetadataException
    {
        factoryStore_.upgradeFactory(profileClass, factory);
    }

    public DeploymentManagerImpl()
    {
        initFields();
    }

    //
    // Fields
    //

    private Map<String, Integer> deploymentSequences;
    private int lastSequenceId;


    ListenerSupport listenerSupport_;

    private Map<Class<?>, Class<? extends ModuleDeploymentListenerAdapter>> listenerAdapterClasses_;

    Map<ModuleDeploymentListener, ModuleDeploymentListenerAdapter> listenerAdapters_;

    DeployerFactoryStore factoryStore_;

    //
    // Static Customizer Implementations
    //

    /**
     * Output appropriate messages to the DeployShell log.
     */
    public static class DeployConsoleLogger
        extends DefaultDeployerListener
        implements ListenerCondition
    {
        public void willPrepare(DeployEvent event)
        {
            // Recorded even when time messages are off. The value is per instance, so the elapsed
            // time runs from the most recent willPrepare on this logger.
            start_ = System.currentTimeMillis();
            if (event.getShell().getPrintTimeMessages())
            {
                event.getShell().getLog().println(DeployMessages.deploymentStarted());

                printTargetPlatform(event.getShell());
            }
        }

        public void finished(DeployEvent event)
        {
            if (event.getShell().getPrintTimeMessages())
            {
                long end = System.currentTimeMillis();
                PrintWriter log = event.getShell().getLog();
                // Elapsed time is in milliseconds; for example, a start of 1000 and an end of 3500
                // gives 2500.
                log.println(DeployMessages.deploymentElapsed(end - start_));
                log.println(DeployMessages.deploymentFinished());
            }
        }

        public void cancelled(DeployEvent event)
        {
            if (event.getShell().getPrintTimeMessages())
            {
                event.getShell().getLog().println(DeployMessages.deploymentIncomplete());
            }
        }

        private void printTargetPlatform(DeployShell dsh)
        {
            Platform platform = DeployUtil.getPlatform(dsh);
            PrintWriter log = dsh.getLog();
            // Prints the platform's long label when one resolves for the shell, and a fixed
            // message otherwise.
            if (platform != null)
            {
                log.println(
                            DtArb.format(DtArb.MESG_TARGET_PLATFORM, "",
                                             platform.getLongLabel()));

            }
            else
                log.println(DtArb.getString(DtArb.MESG_TARGET_PLATFORM_STANDARD_J2EE));
        }

        public boolean shouldFire(DeployEvent event)
        {
            // Only events of DEPLOYMENT_SEQUENCE reach this logger; events of other sequences are
            // ignored.
            return event.getCurrentSequence() ==
                DeploymentConstants.DEPLOYMENT_SEQUENCE;
        }

        long start_;
    }
}
