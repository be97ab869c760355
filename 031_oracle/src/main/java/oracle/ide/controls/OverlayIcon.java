/*
 * Paints a stack of icons at the same origin, earliest first, so later icons draw over earlier
 * ones; the size is the largest width and height among them.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icons painted one over the other, the first at the bottom, e.g. a file icon with a marker.
 */
public class OverlayIcon implements Icon
{
  private final Icon[] _icons;

  public OverlayIcon(Icon[] icons)
  {
    // The array is copied, so later changes to the caller's array do not change this icon; null
    // entries are kept and skipped when painting and sizing.
    _icons = icons.clone();
  }

  public OverlayIcon(Icon base, Icon overlay)
  {
    this(new Icon[] { base, overlay });
  }

  public OverlayIcon(java.util.Collection icons)
  {
    this((Icon[]) icons.toArray(new Icon[icons.size()]));
  }

  public java.util.Collection getIcons()
  {
    return new java.util.ArrayList(java.util.Arrays.asList(_icons));
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    for (int i = 0; i < _icons.length; i++)
    {
      if (_icons[i] != null)
        _icons[i].paintIcon(c, g, x, y);
    }
  }

  public int getIconWidth()
  {
    // An empty or all-null array gives a width of 0.
    int w = 0;
    for (int i = 0; i < _icons.length; i++)
    {
      if (_icons[i] != null)
        w = Math.max(w, _icons[i].getIconWidth());
    }
    return w;
  }

  public int getIconHeight()
  {
    int h = 0;
    for (int i = 0; i < _icons.length; i++)
    {
      if (_icons[i] != null)
        h = Math.max(h, _icons[i].getIconHeight());
    }
    return h;
  }
}
