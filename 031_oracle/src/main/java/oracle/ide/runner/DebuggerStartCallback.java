package oracle.ide.runner;

/**
 * Told by a debugging process started with a callback when it is ready for
 * its target to start.
 */
public interface DebuggerStartCallback
{
  public void readyToStart();
}
