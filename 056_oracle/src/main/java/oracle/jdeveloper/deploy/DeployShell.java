package oracle.jdeveloper.deploy;

import java.io.PrintWriter;
import java.util.HashMap;

import oracle.ide.Context;
import oracle.ide.nulls.NullPrintWriter;
import oracle.ide.util.Assert;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.meta.Platform;

/** This is more-or-less a DeploymentContext class.  Right now it provides a lot of limited functionality and some
   type-safe accessors for accessing this functionality.  In the future, depending upon if additional functionality
   is needed, this can act as a more generic holder of properties and these accessors can gradually be phased out. */
public final class DeployShell extends Namespace
{
	/**
	 * DeployShell constructor taking a context.  The context is particularly useful for accessing properties in the
	 * IDE and having the functionality in these deployment frameworks mesh nice with the rest of the IDE.
	 */
	public DeployShell(Context context)
	{
		// Passing null for the log makes the shell use a NullPrintWriter, so log output is
		// discarded.
		this(context, null);
	}

    /**
     * DeployShell constructor taking a context and an optional log.  The context is particularly useful for accessing
     * properties in the IDE and having the functionality in these deployment frameworks mesh nice with the rest of the
     * IDE.
     */
	public DeployShell(Context context, PrintWriter log)
	{
		// The key fields are instance fields assigned here, so this must run before setContext and
		// setLog, which would otherwise store under null keys.
		initFields();

		setContext(context);
		setLog(log);
	}

    private void initFields()
    {
        _platformID = null;
        _connectionName = null;
        _adrs = false;

        DEPLOY_PLATFORM_KEY = "Deploy.Platform";
        CONTEXT_KEY = Context.class.getName();
        DEPLOY_PROFILE_KEY = Profile.class.getName();
        DEPLOY_SHELL_FACTORY_KEY = DeployShellFactory.class.getName();
        DEPLOY_LOG_KEY = "Deploy.log";
        DEPLOY_EXCEPTION_KEY = "Deploy.Exception";
        PRINT_TIME_MESSAGES_KEY = "Deployment.printTimeMessages";
    }

    //-------------------------------------------------------------------------
    /**
     * Copy constructor.
     */
    public DeployShell(DeployShell shell)
    {
        // initFields runs after the copy, so the copy's platform ID, connection name and ADRS flag
        // go back to null, null and false rather than keeping the source shell's values.
        super(shell);
        initFields();
    }

    /** Register a factory for a platform connection */
    @Deprecated
    public static final void registerFactory(String platformID, DeployerFactory factory)
    {
    	// A null factory is ignored. The map is static and shared by every shell, and it is
    	// created on the first registration.
    	if (factory != null)
    	{
    		if (_factories == null)
    			_factories = new HashMap();

    		// Registering again for the same platform ID replaces the earlier factory.
    		_factories.put(platformID, factory);
    	}
    }

	//-------------------------------------------------------------------------
    /** Get the connection name used to store a collection of deployment profiles */
    @Deprecated
    public String getConnectionName() { return _connectionName; }
    
    public boolean getFlag(String flag)
    {
        // Only a stored Boolean.TRUE counts as set; a missing key or a non-Boolean value gives
        // false.
        return (Boolean.TRUE.equals(get(flag)));
    }
    
    public void setContext(Context context)
    {
        put(CONTEXT_KEY, context);
    }

    public void setAdrs(boolean isAdrs)
    {
        _adrs = isAdrs;
    }

    public Context getContext()
    {
        Context context = (Context)find(CONTEXT_KEY);
        
        return context;
    }

    /** Return a boolean reflecting whether this is an ADRS deployment. */
    public boolean isAdrs()
    {
        return _adrs;
    }

	//-------------------------------------------------------------------------
    @Deprecated
    private void setConnectionName(String connectionName) { _connectionName = connectionName; }

    @Deprecated
    public void setPlatformID(String platformID) { _platformID = platformID; }
    
    @Deprecated
	public String getPlatformID() { return _platformID; }

	//-------------------------------------------------------------------------
	public Platform getPlatform()
	{
		// The platform lives on the Context under DeployUtil's key, not in this shell's namespace,
		// so a context must be set first.
		return DeployUtil.getPlatform(getContext());
	}

	public void setPlatform(Platform platform)
	{
		DeployUtil.setPlatform(getContext(), platform);
	}

    //-------------------------------------------------------------------------
    public void setProfile(Profile element) { put(DEPLOY_PROFILE_KEY, element); }

    public Profile getProfile() { return (Profile)get(DEPLOY_PROFILE_KEY); }

    //-------------------------------------------------------------------------
    public void setDeployShellFactory(DeployShellFactory factory)
    {
        put(DEPLOY_SHELL_FACTORY_KEY, factory);
    }

    public DeployShellFactory getDeployShellFactory()
    {
        // A shell with no registered factory fails the assertion check below.
        DeployShellFactory factory = (DeployShellFactory)find(DEPLOY_SHELL_FACTORY_KEY);
        
        Assert.check(factory != null, "DeployShell should have a reference to its factory.");
        
        return factory;
    }

	//-------------------------------------------------------------------------
    /** Choose a log for the deployment */
	public void setLog(PrintWriter log) { put(DEPLOY_LOG_KEY, log != null ? log : new NullPrintWriter()); }

    /** Get the log being used for the deployment */
	public PrintWriter getLog() { return (PrintWriter)find(DEPLOY_LOG_KEY); }

    //-------------------------------------------------------------------------
    /** Store the exception raised by the deployment */
    public void setDeployException(DeployException exc)
    {
        put(DEPLOY_EXCEPTION_KEY, exc);
    }

    /** Get the exception raised by the deployment */
    public DeployException getDeployException()
    {
        return (DeployException)find(DEPLOY_EXCEPTION_KEY);
    }

    //---------------------------------------------------------------------------
    public void setPrintTimeMessages(boolean value)
    {
        put(PRINT_TIME_MESSAGES_KEY, Boolean.valueOf(value));
    }

    //---------------------------------------------------------------------------
    public boolean getPrintTimeMessages()
    {
        Boolean b = (Boolean)find(PRINT_TIME_MESSAGES_KEY);
        
        // When the flag has never been set, time messages default to on.
        return b == null || b.booleanValue();
    }

	//-------------------------------------------------------------------------
    /** HashMap of registered deployment connection factories */
    private static HashMap _factories;

    /** Platform ID of the platform being deployed to */
    private String _platformID;

    /** Name of the connection. */
    private String _connectionName;

    /** Flag to identify this instance as an ADRS deploy */
    private boolean _adrs;

	//-------------------------------------------------------------------------
    /** Keys used to access properties of the deployment context. */
    private String DEPLOY_PLATFORM_KEY;
    private String CONTEXT_KEY;
    private String DEPLOY_PROFILE_KEY;
    private String DEPLOY_SHELL_FACTORY_KEY;
	private String DEPLOY_LOG_KEY;
	private String DEPLOY_EXCEPTION_KEY;
	private String PRINT_TIME_MESSAGES_KEY;
}
