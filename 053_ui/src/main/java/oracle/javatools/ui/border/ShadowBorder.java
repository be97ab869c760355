package oracle.javatools.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import oracle.javatools.ui.Colors;

/**
 * A one-pixel line around the component with a drop shadow below and to
 * its right that fades out over the shadow's width.
 */
public class ShadowBorder extends AbstractBorder
{
  private static final int SHADOW = 4;

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    int w = width - SHADOW;
    int h = height - SHADOW;
    for (int i = 0; i < SHADOW; i++)
    {
      g.setColor(new Color(0, 0, 0, 60 - i * 60 / SHADOW));
      g.drawLine(x + w + i, y + SHADOW, x + w + i, y + h + i);
      g.drawLine(x + SHADOW, y + h + i, x + w + i - 1, y + h + i);
    }
    g.setColor(Colors.FLAT_EDITOR_BORDER);
    g.drawRect(x, y, w - 1, h - 1);
  }

  @Override
  public Insets getBorderInsets(Component c)
  {
    return new Insets(1, 1, 1 + SHADOW, 1 + SHADOW);
  }

  @Override
  public boolean isBorderOpaque()
  {
    return false;
  }
}
