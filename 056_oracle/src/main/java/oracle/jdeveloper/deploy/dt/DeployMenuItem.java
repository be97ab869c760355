package oracle.jdeveloper.deploy.dt;

import javax.swing.JMenuItem;

import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.Menubar;

/**
 * A deployment menu item: the action of a command, handled by the given
 * controller, its command id and the menu item showing it.
 */
public final class DeployMenuItem
{
  public final IdeAction action;
  public final int id;
  public final JMenuItem menuItem;

  public DeployMenuItem(String command, String label, Controller controller)
  {
    action = Deployment.createIdeAction(command, label, controller);
    id = action.getCommandId();
    Menubar menubar = Ide.getMenubar();
    menuItem = (menubar != null) ? menubar.createMenuItem(action) : new JMenuItem(action);
  }
}
