package oracle.ide.controls;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Paints another icon turned by an angle about its centre, e.g. an arrow turning as a drawer
 * opens.
 */
public class RotatingIcon implements Icon
{
  private final Icon _icon;
  private double _rotation;

  public RotatingIcon(Icon icon)
  {
    _icon = icon;
  }

  /** The angle, in radians, clockwise. */
  public void setRotation(double rotation)
  {
    _rotation = rotation;
  }

  public double getRotation()
  {
    return _rotation;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    if (_icon == null)
      return;
    final Graphics2D g2 = (Graphics2D) g.create();
    try
    {
      g2.rotate(_rotation, x + getIconWidth() / 2.0, y + getIconHeight() / 2.0);
      _icon.paintIcon(c, g2, x, y);
    }
    finally
    {
      g2.dispose();
    }
  }

  public int getIconWidth()
  {
    return _icon != null ? _icon.getIconWidth() : 0;
  }

  public int getIconHeight()
  {
    return _icon != null ? _icon.getIconHeight() : 0;
  }
}
