// Stand-in for the graph-drawing library (ilog.views.graphic): an image drawn in a rectangle.
package ilog.views.graphic;

import java.awt.Graphics2D;
import java.awt.Image;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

public class IlvIcon extends IlvGraphic
{
  private final Image m_image;
  private final IlvRect m_rect;

  public IlvIcon(Image image, IlvRect rect)
  {
    m_image = image;
    m_rect = new IlvRect(rect);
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

  /**
   * Unlike the library, whose draw takes an IlvTransformer, this draws with no zoom or
   * translation.
   */
  public void draw(Graphics2D g)
  {
    g.drawImage(m_image, Math.round(m_rect.x), Math.round(m_rect.y), Math.round(m_rect.width),
                Math.round(m_rect.height), null);
  }
}
