/*
 * Draws a speech-balloon shape as a Swing border. outline joins a rounded rectangle, lowered by
 * the pointer's height, with a triangle rising from its top edge. paintBorder fills that shape
 * with the component's background and strokes it in its foreground.
 */
package oracle.ideimpl.webupdate.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * The outline of a balloon: a rounded rectangle with a pointer on its top edge, near the left,
 * whose tip touches the top of the component. The area inside is filled with the balloon's
 * background.
 */
public class BalloonBorder extends AbstractBorder
{
  private static final int ARC = 12;
  private static final int POINTER_HEIGHT = 12;
  private static final int POINTER_WIDTH = 14;
  /**
   * Distance from the left edge to the pointer's base; with a width of 14 the tip lands at x = 20
   * + 7 = 27, which getPointerLocation returns.
   */
  private static final int POINTER_OFFSET = 20;
  private static final int PAD = 6;

  public BalloonBorder()
  {
    super();
  }

  /**
   * Where the pointer's tip is, in the balloon's coordinates.
   */
  public Point getPointerLocation(Component balloon)
  {
    return new Point(POINTER_OFFSET + POINTER_WIDTH / 2, 0);
  }

  public Insets getBorderInsets(Component c)
  {
    // Top inset 12 + 6 = 18 keeps content below the pointer; the other sides get 6 + 2 = 8.
    return new Insets(POINTER_HEIGHT + PAD, PAD + 2, PAD + 2, PAD + 2);
  }

  public Insets getBorderInsets(Component c, Insets insets)
  {
    Insets i = getBorderInsets(c);
    insets.set(i.top, i.left, i.bottom, i.right);
    return insets;
  }

  public boolean isBorderOpaque()
  {
    return false;
  }

  private Area outline(int x, int y, int w, int h)
  {
    Area area = new Area(new RoundRectangle2D.Float(x, y + POINTER_HEIGHT, w - 1,
                                                    h - POINTER_HEIGHT - 1, ARC, ARC));
    Polygon pointer = new Polygon();
    // The base sits one pixel below the rectangle's top, so the union swallows the rectangle's top
    // line under the pointer and no seam is drawn there.
    pointer.addPoint(x + POINTER_OFFSET, y + POINTER_HEIGHT + 1);
    pointer.addPoint(x + POINTER_OFFSET + POINTER_WIDTH / 2, y);
    pointer.addPoint(x + POINTER_OFFSET + POINTER_WIDTH, y + POINTER_HEIGHT + 1);
    area.add(new Area(pointer));
    return area;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // Works on a copy so the antialiasing hint and colors set here don't reach the caller's
    // Graphics; the finally block disposes of the copy.
    Graphics2D g2 = (Graphics2D) g.create();
    try
    {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Area area = outline(x, y, width, height);
      g2.setColor(c.getBackground());
      g2.fill(area);
      Color fg = c.getForeground();
      g2.setColor(fg != null ? fg : Color.DARK_GRAY);
      g2.draw(area);
    }
    finally
    {
      g2.dispose();
    }
  }
}
