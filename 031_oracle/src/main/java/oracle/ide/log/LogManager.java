package oracle.ide.log;

import oracle.ide.controller.ContextMenu;

/**
 * Manages the pages of the IDE's log window. The IDE installs its log manager with
 * {@link #setLogManager(LogManager)}.
 */
public abstract class LogManager
{
  private static LogManager _logManager;

  protected LogManager()
  {
  }

  public static synchronized LogManager getLogManager()
  {
    return _logManager;
  }

  public static synchronized void setLogManager(LogManager logManager)
  {
    _logManager = logManager;
  }

  /**
   * Returns the log window of the installed log manager.
   */
  public static LogWindow getIdeLogWindow()
  {
    LogManager manager = getLogManager();
    return manager != null ? manager.getLogWindow() : null;
  }

  public abstract LogWindow getLogWindow();

  /**
   * Returns the page of the IDE's own messages.
   */
  public abstract LogPage getMsgPage();

  public abstract void addPage(LogPage page);

  public abstract void removePage(LogPage page);

  public abstract ContextMenu getContextMenu();

  public abstract int getPageCount();

  public abstract LogPage[] getPages();

  public abstract void showLog();

  public abstract boolean isLogVisible();
}
