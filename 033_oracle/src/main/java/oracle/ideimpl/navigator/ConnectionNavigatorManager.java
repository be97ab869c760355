/*
 * Sets up the Connections navigator on top of DefaultNavigatorManager. initialize adds a View menu
 * item bound to the show action, which createShowNavigatorAction builds from a shared command id
 * with the Connections label, mnemonic and icon. createNavigatorWindow roots the window at the IDE
 * system's Connections child, creating and adding that child when it is missing.
 */
package oracle.ideimpl.navigator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.model.Connections;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.resource.IdeArb;
import oracle.ideri.navigator.DefaultNavigatorManager;

/**
 * The Connections navigator: a tree of the IDE's Connections folder (one
 * folder per connection class, and the connections under it), shown from
 * the View menu.
 */
public class ConnectionNavigatorManager extends DefaultNavigatorManager
{
  /**
   * Returned as the view category, which names this navigator's window.
   */
  private static final String CONNECTION_NAVIGATOR_WINDOW_ID = "ConnectionNavigatorWindow";
  /**
   * findOrCreateCmdID returns the same id for the same name, so the action and menu item share one
   * command.
   */
  private static final int SHOW_CMD_ID =
    Ide.findOrCreateCmdID("ConnectionNavigator.SHOW_NAVIGATOR");

  public void initialize()
  {
    super.initialize();
    Menubar menubar = Ide.getMenubar();
    JMenu viewMenu = MenuManager.getJMenu("View");
    // The item is added only when both the menubar and the View menu exist; otherwise initialize
    // does nothing beyond the superclass.
    if (menubar != null && viewMenu != null)
    {
      JMenuItem item = menubar.createMenuItem(getShowAction(),
                                              MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR);
      menubar.add(item, viewMenu);
    }
  }

  protected IdeAction createShowNavigatorAction()
  {
    return IdeAction.get(SHOW_CMD_ID, null, getDefaultName(), null,
                         IdeArb.getInteger(IdeArb.CONNECTIONS_MNEMONIC),
                         IdeArb.getIcon(IdeArb.CONNECTIONS_ICON), null, true);
  }

  protected NavigatorWindow createNavigatorWindow()
  {
    // An existing Connections child is reused, so the window shows the folder the system already
    // holds; a new one is added to the system before the window is made.
    Element root = Ide.getSystem().getChild(Connections.class);
    if (root == null)
    {
      root = new Connections();
      Ide.getSystem().add(root);
    }
    return createNavigatorWindow(root, false, 0);
  }

  protected String getDefaultName()
  {
    return IdeArb.getString(IdeArb.CONNECTIONS);
  }

  protected String getViewCategory()
  {
    return CONNECTION_NAVIGATOR_WINDOW_ID;
  }
}
