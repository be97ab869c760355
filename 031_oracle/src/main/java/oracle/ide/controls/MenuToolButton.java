package oracle.ide.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * A tool bar button that opens a menu of actions. Made with one action, the button shows that
 * action and opens the menu; made with a main action and a menu action, it runs the main one.
 */
public class MenuToolButton extends ToolButton
{
  protected JPopupMenu _popup;

  public MenuToolButton(Action menuAction)
  {
    this(menuAction, null);
  }

  public MenuToolButton(Action mainAction, Action menuAction)
  {
    super(mainAction != null ? mainAction : menuAction);
    if (mainAction == null || menuAction == null)
    {
      // The button opens the menu; its action only gives the icon and name. The action is taken
      // off the listeners only: removeActionListener would take it off the button, icon and name.
      final ActionListener[] listeners = getActionListeners();
      for (int i = 0; i < listeners.length; i++)
        listenerList.remove(ActionListener.class, listeners[i]);
      addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The menu is made first: the listener may fill it before it shows.
          getPopupMenu();
          createButtonItemListener().itemStateChanged(new java.awt.event.ItemEvent(
            MenuToolButton.this, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, MenuToolButton.this,
            java.awt.event.ItemEvent.SELECTED));
        }
      });
    }
  }

  /**
   * Adds a menu item for the action; an action with the "Radio" value is a radio item, one with
   * the "ToggleAction" value a check box item.
   */
  public AbstractButton addPopupItem(Action action)
  {
    final JMenuItem item;
    if (action.getValue("Radio") != null)
      item = new JRadioButtonMenuItem(action);
    else if (action.getValue("ToggleAction") != null)
      item = new JCheckBoxMenuItem(action);
    else
      item = new JMenuItem(action);
    getPopupMenu().add(item);
    return item;
  }

  /**
   * The listener is told before the menu shows, and may fill it then.
   */
  public void addPopupMenuListener(javax.swing.event.PopupMenuListener listener)
  {
    getPopupMenu().addPopupMenuListener(listener);
  }

  public void removeAllPopupItems()
  {
    getPopupMenu().removeAll();
  }

  public JPopupMenu getPopupMenu()
  {
    if (_popup == null)
      _popup = createPopupMenu();
    return _popup;
  }

  protected JPopupMenu createPopupMenu()
  {
    return new JPopupMenu();
  }

  protected java.awt.event.ItemListener createButtonItemListener()
  {
    return new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent e)
      {
        if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
          showPopup();
      }
    };
  }

  private void showPopup()
  {
    JPopupMenu popup = getPopupMenu();
    // a menu filled by its listeners when it is about to show is shown empty at first
    if (popup.getComponentCount() > 0 || popup.getPopupMenuListeners().length > 0)
      popup.show(this, 0, getHeight());
  }
}
