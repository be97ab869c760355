/*
 * Backs a navigator JTree with ElementTNodes grown from one root element, and supplies those nodes
 * with per-class settings: a URL filter, a child filter factory and a child filter class, each
 * looked up by testing the parent element against the class keys of a map. The root node is handed
 * this model, and the explorer registers itself afterwards through setExplorer, which
 * isHideChildren then reads. Changes reach the JTree through fireStructureChanged and
 * fireNodeChanged, which deliver the events on the Swing event thread.
 */
package oracle.ideri.navigator;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.explorer.CellRendererAttributes;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ChildFilterFactory;
import oracle.ide.explorer.TNode;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.ContentFilterCustomizer;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFilter;

/**
 * The tree model of a navigator: ElementTNodes from a root element, with the URL filters
 * registered for the classes of the parent elements.
 */
final class ElementTreeModel implements TreeModel
{
  private final ElementTNode _root;
  private final List _listeners = new ArrayList();
  private final Map _filters;
  private final Map _childFilterFactories;
  private final Map _filterClasses;
  private final ContentFilterCustomizer _customizer;

  ElementTreeModel(Element root, Map filters)
  {
    this(root, filters, null, null, null);
  }

  /**
   * @param childFilterFactories the ChildFilterFactory registered for each element class
   * @param customizer the navigator window whose settings the child filters read, or null
   * @param filterClasses the child filter class registered for each element class
   */
  ElementTreeModel(Element root, Map filters, Map childFilterFactories,
                   ContentFilterCustomizer customizer, Map filterClasses)
  {
    // Null maps become empty maps, so the lookups below need no null checks; each lookup locks its
    // map while iterating.
    _filters = filters != null ? filters : new HashMap();
    _childFilterFactories = childFilterFactories != null ? childFilterFactories : new HashMap();
    _filterClasses = filterClasses != null ? filterClasses : new HashMap();
    _customizer = customizer;
    _root = new ElementTNode(root, null, this);
  }

  /**
   * Returns the factory of the first entry whose class key the parent is an instance of; when
   * several keys match, the one found first in the map's iteration order is used.
   */
  ChildFilterFactory getChildFilterFactory(Element parent)
  {
    synchronized (_childFilterFactories)
    {
      for (Object o : _childFilterFactories.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        if (((Class) e.getKey()).isInstance(parent))
        {
          return (ChildFilterFactory) e.getValue();
        }
      }
    }
    return null;
  }

  /**
   * A new child filter for the node, of the class registered for its element's class, or null.
   */
  ChildFilter newChildFilter(ElementTNode node)
  {
    // The class registered for the most specific element class wins.
    Class key = null;
    // Example: with keys Node and Project and a Project element, Node matches first, then Project
    // replaces it because Node.isAssignableFrom(Project) holds; in the other order, Node is
    // skipped because Project.isAssignableFrom(Node) is false.
    Class filterClass = null;
    synchronized (_filterClasses)
    {
      for (Object o : _filterClasses.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        if (((Class) e.getKey()).isInstance(node.getData()) &&
            (key == null || key.isAssignableFrom((Class) e.getKey())))
        {
          key = (Class) e.getKey();
          filterClass = (Class) e.getValue();
        }
      }
    }
    if (filterClass == null)
    {
      return null;
    }
    try
    {
      // The no-argument constructor is used even when it is not public, which is why it is made
      // accessible first.
      Constructor ctor = filterClass.getDeclaredConstructor();
      ctor.setAccessible(true);
      ChildFilter filter = (ChildFilter) ctor.newInstance();
      // A DefaultFilter is told which node it filters, so a later refresh can act on that node.
      if (filter instanceof DefaultFilter)
      {
        ((DefaultFilter) filter).setOwner(node);
      }
      return filter;
    }
    catch (Exception e)
    {
      // Any failure to build the filter is reported and treated as though no filter class were
      // registered.
      FeedbackManager.reportException("Cannot create the child filter " + filterClass.getName(), e);
      return null;
    }
  }

  /**
   * The context the child filters get for the node: its element, the workspace and project it
   * lies in, and the settings of the navigator window.
   */
  Context newChildFilterContext(ElementTNode node)
  {
    Context context = new Context();
    if (_customizer != null)
    {
      // The navigator window's settings go in first, so the filters can read its display choices.
      _customizer.copyPreferencesTo(context);
    }
    Workspace workspace = null;
    Project project = null;
    // Walks from the node up to the root; the nearest enclosing project and workspace win because
    // later finds are ignored once one is set.
    for (TNode n = node; n != null; n = n.getParent())
    {
      Element e = n.getData();
      if (project == null && e instanceof Project)
      {
        project = (Project) e;
      }
      if (workspace == null && e instanceof Workspace)
      {
        workspace = (Workspace) e;
      }
      else if (workspace == null && e.getData() instanceof Workspace)
      {
        workspace = (Workspace) e.getData();
      }
    }
    if (workspace != null)
    {
      context.setWorkspace(workspace);
    }
    if (project != null)
    {
      context.setProject(project);
    }
    context.setElement(node.getData());
    if (node.getData() instanceof Node)
    {
      context.setNode((Node) node.getData());
    }
    return context;
  }

  boolean isHideChildren()
  {
    // False until an explorer is set, so children are never hidden before setExplorer runs.
    return _explorer != null &&
      _explorer.getCellRendererAttributes().isSet(CellRendererAttributes.HIDE_CHILDREN);
  }

  /**
   * Same first-match lookup as getChildFilterFactory, over the URL filters.
   */
  URLFilter getFilter(Element parent)
  {
    synchronized (_filters)
    {
      for (Object o : _filters.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        if (((Class) e.getKey()).isInstance(parent))
        {
          return (URLFilter) e.getValue();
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
    Element element = ((ElementTNode) node).getData();
    // With HIDE_CHILDREN only folders (applications, projects, directories) open; files do not.
    return !element.mayHaveChildren() || (isHideChildren() && !(element instanceof Folder));
  }

  /**
   * Labels are not editable through this model, so an edited value is ignored.
   */
  public void valueForPathChanged(TreePath path, Object newValue)
  {
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    return ((ElementTNode) parent).indexOf(child);
  }

  /**
   * Synchronized on the model, the same lock fire takes when copying the listeners.
   */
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
    // Inserting each ancestor at the front yields the path root first: root, project, file.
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

  /**
   * The event is built inside the runnable, so the path and index reflect the tree at the moment
   * it is delivered.
   */
  private void fire(final ElementTNode node, final boolean structure)
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        TreeModelListener[] l;
        synchronized (ElementTreeModel.this)
        {
          // Listeners are copied under the lock so one can add or remove listeners while events
          // are dispatched.
          l = (TreeModelListener[]) _listeners.toArray(new TreeModelListener[_listeners.size()]);
        }
        ElementTNode parent = (ElementTNode) node.getParent();
        // A structure change, or any change to the root, is reported on the node's own path; a
        // plain node change is reported on its parent's path with the node's index among the
        // parent's children.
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
    // Runs at once on the event thread and is queued otherwise, so the JTree only receives events
    // on that thread.
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * The explorer showing this model, set by ElementTreeExplorer right after it builds the model.
   */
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
