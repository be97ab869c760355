package oracle.dbtools.raptor.runner;

import oracle.ide.util.FastStringBuffer;

/**
 * A parameter (or the return value) of the subprogram being run, and the pieces of the
 * anonymous block that calls it.
 */
interface Parameter {

	boolean isReturn();

	boolean isDefaultProvided();

	String getVarName();

	Type getType();

	String getParamName();

	Mode getMode();

	void generateDeclaration( FastStringBuffer buf );

	void generateInitialization( FastStringBuffer buf );

	void generateCallReference( FastStringBuffer buf );

	void generateResultOutput( FastStringBuffer buf );
}
