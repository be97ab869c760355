/*
 * Holds a tab's fields and returns them unchanged; setters only store values and notify no one. It
 * is always visible and never closeable, and its long label is the same string as its label.
 */
package oracle.ide.controls.customtab;

import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * A tab with an icon, a label and a user object (what the tab stands for), visible, enabled and
 * not closeable.
 */
public class DefaultCustomTabPage implements CustomTabPage
{
  private final Icon _icon;
  private final String _label;
  /**
   * Unlike the icon and the label, the user object can be replaced after construction.
   */
  private Object _userObject;
  private String _tooltip;
  private boolean _highlighted;
  private boolean _condensed;
  private boolean _compressed;
  private boolean _dirty;
  /**
   * Enabled is the only flag that starts out true.
   */
  private boolean _enabled = true;
  /**
   * Starts as an empty rectangle at the origin, so getBounds never returns null before the first
   * layout.
   */
  private Rectangle _bounds = new Rectangle();

  public DefaultCustomTabPage(Icon icon, String label, Object userObject)
  {
    _icon = icon;
    _label = label;
    _userObject = userObject;
  }

  public Object getUserObject()
  {
    return _userObject;
  }

  public void setUserObject(Object userObject)
  {
    _userObject = userObject;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public String getLabel()
  {
    return _label;
  }

  /**
   * There is no separate full text, so a shortened tab's tool tip shows the label itself.
   */
  public String getLongLabel()
  {
    return _label;
  }

  public String getTooltip()
  {
    return _tooltip;
  }

  public void setTooltip(String tooltip)
  {
    _tooltip = tooltip;
  }

  public boolean isVisible()
  {
    // Fixed at true, so the tab strip never hides this tab.
    return true;
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  public boolean isCloseable()
  {
    // Fixed at false, so the tab never offers a close action.
    return false;
  }

  public boolean isHighlighted()
  {
    return _highlighted;
  }

  public void setHighlighted(boolean highlighted)
  {
    _highlighted = highlighted;
  }

  public boolean isCondensed()
  {
    return _condensed;
  }

  public void setCondensed(boolean condensed)
  {
    _condensed = condensed;
  }

  public boolean isCompressed()
  {
    return _compressed;
  }

  public void setCompressed(boolean compressed)
  {
    _compressed = compressed;
  }

  public boolean isDirty()
  {
    return _dirty;
  }

  public void setDirty(boolean dirty)
  {
    _dirty = dirty;
  }

  public Rectangle getBounds()
  {
    return _bounds;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    // A new rectangle is stored on each call, so a rectangle read earlier keeps its old values.
    _bounds = new Rectangle(x, y, width, height);
  }

  public String toString()
  {
    // Anything that prints the tab shows its label.
    return _label;
  }
}
