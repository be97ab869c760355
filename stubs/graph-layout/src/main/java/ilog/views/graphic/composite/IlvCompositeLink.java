// Stand-in for the graph-drawing library (ilog.views.graphic.composite): a link drawn by another
// link graphic, with child graphics (labels) attached at points along it.
package ilog.views.graphic.composite;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphic.composite.layout.IlvAttachmentConstraint;
import ilog.views.graphic.composite.layout.IlvLinkAttachmentLocation;

public class IlvCompositeLink extends IlvLinkImage
{
  private final List<IlvGraphic> m_children = new ArrayList<IlvGraphic>();
  private final List<IlvAttachmentConstraint> m_constraints = new ArrayList<IlvAttachmentConstraint>();
  private IlvLinkImage m_link;

  public IlvCompositeLink(IlvGraphic from, IlvGraphic to, boolean oriented)
  {
    super(from, to, oriented);
  }

  /** The link graphic that draws the line; it takes this link's line width. */
  public void setLink(IlvLinkImage link)
  {
    m_link = link;
    if (link != null)
      link.setLineWidth(getLineWidth());
  }

  public void setLineWidth(float width)
  {
    super.setLineWidth(width);
    if (m_link != null)
      m_link.setLineWidth(width);
  }

  public void setChildren(int index, IlvGraphic child)
  {
    while (m_children.size() <= index)
      m_children.add(null);
    m_children.set(index, child);
  }

  public void setConstraints(int index, IlvAttachmentConstraint constraint)
  {
    while (m_constraints.size() <= index)
      m_constraints.add(null);
    m_constraints.set(index, constraint);
  }

  public Point2D.Float[] getLinkPoints()
  {
    return m_link != null ? m_link.getLinkPoints() : super.getLinkPoints();
  }

  /**
   * Unlike the library, whose draw takes an IlvTransformer, the line and the children are drawn
   * with no zoom or translation.
   */
  public void draw(Graphics2D g)
  {
    if (m_link != null)
      m_link.draw(g);
    else
      super.draw(g);
    Point2D.Float[] pts = getLinkPoints();
    for (int i = 0; i < m_children.size(); i++)
    {
      IlvGraphic c = m_children.get(i);
      if (c == null || !c.isVisible())
        continue;
      IlvAttachmentConstraint k = i < m_constraints.size() ? m_constraints.get(i) : null;
      Point2D.Float at;
      if (k != null && k.getAnchorLocation() instanceof IlvLinkAttachmentLocation)
        at = ((IlvLinkAttachmentLocation)k.getAnchorLocation()).pointOn(pts);
      else
        at = IlvLinkAttachmentLocation.NearFromLink.pointOn(pts);
      IlvRect r = c.boundingBox();
      Point2D.Float hot = k != null ? k.getHotSpotLocation().pointOf(r)
                                    : new Point2D.Float(r.centerX(), r.centerY());
      c.moveTo(r.x + at.x - hot.x, r.y + at.y - hot.y);
      c.draw(g);
    }
  }
}
