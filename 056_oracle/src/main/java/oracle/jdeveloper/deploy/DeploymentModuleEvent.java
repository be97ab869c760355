/*
 * Event whose source is the DeploymentModule concerned. It carries an int type taken from the
 * constants 1 to 7 and an optional ArchiveEntry, which is null when built with the two-argument
 * constructor. Fields are final, so an event does not change after it is built.
 */
package oracle.jdeveloper.deploy;

import java.util.EventObject;

/**
 * Base class for events returned by the DeploymentModuleListener
 */
public class DeploymentModuleEvent extends EventObject
{
	//-------------------------------------------------------------------------
    public static final int MODULE_CREATED       = 1;
    /**
     * The type is a plain int and the constructor does not check that it is one of these values.
     */
    public static final int MODULE_WILL_COMMIT   = 2;
    public static final int MODULE_WILL_ROLLBACK = 3;
    public static final int MODULE_ROLLEDBACK    = 4;
    public static final int MODULE_COMMITTED     = 5;
    public static final int ENTRY_ADDED          = 6;
    public static final int ENTRY_REMOVED        = 7;

	//-------------------------------------------------------------------------
	public DeploymentModuleEvent(DeploymentModule module, int type)
	{
		// No entry is given here, so getArchiveEntry returns null.
		this(module, type, null);
	}

	//-------------------------------------------------------------------------
	public DeploymentModuleEvent(DeploymentModule module, int type, ArchiveEntry entry)
	{
		// EventObject rejects a null source with IllegalArgumentException, so the module must not
		// be null.
		super(module);
		entry_ = entry;
		eventType_ = type;
	}

	//-------------------------------------------------------------------------
	DeploymentModule getDeploymentModule()
	{
		// Package-private; the cast holds because the constructor takes only a DeploymentModule as
		// source.
		return (DeploymentModule)getSource();
	}

	//-------------------------------------------------------------------------
	public ArchiveEntry getArchiveEntry()
	{
		return entry_;
	}

	//-------------------------------------------------------------------------
	public int getType()
	{
		return eventType_;
	}

	//-------------------------------------------------------------------------
	final ArchiveEntry entry_;
	final int          eventType_;
}
