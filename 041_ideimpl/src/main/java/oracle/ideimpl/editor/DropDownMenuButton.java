package oracle.ideimpl.editor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A dropdown menu which displays a menu of items when clicked.
 *
 **/
public class DropDownMenuButton extends JToggleButton
{
  public DropDownMenuButton()
  {
    super();
    // The popup lives in this model, and getPopupMenu casts to DropDownButtonModel, so a model of
    // any other type breaks every popup method.
    setModel(new DropDownButtonModel());
    // Deselecting the button when the popup closes lets the next click select it again and reopen
    // the menu.
    this.getPopupMenu().addPopupMenuListener( POPUP_CLOSE_LISTENER );
  }

  /**
   * Add a menu item to the popup.
   * @param menuItem The menu item.
   * @return The added menu item.
   */
  public JMenuItem addPopupItem(JMenuItem menuItem)
  {
    getPopupMenu().add(menuItem);
    return menuItem;
  }

  /**
   * Add a menu item to the popup.
   * @param a The action.
   * @return The added menu item.
   */
  public JMenuItem addPopupItem(Action a)
  {
    JMenuItem mi = new JMenuItem(a);
    return addPopupItem(mi);
  }

  /**
   * Add a menu item to the popup.
   * @param menuText The menu item text.
   * @return The added menu item.
   */
  public JMenuItem addPopupItem(String menuText)
  {
    JMenuItem menuItem = new JMenuItem(menuText);
    return addPopupItem(menuItem);
  }

  /**
   * Add a separator to the popup.
   */
  public void addPopupSeparator()
  {
    getPopupMenu().addSeparator();
  }

  /**
   * Remove a menu item from the popup.
   * @param menuItem The menu item to remove.
   */
  public void removePopupItem(JMenuItem menuItem)
  {
    getPopupMenu().remove(menuItem);
  }

  /**
   * Remove all menu items from the popup.
   */
  public void removeAllPopupItems()
  {
    getPopupMenu().removeAll();
  }

  /**
   * Return the popup menu.
   * @return The popup menu.
   */
  public JPopupMenu getPopupMenu()
  {
    DropDownButtonModel model = (DropDownButtonModel)getModel();
    return model.getPopupMenu();
  }

  /**
   * Show the popup menu.  This method is called when the button is
   * selected.
   */
  public void showPopupMenu()
  {
    JPopupMenu popup = getPopupMenu();
    // An empty popup is never shown.
    if (popup.getComponentCount() <= 0)
      return;

    Dimension dmScreen = getToolkit().getScreenSize();
    Dimension dmButton = getSize();
    Dimension dmMenu   = popup.getPreferredSize();
    Point     ptButton = getLocationOnScreen();

    int offX;
    // Left-aligned with the button when the menu fits; otherwise right-aligned. For example, with
    // a 1920 screen, button x=1800 width 20 and menu 200: 2000 >= 1920, so offX = -180 and the
    // menu spans 1620..1820.
    if((ptButton.x+dmMenu.width) < dmScreen.width)
      offX = 0;
    else
      offX = -dmMenu.width + dmButton.width;

    //  DropDownButton location marked by ptButton.
    dmScreen.height -= 32; //  Keep 32 pixels free at the bottom of the screen.
    int offY;
    // Opens below the button when it clears the reserved bottom margin; otherwise opens upward by
    // the menu height, capped at the screen top. For example, y=100 with menu 300 gives
    // max(-100,-300) = -100, so the top is at screen y 0.
    if((ptButton.y + dmButton.height + dmMenu.height) < dmScreen.height)
      offY = dmButton.height;
    else
      offY = Math.max(-ptButton.y, -dmMenu.height);

    popup.show(this, offX, offY);
  }


  @Override
  protected ItemListener createItemListener()
  {
    return new ForwardItemEventsAndShowMenu();
  }

  public static class DropDownButtonModel extends ToggleButtonModel
  {
    public DropDownButtonModel()
    {
      _popup = new JPopupMenu();
    }

    public JPopupMenu getPopupMenu()
    {
      return _popup;
    }

    private JPopupMenu _popup;
  }

  private final class ForwardItemEventsAndShowMenu implements ItemListener
  {
    public void itemStateChanged(ItemEvent e)
    {
      // The event is forwarded to the button's own listeners before the menu opens.
      fireItemStateChanged(e);

      int stateChange = e.getStateChange();
      if (stateChange == ItemEvent.SELECTED)
      {
        showPopupMenu();
      }
    }
  }

  /**
   * One instance serves all buttons and acts only on the popup's invoker. Clearing armed and
   * selected pops the toggle back up.
   */
  private static final PopupMenuListener POPUP_CLOSE_LISTENER = new PopupMenuListener()
  {
    public void popupMenuCanceled( PopupMenuEvent e ) {}
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
      Object src = e.getSource();
      if (src instanceof JPopupMenu)
      {
        Component invoker = ((JPopupMenu) src).getInvoker();
        if (invoker instanceof DropDownMenuButton)
        {
          DropDownMenuButton ddmb = (DropDownMenuButton) invoker;
          ddmb.getModel().setArmed(false);
          ddmb.setSelected(false);
        }
      }

    }
  };
}
