package oracle.ide.cmd;

/**
 * Asked before the IDE exits, and told when it does.
 * @see ExitCommand#addShutdownHook(ShutdownHook)
 */
public interface ShutdownHook
{
  /**
   * @return false to stop the IDE from exiting
   */
  public boolean canShutdown();

  public void shutdown();
}
