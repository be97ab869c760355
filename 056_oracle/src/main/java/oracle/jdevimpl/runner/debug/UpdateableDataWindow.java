package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A debugger window whose contents follow the current debug context
 * (process, virtual machine, thread and stack frame).
 */
interface UpdateableDataWindow
{
  /**
   * Display the data for a new debug context.
   */
  public void updateData(DebuggingProcess debuggingProcess,
                         DebugVirtualMachine vm,
                         DebugThreadInfo thread,
                         DebugStackFrameInfo frame);

  /**
   * Clear the displayed data, e.g. when the process is no longer paused.
   */
  public void clearData();
}
