package oracle.ide.runner;

/**
 * The process a debugger event comes from, as listeners see it.
 */
public abstract class DebuggerEventSource
{
  /**
   * The languages (DebugVirtualMachine LANGUAGE_ bits) of the debugged
   * program.
   */
  public abstract int getLanguages();

  /**
   * Why the event happened, a code of the debugging process.
   */
  public abstract int getState();
}
