// Stand-in for the graph-drawing library (ilog.views.graphic): a filled, outlined rectangle,
// with rounded corners when a radius is set.
package ilog.views.graphic;

import java.awt.Graphics2D;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

public class IlvRectangle extends IlvGraphic
{
  private final IlvRect m_rect;
  private int m_radius;

  public IlvRectangle(IlvRect rect)
  {
    m_rect = new IlvRect(rect);
  }

  public void setRadius(int radius)
  {
    m_radius = radius;
  }

  public int getRadius()
  {
    return m_radius;
  }

  public IlvRect boundingBox()
  {
    return new IlvRect(m_rect);
  }

  public void moveTo(float x, float y)
  {
    m_rect.x = x;
    m_rect.y = y;
  }

  public void moveResize(IlvRect r)
  {
    m_rect.x = r.x;
    m_rect.y = r.y;
    m_rect.width = r.width;
    m_rect.height = r.height;
  }

  /**
   * This always both fills and outlines, while the library's rectangle can switch filling and
   * stroking on and off.
   */
  public void draw(Graphics2D g)
  {
    int x = Math.round(m_rect.x), y = Math.round(m_rect.y);
    int w = Math.round(m_rect.width), h = Math.round(m_rect.height);
    g.setColor(getBackground());
    g.fillRoundRect(x, y, w, h, 2 * m_radius, 2 * m_radius);
    g.setColor(getForeground());
    g.drawRoundRect(x, y, w, h, 2 * m_radius, 2 * m_radius);
  }
}
