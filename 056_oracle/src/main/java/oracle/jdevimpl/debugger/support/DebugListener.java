package oracle.jdevimpl.debugger.support;

/*
 * Told what the debugged program does: it stopped (at a breakpoint, after a
 * step, paused), a breakpoint changed (resolved to a class), it is ending or
 * ended, or the connection to it was lost. Called on the debugger's event
 * thread.
 */
public interface DebugListener
{
  public void programStopped();

  public void breakpointChanged(DebugBreakpoint breakpoint);

  public void programTerminating();

  public void programTerminated();

  public void connectionLost();
}
