/*
 * A heap ancestor reported with a thread and one of its registers.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapAncestorInRegister extends DebugHeapAncestor
{
  public DebugThreadInfo getThread();
  public DebugRegisterInfo getRegister();
}
