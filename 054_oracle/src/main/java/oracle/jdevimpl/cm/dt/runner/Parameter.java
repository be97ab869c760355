package oracle.jdevimpl.cm.dt.runner;

import oracle.ide.util.FastStringBuffer;

/**
 * A parameter (or the return value) of the procedure or function run, and the
 * pieces of the anonymous block that runs it: the variable's declaration and
 * initialization, the reference in the call and the output of its result.
 */
interface Parameter
{
  public boolean isReturn();

  public boolean isDefaultProvided();

  public String getVarName();

  public Type getType();

  public String getParamName();

  public Mode getMode();

  public void generateDeclaration(FastStringBuffer buf);

  public void generateInitialization(FastStringBuffer buf);

  public void generateCallReference(FastStringBuffer buf);

  public void generateResultOutput(FastStringBuffer buf);
}
