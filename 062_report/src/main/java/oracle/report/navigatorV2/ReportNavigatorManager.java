/*
 * Configures the IDE navigator for reports by supplying its show action, label, view category,
 * root node and window class. During initialize it also adds the show action to the View menu.
 * When docked, the window is tabbed with the database navigator if that window already exists.
 * Otherwise it is placed against the explorer's default view, and this manager also becomes the
 * workspace navigator manager.
 */
package oracle.report.navigatorV2;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;
import oracle.report.addin.RepNav;

public class ReportNavigatorManager
  extends DefaultNavigatorManager {

  // The ID used for the DefaultNavigatorWindow used for Reports
  private static final String REPORT_NAVIGATOR_WINDOW_ID = "ReportNavigatorWindow";

  // The command IDs for the Show Navigator action
  private static final String RPT_NAV_CMD = "ReportNavigator.SHOW_NAVIGATOR";
  /**
   * Looked up or created once, when the class loads, from the command name, so every action built
   * below shares this id.
   */
  private static final int RPT_NAV_CMD_ID = Ide.findOrCreateCmdID(RPT_NAV_CMD);

  /**
   ** Gets the Reports navigator label based on the running product context
   *
   * @return The correct navigator label
   */
  private static String getNavigatorLabel() {
    // Chooses between two resource strings depending on whether the product runs stand-alone.
    return RepNav.getString( RaptorExtensionConstants.isStandAlone() ? 1 : 2 );
  }
  
  protected IdeAction createShowNavigatorAction() {
      
    // The action carries the label above, the R key as its mnemonic and the edit_code.png image
    // from the Raptor image set.
    return IdeAction.get(RPT_NAV_CMD_ID, null, getNavigatorLabel(), null,
                         new Integer(KeyEvent.VK_R), RaptorImage.getInstance(),
                         "edit_code.png", null, true);
  }

  /**
   * The report tree is rooted at the RootNode singleton.
   */
  protected NavigatorWindow createNavigatorWindow() {
    // Use default navigator manager to create navigator window
      
    return createNavigatorWindow(RootNode.getInstance(), true, 
      RaptorExtensionConstants.isStandAlone() ? 1 : 0);
  }

  /**
   * Called by the base manager to create the window; it returns the report subclass so the context
   * menu setup and titles of that class apply.
   */
  protected DefaultNavigatorWindow createNavigatorWindow(Context context, ViewId viewId) {

    return new ReportNavigatorWindow(context, viewId.getId());
  }

  protected String getDefaultName() {
    return getNavigatorLabel();
  }

  protected String getViewCategory() {
    return REPORT_NAVIGATOR_WINDOW_ID;
  }

  @Override
  public void initialize() {
    super.initialize();

    IdeAction action = getShowAction();
    Menubar menuMgr = Ide.getMenubar();
    // Runs after the base initialization, and the item uses the connection navigator's View menu
    // weight.
    JMenuItem menuItem = menuMgr.createMenuItem(action, MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR);
    JMenu viewMenu = MenuManager.getJMenu("View");
    menuMgr.add(menuItem, viewMenu);
  }

  protected DockingParam createNavigatorDockingParam() {

     DockingParam param = new DockingParam();
     NavigatorManager navMgr = DatabaseNavigatorManager.getInstance();
     
     if ( navMgr.getNavigatorWindow() != null ) {
         
        param.setTabbedWith( navMgr.getNavigatorWindow() );
     }
     else {
         
         // With no explorer manager, the host stays null and the position is set without one.
         ExplorerManager mgr = ExplorerManager.getExplorerManager();
         Dockable host = null;
         if (mgr != null) {
             ViewId id = mgr.getDefaultViewId();
             host = DockStation.getDockStation().findDockable(id);
         }
         param.setPosition(host, 2, 0);
         NavigatorManager.setWorkspaceNavigatorManager( this );
     }      
     
    return param;
  }
}
