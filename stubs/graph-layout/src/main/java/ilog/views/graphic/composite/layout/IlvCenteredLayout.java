// Stand-in for the graph-drawing library (ilog.views.graphic.composite.layout): the first child is
// a background sized to hold the others plus the insets; the others are centred on it.
package ilog.views.graphic.composite.layout;

import java.awt.Insets;
import java.util.List;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

public class IlvCenteredLayout extends IlvCompositeLayout
{
  private final Insets m_insets;

  public IlvCenteredLayout(Insets insets)
  {
    m_insets = (Insets)insets.clone();
  }

  public void layout(List<IlvGraphic> children, List<IlvAttachmentConstraint> constraints, float x, float y)
  {
    float w = 0, h = 0;
    for (int i = 1; i < children.size(); i++)
    {
      IlvGraphic c = children.get(i);
      if (c == null)
        continue;
      IlvRect r = c.boundingBox();
      w = Math.max(w, r.width);
      h = Math.max(h, r.height);
    }
    IlvRect bg = new IlvRect(x, y, w + m_insets.left + m_insets.right, h + m_insets.top + m_insets.bottom);
    if (!children.isEmpty() && children.get(0) != null)
      children.get(0).moveResize(bg);
    for (int i = 1; i < children.size(); i++)
    {
      IlvGraphic c = children.get(i);
      if (c == null)
        continue;
      IlvRect r = c.boundingBox();
      c.moveTo(x + m_insets.left + (w - r.width) / 2, y + m_insets.top + (h - r.height) / 2);
    }
  }
}
