/*
 * Icon that reserves a width and height in a layout but paints nothing; the no-argument
 * constructor reserves 16 by 16.
 */
package oracle.ide.nulls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that takes room but shows nothing.
 */
public class NullIcon implements Icon
{
  private final int _width;
  private final int _height;

  public NullIcon()
  {
    this(16, 16);
  }

  public NullIcon(int width, int height)
  {
    _width = width;
    _height = height;
  }

  /**
   * Draws nothing, so the icon's area keeps whatever the component painted there.
   */
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
  }

  public int getIconWidth()
  {
    return _width;
  }

  public int getIconHeight()
  {
    return _height;
  }
}
