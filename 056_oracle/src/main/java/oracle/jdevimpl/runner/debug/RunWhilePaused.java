package oracle.jdevimpl.runner.debug;

/**
 * Work handed to DebuggingProcess.runWhilePaused / runAfterPaused.
 * live is true when the process was paused for the work, false when the
 * process is gone and the work is only being released.
 */
interface RunWhilePaused
{
  public void run(DebuggingProcess debuggingProcess, boolean live);
}
