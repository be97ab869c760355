/*
 * A dockable window, titled "DB Object Search" and closed by default, whose GUI comes from a
 * DrawerWindow it creates on first use. getDrawerWindow builds that drawer window from this
 * window's icon, names, type and id, and registers the drawer window's own controller as a
 * delegate; getGUI then fetches its component and expands the first drawer view, once.
 */
package oracle.dbdev.oviewer.sidebar;

import java.awt.Component;
import java.util.logging.Logger;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DrawerWindow;
import oracle.ide.docking.DrawerWindowConfig;
import oracle.ide.layout.Layout;

public class SideBarDrawers extends DockableWindow {

  private Logger       logger           = Logger.getLogger(SideBarDrawers.class.getName());
  static final String VIEW_ID           = "oracle-dbtools-raptor-nav-sidebar-drawers-Window";

  private Component    _gui;
  private DrawerWindow _drawers;

  // Controller that doesn't handle any actions...
  private SController  _controller = new SController();

  class SController implements Controller {
    public boolean handleEvent(IdeAction idAction, Context idContext) {
      return false;
    }

    public boolean update(IdeAction idAction, Context idContext) {
      return false;
    }
  }

  public SideBarDrawers() {
    super(SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID);
  }

  public Controller getController() {
    return _controller;
  }

  public Component getGUI() {
    if (_gui == null) {
      _gui = getDrawerWindow().getGUI();
      // Expand to first drawer
      getDrawerWindow().expand(getDrawerWindow().drawerViews().get(0));
    }
    return _gui;
  }

  public int getDefaultVisibility(Layout layout) {
    return CLOSED;
  }

  public String getTabName() {
    // Tab and title show the same text.
    return getTitleName();
  }

  public String getTitleName() {
    return "DB Object Search";
  }

  public String getIdImpl() {
    return SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID;
  }

  public DrawerWindow getDrawerWindow() {
    if (_drawers == null) {
      _drawers = createDrawers();

      // Delegate to the drawer window's own controller
      _drawers.addDelegateControllers(new Controller[] { _drawers.getController() });

    }

    return _drawers;
  }

  private DrawerWindow createDrawers() {
    DrawerWindowConfig c = new DrawerWindowConfig();
    c.icon(getTabIcon());
    c.tabName(getTabName());
    c.titleName(getTitleName());
    c.type(getType());
    // The drawer window takes this window's getId() and this window itself as its owning view.
    return new DrawerWindow(getId(), this, c);
  }

}
