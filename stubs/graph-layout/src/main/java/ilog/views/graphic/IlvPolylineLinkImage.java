// Stand-in for the graph-drawing library (ilog.views.graphic): a link that passes through given
// intermediate points (none: a straight link).
package ilog.views.graphic;

import java.awt.geom.Point2D;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;

public class IlvPolylineLinkImage extends IlvLinkImage
{
  private final Point2D.Float[] m_points;

  public IlvPolylineLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented, Point2D.Float[] points)
  {
    super(from, to, oriented);
    m_points = points != null ? points.clone() : new Point2D.Float[0];
  }

  public Point2D.Float[] getLinkPoints()
  {
    Point2D.Float[] ends = super.getLinkPoints();
    Point2D.Float[] res = new Point2D.Float[m_points.length + 2];
    res[0] = ends[0];
    System.arraycopy(m_points, 0, res, 1, m_points.length);
    res[res.length - 1] = ends[1];
    return res;
  }
}
