package oracle.jdevimpl.cm.dt.runner;

import oracle.ide.util.FastStringBuffer;

//----------------------------------------
/**
 * Contains information pertaining to a parameter of a stored
 * procedure or function.
 */
class ParamImpl implements Parameter
{

    /**
     * A return value is modelled as an OUT parameter whose generated variable is v_Return.
     */
    ParamImpl( Type type )
    {
        _name = "<Return Value>";
        _varName = "v_Return";
        _type = type;
        _mode = Mode.OUT;
        _default = false;
        _return = true;
    }

    ParamImpl( String name, Type type, Mode mode, boolean def )
    {
        _name = name;
        // The generated local variable reuses the parameter name, so generateCallReference emits
        // "X => X".
        _varName = name;
        _type = type;
        _mode = mode;
        _default = def;
        _return = false;
    }

    public boolean isReturn()
    {
        return _return;
    }

    public boolean isDefaultProvided()
    {
        return _default;
    }

    //---------------------------------------------------------------------
    public String getVarName()
    {
        return _varName;
    }

    //---------------------------------------------------------------------
    public Type getType()
    {
        return _type;
    }

    //---------------------------------------------------------------------
    public String getParamName()
    {
        return _name;
    }

    //---------------------------------------------------------------------
    public Mode getMode()
    {
        return _mode;
    }

    //---------------------------------------------------------------------
    /**
     * Generates a declaration for the parameter.
     *
     * @param buf the buffer to output the generation to
     */
    public void generateDeclaration( FastStringBuffer buf )
    {
        // For a variable X of type NUMBER this emits "  X NUMBER;\n".
        buf.append( INDENT );
        buf.append( _varName );
        buf.append( " " );
        buf.append( _type.getTypeName() );
        buf.append( ";\n" );
    }


    //---------------------------------------------------------------------
    /**
     * Generates any necessary initialization for the parameter.
     *
     * @param buf the buffer to output the generation to
     */
    public void generateInitialization( FastStringBuffer buf )
    {
        // When the type cannot be output, an instruction line is emitted and the assignment itself
        // is commented out: "  -- X := NULL;\n".
        if (_type.isOutputSupported())
            buf.append( INDENT );
        else
        {
            buf.append( INDENT );
            buf.append( "-- Modify the code to initialize the variable\n" );
            buf.append( INDENT );
            buf.append( "-- " );
        }

        buf.append( _varName );
        buf.append( " := NULL;\n" );
    }


    //---------------------------------------------------------------------
    /**
     * Generates its unique reference for when it is passed to the
     * procedure or function.
     *
     * @param buf the buffer to output the generation to
     */
    public void generateCallReference( FastStringBuffer buf )
    {
        // No separator or newline is appended; the caller joins multiple references.
        buf.append( INDENT );
        buf.append( _name );
        buf.append( " => " );
        buf.append( _varName );
    }


    //---------------------------------------------------------------------
    /**
     * Generates code to output the result of the parameter.
     *
     * @param buf the buffer to output the generation to
     */
    public void generateResultOutput( FastStringBuffer buf )
    {
        if (_type.isOutputSupported())
            buf.append( INDENT );
        else
        {
            buf.append( INDENT );
            buf.append( "-- Modify the code to output the variable\n" );
            buf.append( INDENT );
            buf.append( "-- " );
        }

        // special case for boolean support because DBMS_OUTPUT doesn't support 
        // the boolean datatype
        if ("BOOLEAN".equals( _type.getTypeName() ))
        {
            // The type name is compared exactly, so only "BOOLEAN" in upper case takes this
            // branch. The IF/ELSE prints TRUE or FALSE as text.
            buf.append( "IF (" ).append( _varName ).append( ") THEN \n" );
            buf.append( INDENT );
            buf.append( INDENT );
            buf.append( "DBMS_OUTPUT.PUT_LINE('" );
            buf.append( _varName );
            buf.append( " = ' || " );
            buf.append( "'TRUE');\n" );
            buf.append( INDENT );
            buf.append( "ELSE\n" );
            buf.append( INDENT );
            buf.append( INDENT );
            buf.append( "DBMS_OUTPUT.PUT_LINE('" );
            buf.append( _varName );
            buf.append( " = ' || " );
            buf.append( "'FALSE');\n" );
            buf.append( INDENT );
            buf.append( "END IF;\n" );
        }
        else
        {
            // For X this emits "DBMS_OUTPUT.PUT_LINE('X = ' || X);\n" after the indent or comment
            // prefix.
            buf.append( "DBMS_OUTPUT.PUT_LINE('" );
            buf.append( _varName );
            buf.append( " = ' || " );
            buf.append( _varName );
            buf.append( ");\n" );
        }
    }

    private static final String INDENT = "  ";

    private String _name;
    private String _varName;
    private Type _type;
    private Mode _mode;
    private boolean _default;
    private boolean _return;
}
