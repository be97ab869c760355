package oracle.ideimpl.log;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.docking.DockStation;
import oracle.ide.layout.Layout;
import oracle.ide.log.LogOwner;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogWindow;
import oracle.ide.resource.LogArb;
import oracle.ide.view.View;

/**
 * The IDE's log window: the dockable that shows the tabbed page of all log pages. It owns that
 * page, so the page's title and its selected tab follow this window.
 */
final class LogWindowImpl extends LogWindow implements LogOwner {
  private final TabbedPage _tabbedPage;
  private int _type = SHOWN;

  LogWindowImpl(TabbedPage tabbedPage) {
    super();
    _tabbedPage = tabbedPage;
    _tabbedPage.setOwner(this);
  }

  /**
   * Messages written to the window go to the selected tab of its tabbed page.
   */
  public LogPage getPage() {
    return _tabbedPage;
  }

  public String getUniqueName() {
    return TabbedPage.TABBED_PAGE_ID;
  }

  public String getTabName() {
    return LogArb.getString(LogArb.TITLE);
  }

  /**
   * The title of the selected page (see TabbedPage.getTitleName()).
   */
  public String getTitleName() {
    return _tabbedPage.getTitleName();
  }

  public Icon getTabIcon() {
    return null;
  }

  public Component getGUI() {
    return _tabbedPage.getGUI();
  }

  /** An ordinary tool window (DockableWindow.DOCKABLE_WINDOW_TYPE). */
  public int getType() {
    return 0;
  }

  /**
   * SHOWN unless set otherwise with setType.
   */
  public int getDefaultVisibility(Layout layout) {
    return _type;
  }

  public void setType(int type) {
    _type = type;
  }

  public void setDockableVisible(boolean reopen) {
    DockStation.getDockStation().setDockableVisible(this, reopen);
  }

  public View getLogOwnerView() {
    return this;
  }

  /**
   * The window holds only its tabbed page, so selecting it means showing the window.
   */
  public void selectPage(LogPage page) {
    DockStation.getDockStation().activateDockable(this);
  }

  /**
   * The tabbed page highlights the tab of a page with new output; the window itself has no
   * mark to set.
   */
  public void highlightPage(LogPage page) {
  }

  /**
   * The window is closed while the dock station does not show it.
   */
  public boolean isClosed() {
    return !DockStation.getDockStation().isDockableVisible(this);
  }

  public boolean isVisible() {
    return !isClosed();
  }
}
