package oracle.javatools.editor.language.java;

/**
 * Class used for callers to register a CodingStyleOptions provider instance.
 * This provides a centralized location to look up the active coding style.
 */
public abstract class CodingStyleProvider
{
	/** Currently active instance */
	private static CodingStyleProvider INSTANCE = null;
    
	/**
	 * Constructor.
	 */
	protected CodingStyleProvider()
	{
		super();
	}

	/**
	 * Sets the currently active CodingStyle instance to be managed.
	 * 
	 * @param  provider The provider to make active.
	 */
	protected static void setCodingStyleProvider(CodingStyleProvider provider)
	{
		// There is no synchronization, so the last call wins.
		INSTANCE = provider;
	}

	/**
	 * Returns the currently active CodingStyle instance.
	 * 
	 * @return Returns the currently active CodingStyle instance.
	 */
	public static CodingStyleProvider getCodingStyleProvider()
	{
		// Returns null until a provider has been set. It never falls back to DEFAULT_PROVIDER.
		return INSTANCE;
	}

    /**
     * Static instance that can be used as a default.
     */
    public static final CodingStyleProvider DEFAULT_PROVIDER = new CodingStyleProvider()
    {

        @Override
        public CodingStyleOptions getCodingStyleOptions()
        {
            // Each call builds a new options object with every flag on and an indent size of 8
            // columns.
            return new CodingStyleOptions()
            {
				public int getIndentSize()
				{
					return 8;
				}
				public boolean getIndentClassMembers()
				{
					return true;
				}
				public boolean getIndentControlBlocks()
				{
					return true;
				}
				public boolean getIndentBlockChildren()
				{
					return true;
				}
				public boolean getIndentSwitchCases()
				{
					return true;
				}          
            };
        }
    };

	/**
	 * Returns the CodingStyleOptions interface to use for coding style options.
	 * @return Returns the CodingStyleOptions interface to use for coding style options.
	 */
	public abstract CodingStyleOptions  getCodingStyleOptions();

}
