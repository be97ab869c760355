// Stand-in for the graph-drawing library (ilog.views): holds the nodes and links of a graph, with
// names for looking objects up, and tells its views when the contents change.
package ilog.views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IlvGrapher
{
  private final Set<IlvGraphic> m_nodes = new LinkedHashSet<IlvGraphic>();
  private final Set<IlvLinkImage> m_links = new LinkedHashSet<IlvLinkImage>();
  private final Map<String, IlvGraphic> m_byName = new HashMap<String, IlvGraphic>();
  private final Map<IlvGraphic, String> m_names = new HashMap<IlvGraphic, String>();
  private final List<Runnable> m_listeners = new ArrayList<Runnable>();
  private boolean m_adjusting;

  /** Adds a node; redraw asks the views to repaint now. */
  public void addNode(IlvGraphic node, boolean redraw)
  {
    m_nodes.add(node);
    if (redraw)
      changed();
  }

  /** Adds a link whose end nodes are in this grapher. */
  public void addLink(IlvLinkImage link, boolean redraw)
  {
    if (!m_nodes.contains(link.getFrom()) || !m_nodes.contains(link.getTo()))
      throw new IllegalArgumentException("link end is not a node of this grapher");
    m_links.add(link);
    if (redraw)
      changed();
  }

  public void removeLink(IlvLinkImage link, boolean redraw)
  {
    if (!m_links.remove(link))
      throw new IllegalArgumentException("link is not in this grapher");
    String name = m_names.remove(link);
    if (name != null)
      m_byName.remove(name);
    if (redraw)
      changed();
  }

  /** All nodes, then all links. */
  public IlvGraphicEnumeration getObjects()
  {
    List<IlvGraphic> all = new ArrayList<IlvGraphic>(m_nodes);
    all.addAll(m_links);
    return enumerate(all);
  }

  public IlvGraphicEnumeration getLinksFrom(IlvGraphic node)
  {
    List<IlvGraphic> res = new ArrayList<IlvGraphic>();
    for (IlvLinkImage l : m_links)
      if (l.getFrom() == node)
        res.add(l);
    return enumerate(res);
  }

  public int getLinksToCount(IlvGraphic node)
  {
    int n = 0;
    for (IlvLinkImage l : m_links)
      if (l.getTo() == node)
        n++;
    return n;
  }

  /** Names an object so getObject finds it; a null name removes the name. */
  public void setObjectName(IlvGraphic obj, String name)
  {
    String old = m_names.remove(obj);
    if (old != null)
      m_byName.remove(old);
    if (name != null)
    {
      IlvGraphic other = m_byName.get(name);
      if (other != null && other != obj)
        throw new IllegalArgumentException("name already used: " + name);
      m_byName.put(name, obj);
      m_names.put(obj, name);
    }
  }

  public String getObjectName(IlvGraphic obj)
  {
    return m_names.get(obj);
  }

  public IlvGraphic getObject(String name)
  {
    return m_byName.get(name);
  }

  /** While adjusting, views are not told of changes; ending it tells them once. */
  public void setContentsAdjusting(boolean adjusting)
  {
    m_adjusting = adjusting;
    if (!adjusting)
      changed();
  }

  public boolean isContentsAdjusting()
  {
    return m_adjusting;
  }

  /** For views: called after every change that is not inside an adjusting period. */
  public void addChangeListener(Runnable r)
  {
    m_listeners.add(r);
  }

  /** Nodes only, in the order they were added. */
  public List<IlvGraphic> getNodes()
  {
    return new ArrayList<IlvGraphic>(m_nodes);
  }

  public List<IlvLinkImage> getLinks()
  {
    return new ArrayList<IlvLinkImage>(m_links);
  }

  /** Tells the views to repaint, unless the contents are adjusting. */
  public void changed()
  {
    if (!m_adjusting)
      for (Runnable r : new ArrayList<Runnable>(m_listeners))
        r.run();
  }

  private static IlvGraphicEnumeration enumerate(List<IlvGraphic> list)
  {
    final Iterator<IlvGraphic> it = list.iterator();
    return new IlvGraphicEnumeration()
    {
      public boolean hasMoreElements()
      {
        return it.hasNext();
      }

      public IlvGraphic nextElement()
      {
        return it.next();
      }
    };
  }
}
