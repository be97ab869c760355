package oracle.jdevimpl.cm.dt.runner;

//-------------------------------------------------------------------------
/**
 * Mode is a typesafe enumeration of supported modes for parameters 
 * to stored procedures or functions.  Modes allow parameters to be 
 * identified as either being an input, output, or both.
 */
public final class Mode
{
    // Modes are Immutables, so no need to make copies
    private Mode( String mode )
    {
        // The private constructor means IN, OUT and IN_OUT are the only instances ever created.
        _mode = mode;
    }


    //---------------------------------------------------------------------
    /**
     * Retrieves the name of the mode.  This is typically used to display
     * a description of the mode for the user.
     *
     * @return  a displayable name of the mode
     */
    @Override
    public String toString()
    {
        return _mode;
    }


    //---------------------------------------------------------------------
    /**
     * Get the mode specified by the mode name, returning null if no such 
     * mode exists.
     *
     * @param mode  the name of the mode to retrieve
     *
     * @return  the mode specified by by the mode name, or null if not found
     *
     * @see #toString()
     */
    public static Mode getMode( String mode )
    {
        // Matching is exact and case-sensitive, so "in" or null yields null. "IN/OUT" is the name
        // that maps to IN_OUT.
        if (IN._mode.equals( mode ))
            return IN;

        if (OUT._mode.equals( mode ))
            return OUT;

        if (IN_OUT._mode.equals( mode ))
            return IN_OUT;

        return null;
    }


    //---------------------------------------------------------------------
    /**
     * Determine if the specified parameter mode is equivalent to this 
     * mode.  Modes only match if they are the same mode.
     *
     * @param obj  the mode to check for equivalence
     *
     * @return  true if the mode matches this parameter type, false o/w
     */
    @Override
    public boolean equals( Object obj )
    {
        // Identity is enough because only the three constants exist. Two distinct Mode objects
        // never compare equal.
        return obj == this;
    }


    //---------------------------------------------------------------------
    // Data

    private String _mode;

    public static final Mode IN = new Mode( "IN" );
    public static final Mode OUT = new Mode( "OUT" );
    public static final Mode IN_OUT = new Mode( "IN/OUT" );
}
