package oracle.ide.controller;

import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.Context;
import oracle.ide.view.View;

/**
 * The main window's menu bar. Menus added with {@link #add(java.awt.Component, float)} are
 * ordered by weight; when a menu opens, its items' actions are updated for the context of the
 * last active view, which carries the menu's event (a main menu, not a pop-up).
 */
public class Menubar extends MenuManager
{
  private final View _view;
  private JMenuBar _menuBar;

  public Menubar(View view)
  {
    _view = view;
  }

  public synchronized Container getGUI(boolean create)
  {
    if (_menuBar == null && create)
    {
      _menuBar = new JMenuBar();
    }
    return _menuBar;
  }

  /**
   * Makes a top-level menu registered under the ID; its items are updated when it opens.
   */
  public JMenu createMenu(String label, Integer mnemonic, float weight, String menuId)
  {
    final JMenu menu = createMenu(label, mnemonic, weight);
    setMenuId(menu, menuId);
    return updateOnOpen(menu);
  }

  /**
   * Makes a top-level menu with the section of the items addins add to it (the Debug menu); its
   * items are updated when it opens.
   */
  public JMenu createMenu(String label, Integer mnemonic, float weight, float addinSectionID)
  {
    return updateOnOpen(super.createMenu(label, mnemonic, weight, addinSectionID));
  }

  private JMenu updateOnOpen(final JMenu menu)
  {
    menu.addMenuListener(new MenuListener()
    {
      public void menuSelected(MenuEvent e)
      {
        View view = oracle.ide.Ide.getMainWindow() != null ?
          oracle.ide.Ide.getMainWindow().getLastActiveView() : _view;
        // A copy: an editor's context is its own, whose event any later getContext() clears.
        Context context = new Context(view != null ? view.getContext(e) :
          Context.newIdeContext((View) null, e));
        updatePopupMenuItems(menu.getPopupMenu(), context);
      }

      public void menuDeselected(MenuEvent e)
      {
      }

      public void menuCanceled(MenuEvent e)
      {
      }
    });
    return menu;
  }

  public View getView()
  {
    return _view;
  }
}
