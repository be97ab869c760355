package oracle.ide.navigator;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.util.PropertyAccess;

/**
 * A contribution to each project navigator window: made for the window by its
 * NavigatorInitFactory, it may add a controller, toolbar items and display preferences, which
 * the window saves with its layout and copies into the contexts it makes.
 */
public abstract class NavigatorInit
{
  private final NavigatorWindow _navigatorWindow;
  private final Context _context;

  protected NavigatorInit(NavigatorWindow navigatorWindow, Context context)
  {
    _navigatorWindow = navigatorWindow;
    _context = context;
  }

  public NavigatorWindow getNavigatorWindow()
  {
    return _navigatorWindow;
  }

  public Context getContext()
  {
    return _context;
  }

  /**
   * Returns the controller to chain in front of the window's own, or null.
   */
  public Controller getController()
  {
    return null;
  }

  /**
   * Adds this contribution's items to the window's toolbar, when the toolbar is made.
   */
  public void initToolbar(Toolbar toolbar)
  {
  }

  /**
   * Reads the display preferences from the window's saved layout.
   */
  public void loadPreferences(PropertyAccess prefs)
  {
  }

  /**
   * Writes the display preferences into the window's layout.
   */
  public void savePreferences(PropertyAccess prefs)
  {
  }

  /**
   * Puts the display preferences into a context the window makes.
   */
  public void copyPreferencesTo(Context context)
  {
  }

  /**
   * Reads an int preference; a missing or malformed value gives the default.
   */
  protected static int str2Int(PropertyAccess prefs, String key, int defaultValue)
  {
    String value = prefs.getProperty(key, null);
    if (value != null)
    {
      try
      {
        return Integer.parseInt(value.trim());
      }
      catch (NumberFormatException e)
      {
        // malformed: the default applies
      }
    }
    return defaultValue;
  }

  /**
   * Reads a boolean preference ("true" or "false"); a missing value gives the default.
   */
  protected static boolean str2Boolean(PropertyAccess prefs, String key, boolean defaultValue)
  {
    String value = prefs.getProperty(key, null);
    return value != null ? Boolean.valueOf(value.trim()).booleanValue() : defaultValue;
  }

  protected static void int2Str(PropertyAccess prefs, String key, int value)
  {
    prefs.setProperty(key, String.valueOf(value));
  }

  protected static void boolean2Str(PropertyAccess prefs, String key, boolean value)
  {
    prefs.setProperty(key, String.valueOf(value));
  }

  /**
   * Gives the component and every component inside it the tool tip, so that it shows over the
   * parts of a compound control (such as a spin box's field and arrows).
   */
  protected static void setToolTipText(Component component, String text)
  {
    if (component instanceof JComponent)
    {
      ((JComponent) component).setToolTipText(text);
    }
    if (component instanceof Container)
    {
      Component[] children = ((Container) component).getComponents();
      for (int i = 0; i < children.length; i++)
      {
        setToolTipText(children[i], text);
      }
    }
  }
}
