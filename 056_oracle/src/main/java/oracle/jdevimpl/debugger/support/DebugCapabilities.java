/*
 * Sixteen boolean queries that take no arguments, each named for one optional action such as
 * pausing the program, redefining classes or getting the heap. Their answers depend only on the
 * implementing object.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugCapabilities
{
  public boolean canContinueStep();
  public boolean canDoGarbageCollection();
  public boolean canGetUniqueIDs();
  public boolean canPauseProgram();
  public boolean canRedefineClasses();
  public boolean canSetDebuggablePackages();
  public boolean canSetLocation();
  public boolean canStepToEndOfMethod();
  public boolean canStopInChrome();
  public boolean canStopOnDebuggerStatement();
  public boolean canStopOnError();
  public boolean canStopOnException();
  public boolean canTransferErrors();
  public boolean canGetAddresses();
  public boolean canGetHeap();
  public boolean canGetMonitors();
}
