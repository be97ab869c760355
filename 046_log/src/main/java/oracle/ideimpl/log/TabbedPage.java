package oracle.ideimpl.log;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.TabbedWindow;
import oracle.ide.controls.TabbedWindowEvent;
import oracle.ide.controls.TabbedWindowListener;
import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.CustomTabPage;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.log.LogContext;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogOwner;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogWindow;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.LogArb;
import oracle.ide.view.View;
import oracle.ideimpl.controls.FlatTabbedWindow;

/**
 * This class allows for a TabbedWindow to contain many log pages.
 */
public class TabbedPage extends AbstractLogPage implements LogOwner {
  protected static final String TABBED_PAGE_ID = "LogWindow";

  /**
   * Command IDs are found or created by name, so every instance shares the same IDs.
   */
  private static final int CLOSE_LOG_CMD_ID =  Ide.findOrCreateCmdID("TP_CLOSE_CMD_ID");
  private static final int CLOSE_OTHER_LOGS_CMD_ID =  Ide.findOrCreateCmdID("TP_CLOSE_OTHER_CMD_ID");
  private static final int CLOSE_ALL_LOGS_CMD_ID =  Ide.findOrCreateCmdID("TP_CLOSE_ALL_CMD_ID");
  
  private void initTabbedWindow() {
    _tabbedWindow = new FlatTabbedWindow(true);
  }

  protected TabbedPage() {
    super(new ViewId(TABBED_PAGE_ID, LogArb.getString(LogArb.TAB_NAME)),
            null, false);
    initTabbedWindow();
    _tabbedWindow.setToolTipText(IdeArb.getString(IdeArb.LOG_WINDOW));
    _tabbedWindow.setDisplayTabNavigators(true);
    _tabbedWindow.addTabbedWindowListener(
      new TabbedWindowListener() {
        @Override
        public void activeChanged(TabbedWindowEvent e) {
          // The window title follows the selected page (see getTitleName()), so it is refreshed
          // whenever the active tab changes.
          LogWindow lw = (LogWindow) owner();
          if (lw != null) {
            lw.updateTitle(null);
          }
        }
      });
    
    CustomTab tabs = _tabbedWindow.getCustomTab();
    tabs.setGapBeforeTabs(-1);
    tabs.setMinTabWidth(45);    
    tabs.setCloseAction(new TabCloseAction());
    tabs.addMouseListener(new CustomTabMouseListener());
  }         


  /**
   * Appends the specified log page to this tabbed page.
   * @param page
   */
  public void addPage(LogPage page) {
    boolean takeFocus = false;
    View view = Ide.getMainWindow().getLastActiveView();
    // The owner is read before setOwner(this) below, so the new tab takes focus only if the view
    // the page previously belonged to was the last active view.
    if (view == page.getLogPageView().owner()) {
      takeFocus = true;
    }
    _tabbedWindow.add(page.getTabName(), page.getTabIcon(),
                      page.getLogPageView().getGUI(), page.getToolTip(),
                      page, takeFocus);
    // The owner is set only after the tab exists; removePage() treats a null owner as "already
    // removed", so this order must be kept.
    page.setOwner(this);

  }

  /**
   * Removes the specified log page from this tabbed page.
   * @param page
   */
  public void removePage(LogPage page) {
    //Skip pages that have already been removed.
    if (page.getLogPageView().owner() != null) {
      // Clearing the owner afterwards makes a second removePage() for the same page a no-op.
      _tabbedWindow.removeComponent(page.getLogPageView().getGUI());
      page.setOwner(null);
    }
  }

  /**
   * Selects and activates this log page.
   * @param page
   */
  public void setSelectedPage(LogPage page) {
    View view = Ide.getMainWindow().getLastActiveView();
    boolean takeFocus = false;
    // Focus moves to the tab only when the page's owner was the last active view; otherwise the
    // tab is activated without stealing focus.
    if (page.getLogPageView().owner() == view) {
      takeFocus = true;
    }
    _tabbedWindow.setActive(page.getLogPageView().getGUI(), takeFocus);
  }

  /**
   * Returns the currently selected page which is the active page.
   * @return The LogPage which is active.
   */
  public LogPage getSelectedPage() {
    // With no tabs there is no active data, so the message page is returned instead; callers such
    // as log() and clearAll() then act on it rather than on null.
    if (getPageCount() == 0) {
      return LogManager.getLogManager().getMsgPage();
    }
    // The cast holds because addPage() passes each LogPage as the tab's data object.
    return (LogPage) _tabbedWindow.getActiveData();
  }

  /**
   * Returns the number of log pages that are contained within this log
   * page owner.
   * @return The total number of child log pages.
   */
  public int getPageCount() {
    return _tabbedWindow.getCount();
  }


  /**
   * Navigates to the left by a single tab.  If the left most tab is
   * currently the active tab, then this method is a no opt.
   */
  public void navigateLeft() {
    _tabbedWindow.navigateLeft();
  }


  /**
   * Navigates to the right by a single tab.  If the right most tab is
   * currently the active tab, then this method is a no opt.
   */
  public void navigateRight() {
    _tabbedWindow.navigateRight();
  }


  /**
   * Displays the drop down menu.
   */
  public void displayDropDownMenu() {
    _tabbedWindow.displayDropdownMenu();
  }

  /**
   * Returns this TabbedWindow's LogPage list.
   */
  public LogPage[] getPages() {
    TabbedWindow.PageInfo[] pinfos = _tabbedWindow.getPages();
    LogPage[] pages = new LogPage[pinfos.length];
    for (int i = 0; i < pinfos.length; i++) {
      TabbedWindow.PageInfo pinfo = pinfos[i];
      // Each _data entry is the LogPage passed to addPage(), in tab order.
      pages[i] = (LogPage) pinfo._data;
    }
    return pages;
  }


  /**
   * Returns the {@link CustomTabPage} for the specified logPage.
   * @param logPage
   * @return the CustomTabPage for the specified LogPage.
   */
  public CustomTabPage getTabPageForLogPage(LogPage logPage) {
    return _tabbedWindow.getTabPageForComponent(logPage.getLogPageView().getGUI());
  }


  /**
   * Clears the contents of the selected page.
   */
  public void clearAll() {
    LogPage page = getSelectedPage();
    if (page != null) {
      page.clearAll();
    }
  }


  /**
   * Logs a message to the active page of this tabbed page.
   * @param msg
   */
  public void log(Object msg) {
    LogPage page = getSelectedPage();
    if (page != null) {
      page.log(msg);
    }
  }

  /**
   * Returns the name of this log window
   * @return log window title
   */
  @Override
  public String getTitleName() {
    // The window shows the selected page's title, falling back to this page's own title only when
    // none is found.
    LogPage page = getSelectedPage();
    if (page != null) {
      return page.getTitleName();
    }
    return super.getTitleName();
  }


  /**
   * Adds a MouseListener to this TabbedPage's tab panel.
   * @param listener MouseListener
   */
  public void addMouseListener(MouseListener listener) {
    _tabbedWindow.addMouseListener(listener);
  }


  /**
   * Removes a MouseListener from this TabbedPage's tab panel.
   * @param listener MouseListener
   */
  public void removeMouseListener(MouseListener listener) {
    _tabbedWindow.removeMouseListener(listener);
  }

  
  /**
   * Selects the page and makes this log owner the active log view.
   * @param page
   */
  public void selectPage(LogPage page) {
    LogOwner owner = (LogOwner)owner();
    // The owner is brought to front only when it is not closed; the page is selected either way.
    if (! owner.isClosed()) {
        owner().show();
    }
    setSelectedPage(page);
  }

  
  /**
   * Returns whether or not the log display is closed.
   * @return whether or not the log display is closed.
   */
  public boolean isClosed() {
    // With no owner this reports not closed.
    if (owner() == null) {
      return false;
    }
    return ((LogOwner)owner()).isClosed();
  }


  /**
   * Highlights the tab of the specified page.
   * @param page
   */
  public void highlightPage(LogPage page) {
    _tabbedWindow.highlightPage(page);
  }


  /**
   * Returns this object as the LogOwners view.
   * @return this
   */
  public View getLogOwnerView() {
    return this;
  }


  /**
   * Returns the GUI for this log page owner.
   * @return the tabbed window
   */
  @Override
  public Component getGUI() {
    return _tabbedWindow;
  }

  @Override
  public Context getContext(EventObject event) {
      // Context comes from the selected page's view, or the message page when there are no tabs,
      // so actions see that page's state.
      LogPage page = getSelectedPage();
      if (page != null) {
          return page.getLogPageView().getContext(event);
      }
      return super.getContext(event);
  }

  
  /**
   * This class handles mouse events on the FlatTabbedWindow's tab panel.
   */
  private final class CustomTabMouseListener extends MouseAdapter implements ContextMenuListener  {
    
    private ContextMenu _contextMenu;
    private Controller _controller;

    private IdeAction _closeAction;
    private JMenuItem _closeMenuItem;
    private IdeAction _closeAllAction;
    private JMenuItem _closeAllMenuItem;
    private IdeAction _closeOthersAction;
    private JMenuItem _closeOthersMenuItem;

    public void mousePressed(MouseEvent e) {
      if (SwingUtilities.isRightMouseButton(e)) {
        // Check which tab it is.
        int pageNum = _tabbedWindow.getCustomTab().getPageAt(e.getPoint());
        // A value of -1 means the click was not over any tab, so no menu is shown.
        if (pageNum == -1) {
          // Didn't click over a valid tab.
          return;
        }
        // Build context menu.
        if (_contextMenu == null) {
          _contextMenu = new ContextMenu();
          _contextMenu.addContextMenuListener(this);
  
          _controller = new FlatTabbedWindowController();
  
          _closeAction =  IdeAction.get(CLOSE_LOG_CMD_ID,
                                       null,
                                       LogArb.getString(LogArb.CLOSE_LOG),
                                       null,
                                       LogArb.getInteger(LogArb.CLOSE_LOG_MNEMONIC),
                                       LogArb.getInstance(),
                                       6,
                                       null,
                                       true);
          _closeMenuItem = _contextMenu.createMenuItem(_closeAction);
          _closeAction.addController(_controller);
  
          _closeOthersAction =  IdeAction.get(CLOSE_OTHER_LOGS_CMD_ID,
                                       null,
                                       LogArb.getString(LogArb.CLOSE_OTHER_LOGS),
                                       null,
                                       LogArb.getInteger(LogArb.CLOSE_OTHER_LOGS_MNEMONIC),
                                       LogArb.getInstance(),
                                       16,
                                       null,
                                       true);
          _closeOthersMenuItem = _contextMenu.createMenuItem(_closeOthersAction);
          _closeOthersAction.addController(_controller);
  
          _closeAllAction =  IdeAction.get(CLOSE_ALL_LOGS_CMD_ID,
                                       null,
                                       LogArb.getString(LogArb.CLOSE_ALL_LOGS),
                                       null,
                                       LogArb.getInteger(LogArb.CLOSE_ALL_LOGS_MNEMONIC),
                                       LogArb.getInstance(),
                                       19,
                                       null,
                                       true);
          _closeAllMenuItem = _contextMenu.createMenuItem(_closeAllAction);
          _closeAllAction.addController(_controller);
        }
  
        DefaultCustomTabPage customTabPage = (DefaultCustomTabPage) _tabbedWindow.getCustomTab().getPage(pageNum);
        LogPage logPage = (LogPage)customTabPage.getUserObject();
        
        // Update tab status: The message tab cannot be closed.
        boolean isMsgPage = (logPage == LogManager.getLogManager().getMsgPage());
        // The message page can never be closed from this menu.
        _closeAction.setEnabled(!isMsgPage);
        
        int numPages = _tabbedWindow.getCustomTab().getPageCount();
        // If there's more than one tab, we can close all tabs.
        _closeAllAction.setEnabled(numPages > 1);
        // If there's only 1 tab, or only 2 tabs and the clicked tab is not the msg tab,
        // the other tab cannot be closed.
        if (numPages == 1 || (numPages == 2 && !isMsgPage)) {
          _closeOthersAction.setEnabled(false);
        }
        else {
          _closeOthersAction.setEnabled(true);
        }

        // Show context menu.
        Context selContext = Context.newIdeContext();
        // The clicked page, not the active one, goes into the context, so the controller closes
        // the tab under the mouse.
        LogContext.setLogPage(selContext, logPage);
        selContext.setEvent(e);
        _contextMenu.show(selContext);
      }
    }

    public boolean handleDefaultAction(Context context){
      // There is no default action for this context menu.
      return false;
    }

    public void menuWillShow(ContextMenu popup) {
      popup.add(_closeMenuItem);
      popup.add(_closeAllMenuItem);
      popup.add(_closeOthersMenuItem);
    }

    public void menuWillHide(ContextMenu popup) {
    }
  }

  private final class FlatTabbedWindowController implements Controller {

    public boolean handleEvent(IdeAction action, Context context) {
      int cmdId = action.getCommandId();
      if (cmdId == CLOSE_LOG_CMD_ID) {
        // Removal goes through LogManager rather than removePage() directly.
        LogManager.getLogManager().removePage(LogContext.getLogPage(context));
        return true;
      }
      else if (cmdId == CLOSE_ALL_LOGS_CMD_ID) {
        closeLogPages(CLOSE_ALL_LOGS_CMD_ID, null);
        return true;
      }
      else if (cmdId == CLOSE_OTHER_LOGS_CMD_ID) {
        closeLogPages (CLOSE_OTHER_LOGS_CMD_ID, LogContext.getLogPage(context));
        return true;
      }
      return false;
    }
    
    private void closeLogPages(int closeType, LogPage logPage) {
      LogManager logMgr = LogManager.getLogManager();
      // The pages come from LogManager, not just this tabbed window, and the array is read once
      // before any page is removed.
      LogPage[] pages = logMgr.getPages();
      for (int i = 0; i < pages.length; ++i) {
        // For Close All, logPage is null, so no page is skipped.
        if (closeType == CLOSE_OTHER_LOGS_CMD_ID) {
          if (logPage == pages[i]) {
            continue;
          }
        }
        logMgr.removePage(pages[i]);
      }
      
    }

    public boolean update(IdeAction action, Context context) {
      // Enabled state for these actions is set in mousePressed() before the menu is shown.
      return false;
    }
    
  }

  /**
   * Removes the log page whose tab close button was pressed.
   */
  private final class TabCloseAction extends AbstractAction {
    
    public void actionPerformed(ActionEvent e) {
      //Clear selected path. Without this call, all menu items are
      //highlighted as if one had just been selected.
      MenuSelectionManager.defaultManager().clearSelectedPath();
      // The event source is the tab whose close button was pressed; its user object is the LogPage
      // given to addPage().
      DefaultCustomTabPage tabPage = (DefaultCustomTabPage)e.getSource();
      LogManager.getLogManager().removePage((LogPage)tabPage.getUserObject());
    }
  }

  
  /** Flat-look tabbed window for holding a series of log pages in a tabbed window. */
  private FlatTabbedWindow _tabbedWindow;
}
