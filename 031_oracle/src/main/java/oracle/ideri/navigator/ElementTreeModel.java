package oracle.ideri.navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.model.Element;
import oracle.ide.net.URLFilter;

/**
 * The tree model of a navigator (a DefaultTreeModel for the filters that ask for one): ElementTNodes from a root element, with the URL filters
 * registered for the classes of the parent elements.
 */
final class ElementTreeModel extends DefaultTreeModel
{
  private final ElementTNode _root;
  private final List _listeners = new ArrayList();
  private final Map _filters;

  ElementTreeModel(Element root, Map filters)
  {
    super(null);
    _filters = filters != null ? filters : new HashMap();
    _root = new ElementTNode(root, null, this);
  }

  URLFilter getFilter(Element parent)
  {
    Object[] entry = findFilters(parent);
    return entry != null ? (URLFilter) entry[0] : null;
  }

  /**
   * The class of the child filter registered for the parent's class, or null.
   */
  Class getChildFilterClass(Element parent)
  {
    Object[] entry = findFilters(parent);
    return entry != null ? (Class) entry[1] : null;
  }

  /**
   * The URL filter and the child filter class registered for the parent's class.
   */
  private Object[] findFilters(Element parent)
  {
    synchronized (_filters)
    {
      for (Object o : _filters.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        if (((Class) e.getKey()).isInstance(parent))
        {
          return (Object[]) e.getValue();
        }
      }
    }
    return null;
  }

  public Object getRoot()
  {
    return _root;
  }

  public Object getChild(Object parent, int index)
  {
    return ((ElementTNode) parent).getChildAt(index);
  }

  public int getChildCount(Object parent)
  {
    return ((ElementTNode) parent).getChildCount();
  }

  public boolean isLeaf(Object node)
  {
    return !((ElementTNode) node).getData().mayHaveChildren();
  }

  public void valueForPathChanged(TreePath path, Object newValue)
  {
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    return ((ElementTNode) parent).indexOf(child);
  }

  public synchronized void addTreeModelListener(TreeModelListener l)
  {
    _listeners.add(l);
  }

  public synchronized void removeTreeModelListener(TreeModelListener l)
  {
    _listeners.remove(l);
  }

  static TreePath pathOf(ElementTNode node)
  {
    List nodes = new ArrayList();
    for (ElementTNode n = node; n != null; n = (ElementTNode) n.getParent())
    {
      nodes.add(0, n);
    }
    return new TreePath(nodes.toArray());
  }

  void fireStructureChanged(ElementTNode node)
  {
    fire(node, true);
  }

  void fireNodeChanged(ElementTNode node)
  {
    fire(node, false);
  }

  private void fire(final ElementTNode node, final boolean structure)
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        TreeModelListener[] l;
        synchronized (ElementTreeModel.this)
        {
          l = (TreeModelListener[]) _listeners.toArray(new TreeModelListener[_listeners.size()]);
        }
        ElementTNode parent = (ElementTNode) node.getParent();
        TreeModelEvent e = structure || parent == null ?
          new TreeModelEvent(ElementTreeModel.this, pathOf(node)) :
          new TreeModelEvent(ElementTreeModel.this, pathOf(parent),
                             new int[] { parent.indexOf(node) }, new Object[] { node });
        for (int i = 0; i < l.length; i++)
        {
          if (structure)
          {
            l[i].treeStructureChanged(e);
          }
          else
          {
            l[i].treeNodesChanged(e);
          }
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      SwingUtilities.invokeLater(r);
    }
  }

  private ElementTreeExplorer _explorer;

  void setExplorer(ElementTreeExplorer explorer)
  {
    _explorer = explorer;
  }

  ElementTreeExplorer getExplorer()
  {
    return _explorer;
  }
}
