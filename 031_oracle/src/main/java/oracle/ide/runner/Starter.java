package oracle.ide.runner;

/**
 * Starts one run of a RunProcess and stops it.
 */
public abstract class Starter
{
  /**
   * Starts the run; returns false if it could not start.
   */
  public abstract boolean start();

  public boolean canTerminate()
  {
    return false;
  }

  public void terminate()
  {
  }
}
