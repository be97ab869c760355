/*
 * A heap ancestor reported with a variable, its thread and its stack frame.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapAncestorInStack extends DebugHeapAncestor
{
  public DebugVariableInfo getVariableInfo();
  public DebugThreadInfo getThread();
  public DebugStackFrameInfo getStackFrame();
}
