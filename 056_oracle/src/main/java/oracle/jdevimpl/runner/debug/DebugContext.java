package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * The debug context an evaluator works in: the debugging process and its
 * virtual machine. A new DebugContext takes those of the debugger's active
 * debugging process; both are null when nothing is being debugged.
 */
final class DebugContext
{
  final DebuggingProcess debuggingProcess;
  final DebugVirtualMachine vm;

  DebugContext()
  {
    this.debuggingProcess = JDebugger.getInstance().getActiveDebuggingProcess();
    this.vm = (this.debuggingProcess != null) ? this.debuggingProcess.getVM() : null;
  }

  /**
   * The context of the given virtual machine, with no debugging process.
   */
  DebugContext(DebugVirtualMachine vm)
  {
    this.debuggingProcess = null;
    this.vm = vm;
  }
}
