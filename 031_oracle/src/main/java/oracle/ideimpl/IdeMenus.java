package oracle.ideimpl;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.resource.IdeArb;

/**
 * The main window's standard menus, found by their IDs (IdeMainWindow.MENU_*) and made on
 * first use: the top-level menus in their usual order, and the submenus (View &gt; Options, File &gt; Reopen)
 * inside their menu.
 */
public final class IdeMenus {
  /**
   * ID, parent ID (null for a top-level menu), label key and mnemonic key in IdeArb.
   */
  private static final Object[][] MENUS = {
    { IdeMainWindow.MENU_FILE, null, Integer.valueOf(IdeArb.FILE_MENU), Integer.valueOf(IdeArb.FILE_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_EDIT, null, Integer.valueOf(IdeArb.EDIT_MENU), Integer.valueOf(IdeArb.EDIT_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_VIEW, null, Integer.valueOf(IdeArb.VIEW_MENU), Integer.valueOf(IdeArb.VIEW_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_SEARCH, null, Integer.valueOf(IdeArb.SEARCH_MENU), Integer.valueOf(IdeArb.SEARCH_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_NAVIGATE, null, Integer.valueOf(IdeArb.NAVIGATE_MENU), Integer.valueOf(IdeArb.NAVIGATE_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_TOOLS, null, Integer.valueOf(IdeArb.TOOLS_MENU), Integer.valueOf(IdeArb.TOOLS_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_WINDOW, null, Integer.valueOf(IdeArb.WINDOWS_MENU), Integer.valueOf(IdeArb.WINDOWS_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_HELP, null, Integer.valueOf(IdeArb.HELP_MENU), Integer.valueOf(IdeArb.HELP_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_VIEW_OPTIONS, IdeMainWindow.MENU_VIEW, Integer.valueOf(IdeArb.VIEW_OPTIONS_MENU), Integer.valueOf(IdeArb.VIEW_OPTIONS_MENU_MNEMONIC) },
    { IdeMainWindow.MENU_FILE_REOPEN, IdeMainWindow.MENU_FILE, Integer.valueOf(IdeArb.REOPEN), Integer.valueOf(IdeArb.REOPEN_MNEMONIC) },
  };

  private IdeMenus() {
  }

  /**
   * Makes the standard top-level menus that do not exist yet.
   */
  public static void createStandardMenus() {
    for (int i = 0; i < MENUS.length; i++) {
      if (MENUS[i][1] == null) {
        findOrCreateJMenu((String)MENUS[i][0]);
      }
    }
  }

  /**
   * Returns the menu with the ID, making it if there is none; an ID that is not a standard
   * menu gets a top-level menu labelled with the ID, after the standard ones.
   */
  public static JMenu findOrCreateJMenu(String menuId) {
    JMenu menu = MenuManager.getJMenu(menuId);
    if (menu != null) {
      return menu;
    }
    Menubar menubar = Ide.getMenubar();
    for (int i = 0; i < MENUS.length; i++) {
      if (MENUS[i][0].equals(menuId)) {
        String label = IdeArb.getString(((Integer)MENUS[i][2]).intValue());
        Integer mnemonic = IdeArb.getInteger(((Integer)MENUS[i][3]).intValue());
        menu = menubar.createMenu(label, mnemonic, i + 1, menuId);
        String parentId = (String)MENUS[i][1];
        if (parentId != null) {
          menubar.add(menu, findOrCreateJMenu(parentId));
        } else {
          menubar.add(menu);
        }
        return menu;
      }
    }
    menu = menubar.createMenu(menuId, null, MENUS.length + 1, menuId);
    menubar.add(menu);
    return menu;
  }

  public static JMenuItem createMenuItem(IdeAction action, float weight) {
    return Ide.getMenubar().createMenuItem(action, weight);
  }
}
