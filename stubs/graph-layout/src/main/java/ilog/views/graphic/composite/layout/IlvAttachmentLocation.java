// Stand-in for the graph-drawing library (ilog.views.graphic.composite.layout): a point of a
// graphic's box, given as fractions of its width and height.
package ilog.views.graphic.composite.layout;

import java.awt.geom.Point2D;

import ilog.views.IlvRect;

public class IlvAttachmentLocation
{
  public static final IlvAttachmentLocation LeftCenter = new IlvAttachmentLocation(0f, 0.5f);
  public static final IlvAttachmentLocation RightCenter = new IlvAttachmentLocation(1f, 0.5f);

  private final float m_fx;
  private final float m_fy;

  protected IlvAttachmentLocation(float fx, float fy)
  {
    m_fx = fx;
    m_fy = fy;
  }

  public Point2D.Float pointOf(IlvRect r)
  {
    return new Point2D.Float(r.x + m_fx * r.width, r.y + m_fy * r.height);
  }
}
