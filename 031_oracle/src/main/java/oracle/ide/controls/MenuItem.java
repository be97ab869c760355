package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item for an IDE action; menus and filters find the action through getAction().
 */
public class MenuItem extends JMenuItem
{
  public MenuItem(Action action)
  {
    super(action);
  }
}
