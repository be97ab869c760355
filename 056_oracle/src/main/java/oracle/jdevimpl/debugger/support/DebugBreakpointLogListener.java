/*
 * Each of the six callbacks gets the breakpoint, a thread and an array of stack frames, plus
 * whatever that kind of hit adds. These extras are an exception class name and its detail, a
 * loaded class name, the allocated heap object, or a watched field together with its future value.
 * The deadlock callback adds nothing beyond the common three.
 */
package oracle.jdevimpl.debugger.support;

/*
 * Told of each breakpoint hit, so it can log it, whether or not the program
 * stops there.
 */
public interface DebugBreakpointLogListener
{
  public void logBreakpoint(DebugBreakpoint breakpoint, DebugThreadInfo thread,
                            DebugStackFrameInfo[] stack);

  public void logException(DebugBreakpoint breakpoint, String classname, String detail,
                           DebugThreadInfo thread, DebugStackFrameInfo[] stack);

  public void logClassLoad(DebugBreakpoint breakpoint, String classname, DebugThreadInfo thread,
                           DebugStackFrameInfo[] stack);

  public void logAllocation(DebugBreakpoint breakpoint, DebugHeapObjectInfo heapObject,
                            DebugThreadInfo thread, DebugStackFrameInfo[] stack);

  public void logDeadlock(DebugBreakpoint breakpoint, DebugThreadInfo thread,
                          DebugStackFrameInfo[] stack);

  public void logWatchpoint(DebugBreakpoint breakpoint, DebugFieldInfo field,
                            DebugDataInfo futureValue, DebugThreadInfo thread,
                            DebugStackFrameInfo[] stack);
}
