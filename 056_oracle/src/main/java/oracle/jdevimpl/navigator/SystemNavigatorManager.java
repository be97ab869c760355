/*
 * Configures the system navigator window. initialize adds a Navigate menu item and a View menu
 * item for the show action, and the overrides supply the view category, default name, show action,
 * docking position, help topic and tree settings. The window's root is a WorkspacesWrapper created
 * on first request and reused afterwards. createNavigatorWindow passes different visibility flags
 * depending on whether an application navigator manager is registered.
 */
package oracle.jdevimpl.navigator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.CellRendererAttributes;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Folder;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorManager;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.ModelArb;

final class SystemNavigatorManager extends ProjectNavigatorManager
{

  @Override
  public void initialize() {

    // Base initialization runs before the menu items are added.
    super.initialize();

    Menubar menuMgr = Ide.getMenubar();
    JMenuItem navigateMenuItem = createNavigateMenuItem();
    JMenu navigateMenu = MenuManager.getJMenu("Navigate");
    menuMgr.add(navigateMenuItem, navigateMenu,
                MenuConstants.SECTION_NAVIGATE_SELECT);

    IdeAction showAction = getShowAction();
    // The show action goes into the View menu's navigator section with weight 1.0.
    JMenuItem navigatorMenuItem = menuMgr.createMenuItem(showAction, 1.0F);
    JMenu viewMenu = MenuManager.getJMenu("View");
    menuMgr.add(navigatorMenuItem, viewMenu,
                MenuConstants.SECTION_VIEW_NAVIGATOR);
  }

  private static final String SHOW_NAVIGATOR_CMD = "Ide.SYSTEM_CMD_ID";
  private static final int SHOW_NAVIGATOR_CMD_ID;

  static {
    // The command id is resolved once when the class loads and is shared by every show action this
    // class creates.
    SHOW_NAVIGATOR_CMD_ID = Ide.findOrCreateCmdID(SHOW_NAVIGATOR_CMD);
  }

  protected String getViewCategory() {
    return NAVIGATOR_WINDOW_ID;
  }

  protected String getDefaultName() {
    return NAVIGATOR_DEFAULT_NAME;
  }

  protected IdeAction createShowNavigatorAction() {
    return IdeAction.get(SHOW_NAVIGATOR_CMD_ID, null,
                         Res.getString(Res.SYSTEM_NAVIGATOR_MENU_ITEM),
                         IdeMainWindow.ACTION_CATEGORY_VIEW,
                         new Integer(110),
                         IdeArb.getInstance(),
                         155,
                         null,
                         true /*isWindowPopupAction*/);
  }

  protected DockingParam createNavigatorDockingParam() {

    ViewId id = null;
    Dockable host = null;
    // With no explorer manager, host stays null and the docking position is set relative to no
    // dockable.
    ExplorerManager mgr = ExplorerManager.getExplorerManager();
    if (mgr != null) {
        id = mgr.getDefaultViewId();
        host = DockStation.getDockStation().findDockable(id);
    }
    DockingParam param = new DockingParam();
    param.setPosition(host, 2, 0);
    return param;
  }

  private static final String NAVIGATOR_DEFAULT_NAME = "SystemNavigatorName";
  private static final String NAVIGATOR_WINDOW_ID = "SystemNavigatorWindow";

  public HelpInfo getHelpInfo() {
    return new HelpInfo("f1_idesystemnavigator_html");
  }

  @Override
  protected void configureNavigator(NavigatorWindow navigator) {
    super.configureNavigator(navigator);
    // Children are hidden in the tree renderer only when the navigator does not use a drawer; the
    // GUI is requested first, its result discarded, before the tree explorer is read.
    if (!navigator.isUsingDrawer()) {
        navigator.getGUI();
        navigator.getTreeExplorer().getCellRendererAttributes().set(CellRendererAttributes.HIDE_CHILDREN);
    }
  }

  protected NavigatorWindow createNavigatorWindow() {
    NavigatorManager appNav = NavigatorManager.getApplicationNavigatorManager();
    // vis starts at 0 and gains bit 1 only when no application navigator manager is registered.
    int vis = 0x0;
    if (appNav == null) {
        vis |= 1; 
    }

    return createNavigatorWindow(getRootFolder(), false, vis);
  }

  private Folder getRootFolder() {
    // Built on the first call and cached, so every later navigator window gets the same root
    // folder.
    if (_rootFolder == null) {
        _rootFolder = 
            new WorkspacesWrapper(ModelArb.getString(42),
                                  IdeArb.getIcon(155));
    }
    return _rootFolder;
  }

  private JMenuItem createNavigateMenuItem() {
    IdeAction action = IdeAction.get(57, 
                   "oracle.ide.cmd.NotImplementedCommand", IdeArb.getString(351));
      return Ide.getMenubar().createMenuItem(action,
                                                      MenuConstants.WEIGHT_NAVIGATE_SELECT_IN_NAVIGATOR);
  }

  private Folder _rootFolder;
}
