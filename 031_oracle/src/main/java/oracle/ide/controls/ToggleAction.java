package oracle.ide.controls;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.util.ArrayResourceBundle;

/**
 * An action with an on/off state, shown by check-box menu items and toggle tool buttons. The
 * icon can be given as a resource key; it is loaded the first time it is asked for.
 */
public class ToggleAction extends AbstractAction
{
  /** The key of the action's state value (a Boolean). */
  public static final String STATE = "State";

  /**
   * Swallows keyboard input while an action runs (see {@link #freezeKeyboard(boolean)}), except
   * the keys typed into a dialog: a dialog the action opens runs inside the action and takes its
   * keys.
   */
  private static final java.awt.KeyEventDispatcher FREEZER = new java.awt.KeyEventDispatcher()
  {
    public boolean dispatchKeyEvent(KeyEvent e)
    {
      final java.awt.Component c = e.getComponent();
      final java.awt.Window w = c instanceof java.awt.Window ? (java.awt.Window) c :
                                javax.swing.SwingUtilities.getWindowAncestor(c);
      return !(w instanceof java.awt.Dialog);
    }
  };
  private static int _freezeCount;

  private ResourceBundle _iconBundle;
  private String _iconKey;
  private ArrayResourceBundle _iconArb;
  private int _iconIndex = -1;

  public ToggleAction(String name, Icon icon)
  {
    super(name, icon);
  }

  /** The icon is the bundle's entry for <code>iconKey</code>: an Icon or a resource path. */
  public ToggleAction(String name, ResourceBundle bundle, String iconKey)
  {
    super(name);
    _iconBundle = bundle;
    _iconKey = iconKey;
  }

  public ToggleAction(String name, ArrayResourceBundle bundle, int iconKey)
  {
    super(name);
    _iconArb = bundle;
    _iconIndex = iconKey;
  }

  /** A copy of another action's values and state. */
  public ToggleAction(ToggleAction copy)
  {
    super();
    final Object[] keys = copy.getKeys();
    if (keys != null)
    {
      for (int i = 0; i < keys.length; i++)
        putValue(keys[i].toString(), copy.getValue(keys[i].toString()));
    }
    _iconBundle = copy._iconBundle;
    _iconKey = copy._iconKey;
    _iconArb = copy._iconArb;
    _iconIndex = copy._iconIndex;
    setEnabled(copy.isEnabled());
  }

  public Object getValue(String key)
  {
    if (Action.SMALL_ICON.equals(key) && super.getValue(key) == null)
      loadIcon();
    return super.getValue(key);
  }

  private void loadIcon()
  {
    Icon icon = null;
    if (_iconArb != null && _iconIndex >= 0)
    {
      icon = _iconArb.getIconImpl(_iconIndex);
    }
    else if (_iconBundle != null && _iconKey != null && _iconKey.length() > 0)
    {
      final Object o = _iconBundle.getObject(_iconKey);
      if (o instanceof Icon)
        icon = (Icon) o;
      else if (o != null)
      {
        final java.net.URL url = _iconBundle.getClass().getResource(o.toString());
        icon = url != null ? new ImageIcon(url) : null;
      }
    }
    _iconArb = null;
    _iconBundle = null;
    if (icon != null)
      super.putValue(Action.SMALL_ICON, icon);
  }

  /** The on/off state; false until set. */
  public boolean getState()
  {
    return Boolean.TRUE.equals(super.getValue(STATE));
  }

  public void setState(boolean state)
  {
    putValue(STATE, Boolean.valueOf(state));
    putValue(Action.SELECTED_KEY, Boolean.valueOf(state));
  }

  /** Toggles the state; subclasses run their command. */
  public void actionPerformed(ActionEvent e)
  {
    if (getValue("ToggleAction") != null)
      setState(!getState());
  }

  /**
   * While frozen, keyboard input is thrown away, so keys typed while an action runs do not run
   * other actions. Calls nest: each freeze needs its unfreeze.
   */
  public static synchronized void freezeKeyboard(boolean freeze)
  {
    final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    if (freeze)
    {
      if (_freezeCount++ == 0)
        kfm.addKeyEventDispatcher(FREEZER);
    }
    else if (_freezeCount > 0)
    {
      if (--_freezeCount == 0)
        kfm.removeKeyEventDispatcher(FREEZER);
    }
  }
}
