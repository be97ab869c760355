package oracle.jdevimpl.java.explorer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon drawn on top of another: the base icon first, then the overlay
 * over it, both from the top left corner. The size is that of the larger.
 */
public class OverlayedIcon implements Icon
{
  private Icon overlay;
  private Icon base;

  public OverlayedIcon(Icon overlay, Icon base)
  {
    this.overlay = overlay;
    this.base = base;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    if (base != null)
    {
      base.paintIcon(c, g, x, y);
    }
    if (overlay != null)
    {
      overlay.paintIcon(c, g, x, y);
    }
  }

  public int getIconWidth()
  {
    return Math.max(width(base), width(overlay));
  }

  public int getIconHeight()
  {
    return Math.max(height(base), height(overlay));
  }

  static int width(Icon icon)
  {
    return icon != null ? icon.getIconWidth() : 0;
  }

  static int height(Icon icon)
  {
    return icon != null ? icon.getIconHeight() : 0;
  }
}
