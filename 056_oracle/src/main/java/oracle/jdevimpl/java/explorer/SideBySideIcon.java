/*
 * Draws two icons in a row as one icon, leaving a fixed gap between them. The width is the sum of
 * both widths and the gap, and a missing icon counts as zero wide and zero high.
 */
package oracle.jdevimpl.java.explorer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Two icons in a row, the given number of pixels apart, each centered
 * vertically.
 */
public class SideBySideIcon implements Icon
{
  private Icon left;
  private Icon right;
  private int gap;

  public SideBySideIcon(Icon left, Icon right, int gap)
  {
    this.left = left;
    this.right = right;
    this.gap = gap;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    int height = getIconHeight();
    if (left != null)
    {
      // Centering example: with heights 16 and 10, the shorter icon is drawn (16 - 10) / 2 = 3
      // pixels down.
      left.paintIcon(c, g, x, y + (height - left.getIconHeight()) / 2);
    }
    if (right != null)
    {
      right.paintIcon(c, g, x + OverlayedIcon.width(left) + gap,
                      y + (height - right.getIconHeight()) / 2);
    }
  }

  public int getIconWidth()
  {
    return OverlayedIcon.width(left) + gap + OverlayedIcon.width(right);
  }

  public int getIconHeight()
  {
    return Math.max(OverlayedIcon.height(left), OverlayedIcon.height(right));
  }
}
