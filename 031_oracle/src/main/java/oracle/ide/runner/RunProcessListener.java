package oracle.ide.runner;

/**
 * Told when a RunProcess finishes.
 */
public interface RunProcessListener
{
  public void processFinished(int exitCode);
}
