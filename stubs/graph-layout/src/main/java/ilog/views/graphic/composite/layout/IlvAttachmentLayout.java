// Stand-in for the graph-drawing library (ilog.views.graphic.composite.layout): the first child is
// the anchor; every other child with a constraint is placed with its hot spot on the anchor point.
package ilog.views.graphic.composite.layout;

import java.awt.geom.Point2D;
import java.util.List;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

public class IlvAttachmentLayout extends IlvCompositeLayout
{
  public void layout(List<IlvGraphic> children, List<IlvAttachmentConstraint> constraints, float x, float y)
  {
    if (children.isEmpty() || children.get(0) == null)
      return;
    IlvGraphic anchor = children.get(0);
    anchor.moveTo(x, y);
    IlvRect a = anchor.boundingBox();
    float minX = a.x, minY = a.y;
    for (int i = 1; i < children.size(); i++)
    {
      IlvGraphic c = children.get(i);
      IlvAttachmentConstraint k = i < constraints.size() ? constraints.get(i) : null;
      if (c == null || k == null)
        continue;
      Point2D.Float at = k.getAnchorLocation().pointOf(a);
      IlvRect r = c.boundingBox();
      Point2D.Float hot = k.getHotSpotLocation().pointOf(r);
      c.moveTo(r.x + at.x - hot.x, r.y + at.y - hot.y);
      IlvRect m = c.boundingBox();
      minX = Math.min(minX, m.x);
      minY = Math.min(minY, m.y);
    }
    // keep the whole group starting at (x, y)
    if (minX < x || minY < y)
      for (IlvGraphic c : children)
        if (c != null)
        {
          IlvRect r = c.boundingBox();
          c.moveTo(r.x + x - minX, r.y + y - minY);
        }
  }
}
