/*
 * Base class for a log page that is itself a view. It carries a tab name and an icon, and it can
 * register itself with the log manager when constructed. When a message is logged, the page either
 * highlights its tab or brings the log window forward, then passes the message to the logMsg hook.
 * Close, visibility and the controller are delegated to the owning view, which setOwner derives
 * from a LogOwner.
 */
package oracle.ide.log;

import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.controller.Controller;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.ViewId;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.view.View;

public abstract class AbstractLogPage extends View implements LogPage {
  private Icon _icon;
  private String _name;

  /**
   * When addPage is true, the page registers itself with the log manager. This happens at once on
   * the Swing event thread and later otherwise, so off that thread the page may still have no
   * owner after the constructor returns.
   */
  protected AbstractLogPage(final String viewId, String displayName, final Icon icon, boolean addPage) {
    super(viewId);
    _icon = icon;
    _name =  displayName;
    if (addPage) {
      _addPage(this);
    }
  }

  protected AbstractLogPage(ViewId viewId, Icon icon, boolean addPage) {
    this(viewId.getId(), viewId.getDisplayName(), icon, addPage);
  }

  protected AbstractLogPage(ViewId viewId, Icon  icon) {
    this (viewId, icon, true);
  }

  protected AbstractLogPage(ViewId viewId) {
    this(viewId, null);
  }

  public void log(Object msg) {
    log(msg, false);
  }

  public void log(Object msg, boolean forceDisplay) {
    requestShow(forceDisplay);
    logMsg(msg);
  }

  public void clearAll() {
  }

    
  public String getTitleName() {
    return getTabName();
  }

  public String getTabName() {
    return _name;
  }

  public void tabNameUpdated() {
    LogWindow lw = LogManager.getIdeLogWindow();
    if (lw != null) {
      lw.updateTitle(null);
    }
  }
  public Icon getTabIcon() {
    return _icon;
  }

  public String getToolTip() {
    return getTabName();
  }

  /**
   * Stores the owner's view rather than the LogOwner itself; requestShow and show later cast
   * owner() back to LogOwner.
   */
  public void setOwner(LogOwner owner) {
    View logOwnerView = null;
    if (owner != null) {
      logOwnerView = owner.getLogOwnerView();
    }
    super.setOwner(logOwnerView);
  }

  public void addMouseListener(MouseListener listener) {
  }

  public void removeMouseListener(MouseListener listener) {
  }

  public View getLogPageView() {
    return this;
  }

  protected void logMsg(Object msg) {
  }

  protected void requestShow(final boolean forceDisplay) {
    final LogPage logPage = this;

    Runnable runner = new Runnable() {
      public void run() {
        // Owner and window are read when the runnable runs, not when requestShow is called. Only
        // the tab is highlighted when forceDisplay is false, an owner exists and the log window is
        // visible; otherwise show() is called.
        LogOwner logOwner = (LogOwner)owner();
        LogWindow logWindow = LogManager.getIdeLogWindow();

        if (!forceDisplay && (logOwner != null) &&
            DockStation.getDockStation().isDockableVisible(logWindow))
          logOwner.highlightPage(logPage);
        else
          show();
      }
    };

    if (SwingUtilities.isEventDispatchThread())
      runner.run();
    else
      SwingUtilities.invokeLater(runner);
  }

  protected void requestShow() {
    requestShow(false);
  }

  private static void _addPage(final AbstractLogPage page) {
    Runnable runner = new Runnable() {
      public void run() {
        LogManager.getLogManager().addPage(page);
      }
    };

    if (SwingUtilities.isEventDispatchThread())
      runner.run();
    else {
        try {
            SwingUtilities.invokeLater(runner);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
  }

  /**
   * Returns the controller for this view.
   */
  public Controller getController() {
    return (owner() != null ? owner().getController() : null);
  }

  public void show() {
    // A page with no owner is first added to the log manager, which must set the owner before the
    // LogOwner cast below.
    if (owner() == null) {
      LogManager.getLogManager().addPage(this);
    }
    
    ((LogOwner)owner()).selectPage(this);
    
    LogWindow logWindow = LogManager.getIdeLogWindow();
    DockStation.getDockStation().activateDockable(logWindow);
    GraphicsUtils.focusComponentOrChild(getGUI(), true);
  }

  public void close() {
    if (this.owner() != null) {
      this.owner().close();
    }
  }

  public boolean isVisible() {
    if (this.owner() == null) {
      return false;
    }
    return this.owner().isVisible();
  }
}
