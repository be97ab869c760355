package oracle.ide.runner;

/**
 * Hears a debugging process start, stop (at a breakpoint or after a step),
 * resume and finish. Each method does nothing; listeners override the ones
 * they need and register with Debugger.addDebuggerListener.
 */
public abstract class DebuggerAdapter
{
  public void debuggerStarted(DebuggerEvent event)
  {
  }

  public void debuggerStopping(DebuggerEvent event)
  {
  }

  public void debuggerResuming(DebuggerEvent event)
  {
  }

  public void debuggerFinished(DebuggerEvent event)
  {
  }
}
