package oracle.ideimpl.log;

import java.util.EventObject;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogManager;
import oracle.ide.log.LogContext;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogWindow;
import oracle.ide.log.MessagePage;
import oracle.ide.resource.LogArb;

/**
 * The IDE's log manager, installed by this addin when the IDE starts. Its log window, docked
 * below the editors, shows every log page as a tab of one {@link TabbedPage}; the first of
 * them is the message page, where the IDE's own messages go.
 */
public final class LogManagerImpl extends AbstractLogManager implements Addin {
  private static final String MSG_PAGE_ID = "MessagePage";
  /** The bottom side, as a DockingParam side code (0 left, 1 right, 2 top, 3 bottom). */
  private static final int BOTTOM = 3;
  /** The height, in pixels, the window is first docked with. */
  private static final int HEIGHT = 200;

  private TabbedPage _tabbedPage;
  private LogWindowImpl _logWindow;
  private MessagePage _msgPage;

  /**
   * Without a main window (an IDE started with no UI) there is no log window to show pages in,
   * so no log manager is installed; callers check for that.
   */
  public void initialize() {
    if (Ide.getMainWindow() == null) {
      return;
    }
    _tabbedPage = new TabbedPage();
    _logWindow = new LogWindowImpl(_tabbedPage);
    _msgPage = new MessagePage(new ViewId(MSG_PAGE_ID, LogArb.getString(LogArb.MESSAGE_PAGE_NAME)),
                               null, false);
    LogManager.setLogManager(this);
    addPage(_msgPage);

    DockingParam param = new DockingParam();
    param.setPosition(BOTTOM);
    param.setExtents(HEIGHT);
    DockStation.getDockStation().dock(_logWindow, param);
  }

  public LogWindow getLogWindow() {
    return _logWindow;
  }

  public LogPage getMsgPage() {
    return _msgPage;
  }

  /**
   * The tab gets the page's GUI first, so a page that builds it on first request has it when
   * its mouse listener is installed.
   */
  public void addPage(LogPage page) {
    _tabbedPage.addPage(page);
    super.addPage(page);
  }

  public void removePage(LogPage page) {
    super.removePage(page);
    _tabbedPage.removePage(page);
  }

  public int getPageCount() {
    return _tabbedPage.getPageCount();
  }

  public LogPage[] getPages() {
    return _tabbedPage.getPages();
  }

  public void showLog() {
    _logWindow.setDockableVisible(true);
  }

  public boolean isLogVisible() {
    return _logWindow.isVisible();
  }

  /**
   * The actions of the context menu work on the selected page.
   */
  protected Context getContext(EventObject event) {
    Context context = Context.newIdeContext();
    LogContext.setLogPage(context, _tabbedPage.getSelectedPage());
    return context;
  }

  public boolean handleEvent(IdeAction action, Context context) {
    int cmdId = action.getCommandId();
    LogPage page = LogContext.getLogPage(context);
    if (cmdId == CLEAR_LOG_CMD_ID) {
      if (page != null) {
        page.clearAll();
      }
      return true;
    }
    else if (cmdId == CLOSE_LOG_CMD_ID) {
      if (page != null) {
        removePage(page);
      }
      return true;
    }
    else if (cmdId == CLOSE_OTHER_LOGS_CMD_ID || cmdId == CLOSE_ALL_LOGS_CMD_ID) {
      LogPage[] pages = getPages();
      for (int i = 0; i < pages.length; i++) {
        if (cmdId == CLOSE_ALL_LOGS_CMD_ID || pages[i] != page) {
          removePage(pages[i]);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * As on the tabs' own menu, the message page cannot be closed on its own.
   */
  public boolean update(IdeAction action, Context context) {
    int cmdId = action.getCommandId();
    if (cmdId == CLOSE_LOG_CMD_ID) {
      LogPage page = LogContext.getLogPage(context);
      action.setEnabled(page != null && page != _msgPage);
      return true;
    }
    else if (cmdId == CLOSE_OTHER_LOGS_CMD_ID) {
      action.setEnabled(getPageCount() > 1);
      return true;
    }
    return false;
  }
}
