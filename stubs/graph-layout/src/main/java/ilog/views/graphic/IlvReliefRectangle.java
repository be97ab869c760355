// Stand-in for the graph-drawing library (ilog.views.graphic): a rectangle drawn raised, with a
// light top-left and a dark bottom-right edge.
package ilog.views.graphic;

import java.awt.Graphics2D;

import ilog.views.IlvRect;

public class IlvReliefRectangle extends IlvRectangle
{
  public IlvReliefRectangle(IlvRect rect)
  {
    super(rect);
  }

  public void draw(Graphics2D g)
  {
    IlvRect r = boundingBox();
    g.setColor(getBackground());
    g.fill3DRect(Math.round(r.x), Math.round(r.y), Math.round(r.width), Math.round(r.height), true);
  }
}
