// Stand-in for the graph-drawing library (ilog.views.graphic.composite): a graphic made of child
// graphics that its layout places; it moves as one.
package ilog.views.graphic.composite;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.graphic.composite.layout.IlvAttachmentConstraint;
import ilog.views.graphic.composite.layout.IlvCompositeLayout;

public class IlvCompositeGraphic extends IlvGraphic
{
  private final List<IlvGraphic> m_children = new ArrayList<IlvGraphic>();
  private final List<IlvAttachmentConstraint> m_constraints = new ArrayList<IlvAttachmentConstraint>();
  private IlvCompositeLayout m_layout;
  private float m_x;
  private float m_y;

  public void setLayout(IlvCompositeLayout layout)
  {
    m_layout = layout;
  }

  /** Puts a child in a slot, growing the slots as needed. */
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

  public IlvGraphic getChildren(int index)
  {
    return index < m_children.size() ? m_children.get(index) : null;
  }

  /** Places the children again: their sizes may have changed (e.g. a new label). */
  protected void layout()
  {
    if (m_layout != null)
      m_layout.layout(m_children, m_constraints, m_x, m_y);
  }

  public IlvRect boundingBox()
  {
    layout();
    IlvRect res = null;
    for (IlvGraphic c : m_children)
    {
      if (c == null)
        continue;
      IlvRect r = c.boundingBox();
      if (res == null)
        res = r;
      else
      {
        float x1 = Math.max(res.x + res.width, r.x + r.width);
        float y1 = Math.max(res.y + res.height, r.y + r.height);
        res.x = Math.min(res.x, r.x);
        res.y = Math.min(res.y, r.y);
        res.width = x1 - res.x;
        res.height = y1 - res.y;
      }
    }
    return res != null ? res : new IlvRect(m_x, m_y, 0, 0);
  }

  public void moveTo(float x, float y)
  {
    m_x = x;
    m_y = y;
    if (m_layout == null)
    {
      IlvRect r = boundingBox();
      for (IlvGraphic c : m_children)
        if (c != null)
        {
          IlvRect cr = c.boundingBox();
          c.moveTo(cr.x + x - r.x, cr.y + y - r.y);
        }
    }
  }

  /**
   * Unlike the library, whose draw takes an IlvTransformer, this draws the children with no zoom
   * or translation.
   */
  public void draw(Graphics2D g)
  {
    layout();
    for (IlvGraphic c : m_children)
      if (c != null && c.isVisible())
        c.draw(g);
  }
}
