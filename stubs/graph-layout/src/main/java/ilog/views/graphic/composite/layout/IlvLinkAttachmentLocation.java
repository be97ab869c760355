// Stand-in for the graph-drawing library (ilog.views.graphic.composite.layout): a point along a
// link, as the fraction of the way from its source; on an attached graphic it means its centre.
package ilog.views.graphic.composite.layout;

import java.awt.geom.Point2D;

public class IlvLinkAttachmentLocation extends IlvAttachmentLocation
{
  public static final IlvLinkAttachmentLocation FromLink = new IlvLinkAttachmentLocation(0f);
  public static final IlvLinkAttachmentLocation NearFromLink = new IlvLinkAttachmentLocation(0.25f);

  private final float m_t;

  protected IlvLinkAttachmentLocation(float t)
  {
    super(0.5f, 0.5f);
    m_t = t;
  }

  /** The point at this fraction of the total length of the polyline. */
  public Point2D.Float pointOn(Point2D.Float[] pts)
  {
    double total = 0;
    for (int i = 1; i < pts.length; i++)
      total += pts[i - 1].distance(pts[i]);
    double want = total * m_t;
    for (int i = 1; i < pts.length; i++)
    {
      double seg = pts[i - 1].distance(pts[i]);
      if (want <= seg && seg > 0)
      {
        double f = want / seg;
        return new Point2D.Float((float)(pts[i - 1].x + f * (pts[i].x - pts[i - 1].x)),
                                 (float)(pts[i - 1].y + f * (pts[i].y - pts[i - 1].y)));
      }
      want -= seg;
    }
    return pts[pts.length - 1];
  }
}
