// Stand-in for the graph-drawing library (ilog.views): a link between two nodes, drawn as a
// straight line between their boxes, with an arrow head at the target when oriented.
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class IlvLinkImage extends IlvGraphic
{
  private final IlvGraphic m_from;
  private final IlvGraphic m_to;
  private final boolean m_oriented;
  private float m_lineWidth = 1f;

  public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented)
  {
    m_from = from;
    m_to = to;
    m_oriented = oriented;
  }

  public IlvGraphic getFrom()
  {
    return m_from;
  }

  public IlvGraphic getTo()
  {
    return m_to;
  }

  public boolean isOriented()
  {
    return m_oriented;
  }

  public void setLineWidth(float width)
  {
    m_lineWidth = width;
  }

  public float getLineWidth()
  {
    return m_lineWidth;
  }

  /** The points the link passes through, from the source box edge to the target box edge. */
  public Point2D.Float[] getLinkPoints()
  {
    IlvRect f = m_from.boundingBox();
    IlvRect t = m_to.boundingBox();
    Point2D.Float a = edgePoint(f, t.centerX(), t.centerY());
    Point2D.Float b = edgePoint(t, f.centerX(), f.centerY());
    return new Point2D.Float[] { a, b };
  }

  public IlvRect boundingBox()
  {
    Point2D.Float[] pts = getLinkPoints();
    float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
    for (Point2D.Float p : pts)
    {
      x0 = Math.min(x0, p.x);
      y0 = Math.min(y0, p.y);
      x1 = Math.max(x1, p.x);
      y1 = Math.max(y1, p.y);
    }
    return new IlvRect(x0, y0, x1 - x0, y1 - y0);
  }

  /** A link follows its end nodes and cannot be moved itself. */
  public void moveTo(float x, float y)
  {
  }

  public boolean contains(float px, float py)
  {
    return false;
  }

  public void draw(Graphics2D g)
  {
    Point2D.Float[] pts = getLinkPoints();
    g.setColor(getForeground());
    g.setStroke(new BasicStroke(m_lineWidth));
    for (int i = 1; i < pts.length; i++)
      g.drawLine(Math.round(pts[i - 1].x), Math.round(pts[i - 1].y), Math.round(pts[i].x), Math.round(pts[i].y));
    if (m_oriented && pts.length > 1)
    {
      Point2D.Float a = pts[pts.length - 2];
      Point2D.Float b = pts[pts.length - 1];
      double ang = Math.atan2(b.y - a.y, b.x - a.x);
      double len = 6 + 2 * m_lineWidth;
      for (double d : new double[] { 0.4, -0.4 })
        g.drawLine(Math.round(b.x), Math.round(b.y), (int)Math.round(b.x - len * Math.cos(ang + d)),
                   (int)Math.round(b.y - len * Math.sin(ang + d)));
    }
    g.setStroke(new BasicStroke(1f));
  }

  /** Where the line from the box centre towards (tx, ty) leaves the box. */
  private static Point2D.Float edgePoint(IlvRect r, float tx, float ty)
  {
    float cx = r.centerX(), cy = r.centerY();
    float dx = tx - cx, dy = ty - cy;
    if (dx == 0 && dy == 0)
      return new Point2D.Float(cx, cy);
    float sx = dx != 0 ? (r.width / 2) / Math.abs(dx) : Float.MAX_VALUE;
    float sy = dy != 0 ? (r.height / 2) / Math.abs(dy) : Float.MAX_VALUE;
    float s = Math.min(1f, Math.min(sx, sy));
    return new Point2D.Float(cx + dx * s, cy + dy * s);
  }
}
