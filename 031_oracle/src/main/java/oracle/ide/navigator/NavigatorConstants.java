package oracle.ide.navigator;

import javax.swing.JMenuItem;

/**
 * Items shared by the navigators' context menus.
 */
public final class NavigatorConstants
{
  /**
   * The "New..." item of the navigators' context menus; menus and filters find it by identity.
   */
  public static final JMenuItem New = newItem();

  private NavigatorConstants()
  {
  }

  private static JMenuItem newItem()
  {
    final String text = NavigatorArb.getString(NavigatorArb.NEW_MENU_ITEM);
    final JMenuItem item = new JMenuItem(text.replace("&", ""));
    item.setMnemonic(NavigatorArb.getMnemonic(NavigatorArb.NEW_MENU_ITEM));
    return item;
  }
}
