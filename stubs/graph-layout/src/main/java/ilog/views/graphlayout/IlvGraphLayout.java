// Stand-in for the graph-drawing library (ilog.views.graphlayout): a layout bound to one grapher
// that moves its visible nodes; fixed nodes stay put when preserving them is on.
package ilog.views.graphlayout;

import java.util.HashSet;
import java.util.Set;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;

public abstract class IlvGraphLayout
{
  private IlvGrapher m_grapher;
  private boolean m_preserveFixedNodes;
  private final Set<IlvGraphic> m_fixed = new HashSet<IlvGraphic>();

  public void attach(IlvGrapher grapher)
  {
    m_grapher = grapher;
  }

  public void detach()
  {
    m_grapher = null;
    m_fixed.clear();
  }

  public IlvGrapher getGrapher()
  {
    return m_grapher;
  }

  /** Lays out the attached grapher and tells its views. */
  public void performLayout()
  {
    if (m_grapher == null)
      throw new IllegalStateException("layout is not attached to a grapher");
    layout(m_grapher);
    m_grapher.changed();
  }

  protected abstract void layout(IlvGrapher grapher);

  public boolean supportsPreserveFixedNodes()
  {
    return false;
  }

  public void setPreserveFixedNodes(boolean preserve)
  {
    m_preserveFixedNodes = preserve;
  }

  public boolean isPreserveFixedNodes()
  {
    return m_preserveFixedNodes;
  }

  public void setFixed(IlvGraphic node, boolean fixed)
  {
    if (fixed)
      m_fixed.add(node);
    else
      m_fixed.remove(node);
  }

  /** Whether the layout must leave this node where it is. */
  public boolean isFixed(IlvGraphic node)
  {
    return m_preserveFixedNodes && m_fixed.contains(node);
  }

  public void unfixAllNodes()
  {
    m_fixed.clear();
  }
}
