package oracle.ideimpl.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border of one-pixel lines on the chosen sides: the sides are a sum of {@link #TOP},
 * {@link #BOTTOM}, {@link #LEFT} and {@link #RIGHT} (3 draws top and bottom, 7 adds the left
 * line).
 */
public class OneLineBorder extends AbstractBorder {
  public static final int TOP = 1;
  public static final int BOTTOM = 2;
  public static final int LEFT = 4;
  public static final int RIGHT = 8;

  private final int _sides;
  private final Color _color;

  public OneLineBorder(int sides, Color color) {
    _sides = sides;
    _color = color;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color old = g.getColor();
    g.setColor(_color);
    if ((_sides & TOP) != 0)
      g.drawLine(x, y, x + width - 1, y);
    if ((_sides & BOTTOM) != 0)
      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    if ((_sides & LEFT) != 0)
      g.drawLine(x, y, x, y + height - 1);
    if ((_sides & RIGHT) != 0)
      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    g.setColor(old);
  }

  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    insets.top = (_sides & TOP) != 0 ? 1 : 0;
    insets.bottom = (_sides & BOTTOM) != 0 ? 1 : 0;
    insets.left = (_sides & LEFT) != 0 ? 1 : 0;
    insets.right = (_sides & RIGHT) != 0 ? 1 : 0;
    return insets;
  }
}
