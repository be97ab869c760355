/*
 * Builds a single drawer window that stacks the search window and the recent objects list, and
 * gives it to the IDE by id. getDockable creates all three views on its first call and returns the
 * same drawer window after that; install docks it only when Raptor runs standalone. lookupView
 * maps view names back to the two drawer views, which stay null until getDockable has run.
 */
package oracle.dbdev.oviewer.sidebar;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.ide.docking.BaseDockableFactory;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.docking.DrawerConfig;
import oracle.ide.docking.DrawerWindow;
import oracle.ide.docking.DrawerWindowConfig;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

public class SideBarDockableFactory implements BaseDockableFactory {

  static final String VIEW_TYPE = "oracle-dbtools-raptor-nav-search-TYPE";
  static final String VIEW_ID = "oracle-dbtools-raptor-nav-sidebar-drawers-Window";

  private DrawerWindow   _drawerWindow;
  private SearchWindow   _searchWindow;

  public SideBarDockableFactory() {
    super();
  }

  /**
   * Retrieve a Dockable.
   * 
   * @param viewId
   *          - ID of the dockable
   * 
   * @return Dockable, or null if the id is not the drawer window's id
   */
  public Dockable getDockable(ViewId viewId) {
    // Calling getDockable here builds the drawer window on the first lookup, so any id is compared
    // against a real window.
    if (viewId.getId().equals(getDockable().getId())) { return getDockable(); }
    return null;
  }

  public void install() {
    if (RaptorExtensionConstants.isStandAlone()) {
      getDockable(); // Make sure exists
      DockingParam dockingParam = new DockingParam();
      dockingParam.setPosition(1);
      DockStation.getDockStation().dock(getDockable(), dockingParam);
    }
  }

  private RecentObjects _recentObjects;

  private DockableWindow getDockable() {
    if (_drawerWindow == null) {
      // The search window must exist before drawerWindow runs, since the drawer window's config
      // reads its icon, tab name and title.
      _searchWindow = new SearchWindow();
      _recentObjects = new RecentObjects();
      drawerWindow().getGUI();
      _drawerWindow.addDrawer(_searchWindow, new DrawerConfig(_searchWindow.getTabName()));
      _drawerWindow.addDrawer(_recentObjects, new DrawerConfig(_recentObjects.getTabName()));
      _drawerWindow.togglePanelsWithoutAnimation(_searchWindow, _recentObjects);
    }
    return _drawerWindow;
  }

  public View lookupView(ViewId viewId) {
    if (SearchWindow.VIEW_ID.equals(viewId.getName())) { return _searchWindow; }
    if ("oracle-dbtools-raptor-nav-recent-Window".equals(viewId.getName())) { return _recentObjects; }
    return null;
  }

  public DrawerWindow drawerWindow() {
    // Only the first call creates the window; _searchWindow is passed as its owning view and must
    // already be set.
    if (_drawerWindow == null)
      _drawerWindow =
          new DrawerWindow(
              SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID, _searchWindow, drawerWindowConfig());
    return _drawerWindow;
  }

  private DrawerWindowConfig drawerWindowConfig() {
    DrawerWindowConfig config = new DrawerWindowConfig();
    config.icon(_searchWindow.getTabIcon());
    config.tabName(_searchWindow.getTabName());
    config.titleName(_searchWindow.getTitleName());
    return config;
  }
}
