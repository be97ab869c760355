/*
 * Describes one argument of a generated PL/SQL call, either a named parameter or a function's
 * return value. It writes parts of an anonymous block into a FastStringBuffer: a variable
 * declaration, a NULL initialization, a "name => variable" argument, and DBMS_OUTPUT lines that
 * print the value. When the type's isOutputSupported is false, the initialization and output are
 * written as commented-out lines after a note. The variable name is the parameter name, except for
 * the return value, which uses v_Return.
 */
package oracle.dbtools.raptor.runner;

import oracle.ide.util.FastStringBuffer;

class ParamImpl implements Parameter {

	private String _name;
	private String _varName;
	private Type _type;
	private Mode _mode;
	private boolean _default;
	private boolean _return;

	/**
	 * Return-value form: always mode OUT, no default, and a display name that is not valid as an
	 * argument name.
	 */
	ParamImpl( Type type ) {
		_name = "<Return Value>";
		_varName = "v_Return";
		_type = type;
		_mode = Mode.OUT;
		_default = false;
		_return = true;
	}

	/**
	 * def records whether the parameter has a default, which callers read through
	 * isDefaultProvided.
	 */
	ParamImpl( String name, Type type, Mode mode, boolean def ) {
		_name = name;
		_varName = name;
		_type = type;
		_mode = mode;
		_default = def;
		_return = false;
	}

	public boolean isReturn() {
		return _return;
	}

	public boolean isDefaultProvided() {
		return _default;
	}

	public String getVarName() {
		return _varName;
	}

	public Type getType() {
		return _type;
	}

	public String getParamName() {
		return _name;
	}

	public Mode getMode() {
		return _mode;
	}

	/**
	 * Example: a return value of type NUMBER gives "  v_Return NUMBER;\n".
	 */
	public void generateDeclaration( FastStringBuffer buf ) {
		buf.append( "  " );
		buf.append( _varName );
		buf.append( " " );
		buf.append( _type.getTypeName() );
		buf.append( ";\n" );
	}

	/**
	 * Example for X: "  X := NULL;\n". When output is unsupported it gives a note line and then "
	 * -- X := NULL;\n".
	 */
	public void generateInitialization( FastStringBuffer buf ) {
		if ( _type.isOutputSupported() == false ) {
			buf.append( "  " );
			buf.append( "-- Modify the code to initialize the variable\n" );
			buf.append( "  " );
			buf.append( "-- " );
		}
		else {
			buf.append( "  " );
		}
		buf.append( _varName );
		buf.append( " := NULL;\n" );
	}

	/**
	 * Example: "  X => X". No separator or newline is added.
	 */
	public void generateCallReference( FastStringBuffer buf ) {
		buf.append( "  " );
		buf.append( _name );
		buf.append( " => " );
		buf.append( _varName );
	}

	/**
	 * Example for a NUMBER X: "  DBMS_OUTPUT.PUT_LINE('X = ' || X);\n".
	 */
	public void generateResultOutput( FastStringBuffer buf ) {
		if ( _type.isOutputSupported() == false ) {
			buf.append( "  " );
			buf.append( "-- Modify the code to output the variable\n" );
			buf.append( "  " );
			buf.append( "-- " );
		}
		else {
			buf.append( "  " );
		}

		// BOOLEAN VARIABLES ONLY!!
		if ( "BOOLEAN".equals( _type.getTypeName() ) ) {
			// A BOOLEAN cannot be joined to a string with ||, so the value is printed as TRUE or
			// FALSE through an IF/ELSE.
			buf.append( "IF (" ).append( _varName ).append( ") THEN \n" );
			buf.append( "  " );
			buf.append( "  " );
			buf.append( "DBMS_OUTPUT.PUT_LINE('" );
			buf.append( _varName );
			buf.append( " = ' || " );
			buf.append( "'TRUE');\n" );
			buf.append( "  " );
			buf.append( "ELSE\n" );
			buf.append( "  " );
			buf.append( "  " );
			buf.append( "DBMS_OUTPUT.PUT_LINE('" );
			buf.append( _varName );
			buf.append( " = ' || " );
			buf.append( "'FALSE');\n" );
			buf.append( "  " );
			buf.append( "END IF;\n" );
		}
		else {
			buf.append( "DBMS_OUTPUT.PUT_LINE('" );
			buf.append( _varName );
			buf.append( " = ' || " );
			buf.append( _varName );
			buf.append( ");\n" );
		}
	}
}
