// Stand-in for the graph-drawing library (ilog.views.graphlayout.hierarchical): places the
// visible nodes in levels so that links point from one level to a later one. Flow direction 8
// puts levels top to bottom, any other value left to right. Level justification says where
// nodes of different sizes sit in their level: 1 at its start, 2 at its end, else centred.
package ilog.views.graphlayout.hierarchical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

public class IlvHierarchicalLayout extends IlvGraphLayout
{
  public static final int TO_BOTTOM = 8;
  private static final float MARGIN = 10f;

  private int m_flowDirection = 2;
  private int m_levelJustification;
  private float m_verticalNodeOffset = 40f;
  private float m_horizontalNodeOffset = 20f;

  public void setFlowDirection(int direction)
  {
    m_flowDirection = direction;
  }

  public void setLevelJustification(int justification)
  {
    m_levelJustification = justification;
  }

  public void setVerticalNodeOffset(float offset)
  {
    m_verticalNodeOffset = offset;
  }

  public void setHorizontalNodeOffset(float offset)
  {
    m_horizontalNodeOffset = offset;
  }

  public boolean supportsPreserveFixedNodes()
  {
    return true;
  }

  protected void layout(IlvGrapher grapher)
  {
    List<IlvGraphic> nodes = new ArrayList<IlvGraphic>();
    for (IlvGraphic n : grapher.getNodes())
      if (n.isVisible())
        nodes.add(n);
    Map<IlvGraphic, List<IlvGraphic>> out = new HashMap<IlvGraphic, List<IlvGraphic>>();
    Map<IlvGraphic, Integer> inCount = new HashMap<IlvGraphic, Integer>();
    for (IlvGraphic n : nodes)
    {
      out.put(n, new ArrayList<IlvGraphic>());
      inCount.put(n, 0);
    }
    for (IlvLinkImage l : grapher.getLinks())
    {
      if (!out.containsKey(l.getFrom()) || !out.containsKey(l.getTo()) || l.getFrom() == l.getTo())
        continue;
      out.get(l.getFrom()).add(l.getTo());
      inCount.put(l.getTo(), inCount.get(l.getTo()) + 1);
    }

    // Longest-path levels in topological order; a cycle is broken at its earliest-added node.
    Map<IlvGraphic, Integer> level = new LinkedHashMap<IlvGraphic, Integer>();
    List<IlvGraphic> ready = new ArrayList<IlvGraphic>();
    Map<IlvGraphic, Integer> lv = new HashMap<IlvGraphic, Integer>();
    while (level.size() < nodes.size())
    {
      if (ready.isEmpty())
      {
        for (IlvGraphic n : nodes)
          if (!level.containsKey(n) && inCount.get(n) == 0)
            ready.add(n);
        if (ready.isEmpty())
          for (IlvGraphic n : nodes)
            if (!level.containsKey(n))
            {
              ready.add(n);
              break;
            }
      }
      IlvGraphic n = ready.remove(0);
      if (level.containsKey(n))
        continue;
      int l = lv.containsKey(n) ? lv.get(n) : 0;
      level.put(n, l);
      for (IlvGraphic c : out.get(n))
      {
        if (level.containsKey(c))
          continue;
        lv.put(c, Math.max(l + 1, lv.containsKey(c) ? lv.get(c) : 0));
        int k = inCount.get(c) - 1;
        inCount.put(c, k);
        if (k == 0)
          ready.add(c);
      }
    }

    // Nodes keep the order in which they got their level, because this layout does no crossing
    // reduction as the library's hierarchical layout does, and it never reshapes links, only moves
    // nodes.
    List<List<IlvGraphic>> levels = new ArrayList<List<IlvGraphic>>();
    for (Map.Entry<IlvGraphic, Integer> e : level.entrySet())
    {
      while (levels.size() <= e.getValue())
        levels.add(new ArrayList<IlvGraphic>());
      levels.get(e.getValue()).add(e.getKey());
    }

    // Any direction other than 8 places levels left to right, while the library's layout can also
    // flow upward or leftward.
    boolean vertical = m_flowDirection == TO_BOTTOM;
    // sizes along the flow (depth) and across it (breadth)
    float[] depth = new float[levels.size()];
    float[] breadth = new float[levels.size()];
    float maxBreadth = 0;
    for (int i = 0; i < levels.size(); i++)
    {
      for (IlvGraphic n : levels.get(i))
      {
        IlvRect r = n.boundingBox();
        depth[i] = Math.max(depth[i], vertical ? r.height : r.width);
        breadth[i] += (vertical ? r.width : r.height) + m_horizontalNodeOffset;
      }
      breadth[i] -= m_horizontalNodeOffset;
      maxBreadth = Math.max(maxBreadth, breadth[i]);
    }

    float at = MARGIN;
    for (int i = 0; i < levels.size(); i++)
    {
      float across = MARGIN + (maxBreadth - breadth[i]) / 2;
      for (IlvGraphic n : levels.get(i))
      {
        IlvRect r = n.boundingBox();
        float size = vertical ? r.height : r.width;
        float along = at;
        if (m_levelJustification == 2)
          along = at + depth[i] - size;
        else if (m_levelJustification != 1)
          along = at + (depth[i] - size) / 2;
        if (!isFixed(n))
        {
          if (vertical)
            n.moveTo(across, along);
          else
            n.moveTo(along, across);
        }
        across += (vertical ? r.width : r.height) + m_horizontalNodeOffset;
      }
      at += depth[i] + m_verticalNodeOffset;
    }
  }
}
