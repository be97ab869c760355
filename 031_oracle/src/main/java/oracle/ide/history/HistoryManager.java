package oracle.ide.history;

/**
 * Keeps the local history of the files the user edits. The IDE installs its manager with
 * {@link #setHistoryManager(HistoryManager)}.
 */
public abstract class HistoryManager
{
  private static HistoryManager _manager;

  public static synchronized HistoryManager getHistoryManager()
  {
    return _manager;
  }

  protected static synchronized void setHistoryManager(HistoryManager manager)
  {
    _manager = manager;
  }

  /**
   * Makes the historian class record the nodes of the node class.
   */
  public abstract void registerHistorian(Class historianClass, Class nodeClass);
}
