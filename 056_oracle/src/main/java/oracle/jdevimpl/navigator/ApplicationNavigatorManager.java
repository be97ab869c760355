/*
 * Specializes the project navigator for the application navigator by supplying the hooks the base
 * manager calls: view category, accelerator file, default name, show and toolbar-toggle actions,
 * docking position, rendering setup and root folder. initialize adds the show action to the View
 * menu. Docking depends on shared state: if a workspace navigator window already exists, this
 * navigator opens as a tab beside it; otherwise it docks next to the explorer and registers itself
 * as the workspace navigator manager. Its windows share one root folder, created lazily.
 */
package oracle.jdevimpl.navigator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.AddinManager;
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
import oracle.ideimpl.navigator.NavigatorArb;

final class ApplicationNavigatorManager extends ProjectNavigatorManager
{

  /**
   * Command ids are resolved by name once, when the class loads.
   */
  private static final int TOGGLE_TOOLBAR_CMD_ID =
    Ide.findOrCreateCmdID("ApplicationNavigator.TOGGLE_TOOLBAR_CMD_ID");
  private static final String SHOW_NAVIGATOR_CMD = "Ide.APP_NAVIGATOR_CMD_ID";
  private static final int SHOW_NAVIGATOR_CMD_ID =
    Ide.findOrCreateCmdID(SHOW_NAVIGATOR_CMD);
  private static final String NAVIGATOR_DEFAULT_NAME = "ApplicationNavigatorName";
  private static final String NAVIGATOR_WINDOW_ID = "ApplicationNavigatorWindow";
  /**
   * Created on the first getRootFolder call and reused for every navigator window this manager
   * creates afterwards.
   */
  private Folder _rootFolder;

  /*
   *  Public
   */
  public void initialize()
  {
    // Base initialization runs before the menu item is built from getShowAction.
    super.initialize();
    Menubar menuMgr = Ide.getMenubar();
    IdeAction showAction = getShowAction();
    // The 0.001 offset gives this item a weight just above the base application navigator weight,
    // which getToggleToolbarMenuWeight returns unchanged.
    JMenuItem navigatorMenuItem = menuMgr.createMenuItem(showAction,
                                                         MenuConstants.WEIGHT_VIEW_APPLICATION_NAVIGATOR + 0.001f);
    JMenu viewMenu = MenuManager.getJMenu("View");
    menuMgr.add(navigatorMenuItem, viewMenu, MenuConstants.SECTION_VIEW_NAVIGATOR);
  }

  /*
   *  Protected
   */
  protected String getViewCategory()
  {
    return NAVIGATOR_WINDOW_ID;
  }

  protected String getAcceleratorFile()
  {
    return "oracle/ideimpl/navigator/an-accelerators.xml";
  }

  protected String getDefaultName()
  {
    return NAVIGATOR_DEFAULT_NAME;
  }

  protected IdeAction createShowNavigatorAction()
  {
    // The command class is looked up through AddinManager for the same id 64 the action uses; the
    // text and the other resource values come from IdeArb.
    return IdeAction.get(64, AddinManager.getAddinManager().getCommand(64,
                                                                       "oracle.ide.cmd.NotImplementedCommand"),
                         IdeArb.getString(156),
                         IdeMainWindow.ACTION_CATEGORY_VIEW, IdeArb.getInteger(157),
                         IdeArb.getInstance(), 158,
                         null, true);
  }

  protected DockingParam createNavigatorDockingParam()
  {
    DockingParam param = new DockingParam();

    NavigatorManager navMgr =
      NavigatorManager.getWorkspaceNavigatorManager();
    // An existing workspace navigator window becomes the tab partner, so both navigators share one
    // docked area.
    if (navMgr.getNavigatorWindow() != null)
    {
      param.setTabbedWith(navMgr.getNavigatorWindow());
    }
    else
    {
      // With no workspace navigator window, dock relative to the explorer's default view; host
      // stays null if there is no explorer manager or no dockable for that view.
      ExplorerManager mgr = ExplorerManager.getExplorerManager();
      Dockable host = null;
      if (mgr != null)
      {
        ViewId id = mgr.getDefaultViewId();
        host = DockStation.getDockStation().findDockable(id);
      }
      param.setPosition(host, 2, 0);
      // From here on, getWorkspaceNavigatorManager returns this manager, so a later call tabs with
      // this navigator's window when it has one.
      NavigatorManager.setWorkspaceNavigatorManager(this);
    }
    return param;
  }

  protected float getToggleToolbarMenuWeight()
  {
    return MenuConstants.WEIGHT_VIEW_APPLICATION_NAVIGATOR;
  }

  protected IdeAction createToggleToolbarAction()
  {
    return IdeAction.get(TOGGLE_TOOLBAR_CMD_ID, null,
        NavigatorArb.getString(1),
        IdeMainWindow.ACTION_CATEGORY_VIEW,
        NavigatorArb.getInteger(2),
        NavigatorArb.getInstance(), 0, null, true);
  }

  public HelpInfo getHelpInfo()
  {
    return new HelpInfo("f1_ideapplicationnavigator_html");
  }

  protected void configureNavigator(NavigatorWindow navigator)
  {
    super.configureNavigator(navigator);
    // Drawer-mode navigators keep their default rendering; only the tree form hides file
    // extensions.
    if (!navigator.isUsingDrawer())
    {
      // Realize the GUI before setting the tree's rendering attributes.
      navigator.getGUI();
      // The mask passed to set holds only HIDE_FILE_EXTENSIONS.
      int flag = 0;
      flag |= CellRendererAttributes.HIDE_FILE_EXTENSIONS;
      navigator.getTreeExplorer().getCellRendererAttributes().set(flag);
    }
  }

  protected NavigatorWindow createNavigatorWindow()
  {
    // Every window gets the same lazily created root folder; the remaining arguments go to the
    // base class unchanged.
    return createNavigatorWindow(getRootFolder(),
                                 false,
                                 5);
  }

  /*
   *  Private
   */
  private Folder getRootFolder()
  {
    // Lazy creation means the resource strings and icon are read only when the first window is
    // created.
    if (_rootFolder == null)
    {
      _rootFolder = new WorkspacesWrapper(ModelArb.getString(42),
                                          IdeArb.getIcon(158));
    }
    return _rootFolder;
  }
}
