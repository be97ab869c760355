/*
 * Static facade over one DeploymentManagerImpl, created when the class loads. Each method forwards
 * its arguments unchanged to that instance. It covers registering and removing module and deployer
 * listeners, registering deployer factories, mapping deployment sequence names to ids and running
 * deployments. Some overloads fill in defaults before forwarding: priority 2.0 for module
 * deployment listeners, priority 0.5 for deployer listeners, and a ProfileListenerCondition built
 * from a sequence id, profile class and platform type. Every method except getDefaultDeployShell
 * is static.
 */
package oracle.jdeveloper.deploy;

import oracle.ide.Context;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.meta.MetadataException;
import oracle.jdeveloper.deploy.meta.PlatformType;
import oracle.jdevimpl.deploy.fwk.DeploymentManagerImpl;

/**
 * Abstract with a protected constructor, so it cannot be instantiated directly.
 * getDefaultDeployShell is the only instance method and needs a subclass instance.
 */
public abstract class DeploymentManager
{
    //-------------------------------------------------------------------------
    protected DeploymentManager() { }

	//-------------------------------------------------------------------------
    public static DeploymentManagerImpl getImpl()
    {
        // impl_ is set by its static field initializer, so it is non-null once the class has been
        // loaded.
        return impl_;
    }

    //-------------------------------------------------------------------------
    public static void addDeploymentListener(Class<? extends ArchiveProfile> profileClass,
                                             PlatformType type,
                                             ModuleDeploymentListener<? extends ArchiveProfile> listener)
    {
        // Uses the default priority 2.0 when the caller gives none.
        addDeploymentListener(profileClass, type, listener, 2.0);
    }
    
    //-------------------------------------------------------------------------
    public static void addDeploymentListener(Class<? extends ArchiveProfile> profileClass,
									         PlatformType type,
									         ModuleDeploymentListener<? extends ArchiveProfile> listener,
									         double priority)
    {
        // A listener is keyed by profile class and platform type; how priority orders listeners is
        // decided by the implementation.
        getImpl().addDeploymentListener(profileClass, type, listener, priority);
    }
    
    //-------------------------------------------------------------------------
    public static void removeDeploymentListener(ModuleDeploymentListener<? extends ArchiveProfile> listener)
    {
        getImpl().removeDeploymentListener(listener);
    }

	//-------------------------------------------------------------------------
	public static void addDeployerListener(ListenerCondition   condition,
                                           DeployerListener   listener,
                                           double             priority)
	{
	    // This form takes any ListenerCondition, so callers can match on something other than
	    // sequence, profile class and platform.
	    getImpl().addDeployerListener(condition, listener, priority);
	}

	//-------------------------------------------------------------------------
	public static void addDeployerListener(int deploymentSequenceId,
                                             Class<? extends Profile> profileClass,
                                             PlatformType           platformType,
                                             DeployerListener          listener)
	{
		// This overload puts priority before the listener in its call and supplies the default
		// 0.5.
		addDeployerListener(deploymentSequenceId, profileClass, platformType, 0.5, listener);
	}

	//-------------------------------------------------------------------------
	public static void addDeployerListener(int          deploymentSequenceId,
                                           Class<? extends Profile> profileClass,
                                           PlatformType type,
                                           double          priority,
                                           DeployerListener  listener)
	{
		// The ProfileListenerCondition treats sequence id 0 as any sequence. A null profile class
		// or null platform type matches any profile or platform.
		getImpl().addDeployerListener(new ProfileListenerCondition(deploymentSequenceId,
                                                                   profileClass,
                                                                   type),
                                       listener,
                                       priority);
	}

	//-------------------------------------------------------------------------
	public static void removeDeployerListener(ListenerCondition condition,
                                                DeployerListener listener)
	{
		// Removal takes the same condition and listener pair used when registering.
		getImpl().removeDeployerListener(condition, listener);
	}

	//-------------------------------------------------------------------------
	public static void removeDeployerListener(DeployerListener listener)
	{
		// This form takes only the listener, with no condition.
		getImpl().removeDeployerListener(listener);
	}

	//-------------------------------------------------------------------------
	public static int getDeploymentSequenceId(String deploymentSequence)
	{
	    // Turns a sequence name into the int id that the deploy overloads and addDeployerListener
	    // take.
	    return getImpl().getDeploymentSequenceId(deploymentSequence);
	}

    //-------------------------------------------------------------------------
    public static void registerDeployerFactory(Class<? extends Profile> profileClass,
                                                 Class<? extends Profile> parentProfileClass,
                                               DeployerFactory factory) throws MetadataException
    {
        // The parent profile class is passed along with the profile class; registration problems
        // surface as MetadataException.
        getImpl().registerDeployerFactory(profileClass, parentProfileClass, factory);
    }

    //-------------------------------------------------------------------------
    public static void upgradeDeployerFactory(Class<? extends Profile> profileClass,
                                               DeployerFactory factory) throws MetadataException
    {
        // Like registerDeployerFactory but without a parent class; forwarded to
        // upgradeDeployerFactory on the implementation.
        getImpl().upgradeDeployerFactory(profileClass, factory);
    }

    //-------------------------------------------------------------------------
    public DeployShell getDefaultDeployShell(int deploySequence, Context context)
    {
        // Builds the shell the implementation uses by default for a sequence and context.
        return getImpl().getDefaultDeployShell(deploySequence, context);
    }

    //-------------------------------------------------------------------------
    public static void deploy(int deploymentSequenceId) throws DeployException, MetadataException
    {
        // Runs the given sequence with no caller-supplied shell or context.
        getImpl().deploy(deploymentSequenceId);
    }

    //-------------------------------------------------------------------------
    public static void deploy(int deploymentSequenceId, DeployShell shell) throws DeployException, MetadataException
    {
        // Runs the sequence against a shell the caller has already filled.
        getImpl().deploy(deploymentSequenceId, shell);
    }

    //-------------------------------------------------------------------------
    public static void deploy(int deploymentSequenceId, DeployShell shell, Object lock)
    {
        // Unlike the other deploy overloads, this one declares no checked exceptions; the lock
        // object is handed to the implementation as is.
        getImpl().deploy(deploymentSequenceId, shell, lock);
    }

    //-------------------------------------------------------------------------
	public static void deploy(int                  deploymentSequenceId,
			                  Context              context,
                              DeployShellFactory   factory)
    throws DeployException, MetadataException
    {
		// The factory is passed so the implementation can create the shell from the context.
		getImpl().deploy(deploymentSequenceId, context, factory);
	}

    //-------------------------------------------------------------------------
    public static void deploy(int deploymentSequenceId,
                              Context context,
                              DeployShellFactory factory,
                              Object lock)
    throws DeployException, MetadataException
    {
        getImpl().deploy(deploymentSequenceId, context, factory, lock);
    }

    /** Called by ide when using shell-less interfaces to deploy */
    static void setDeploymentInfo(DeployShell shell)
    {
        // Package-private, so only classes in this package can call it.
        getImpl().setDeploymentInfo(shell);
    }

	//-------------------------------------------------------------------------
    private static DeploymentManagerImpl impl_ = new DeploymentManagerImpl();
}
