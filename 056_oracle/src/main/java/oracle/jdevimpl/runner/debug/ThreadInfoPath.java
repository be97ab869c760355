package oracle.jdevimpl.runner.debug;

/**
 * A thread identification, which includes a reference to the
 * DebuggingProcess; the threads panels use it as their highlight, the way
 * DataPanel uses its data info paths.
 */
final class ThreadInfoPath
{
  private final DebuggingProcess debuggingProcess;

  private final Object threadInfo;

  ThreadInfoPath(DebuggingProcess debuggingProcess, Object threadInfo)
  {
    this.debuggingProcess = debuggingProcess;
    this.threadInfo = threadInfo;
  }

  @Override
  public int hashCode()
  {
    return this.debuggingProcess.hashCode() + this.threadInfo.hashCode();
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof ThreadInfoPath)
    {
      ThreadInfoPath other = (ThreadInfoPath) o;
      return this.debuggingProcess == other.debuggingProcess &&
             this.threadInfo.equals(other.threadInfo);
    }
    return false;
  }
}
