/*
 * Shows a lazily built tree of elements in a JTree inside a scroll pane. setRootElement wraps the
 * root element in a BaseTNode and installs a Model over it. The JTree asks the Model for children,
 * and each BaseTNode reads its element's children only on first request, sorts them with the
 * shared comparator and, when the element is a Subject, attaches itself as an observer. refresh,
 * setComparator and structural element updates drop a node's children so they are read again, and
 * every tree model event is delivered on the event dispatch thread. Selection and mouse handling
 * turn the JTree's selection into the Context that the context menu acts on.
 */
package oracle.ideimpl.explorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeConstants;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;

/**
 * A view showing a tree of elements under a root element. Children are read from the elements
 * when first shown, sorted by the comparator when one is set (it compares TNodes), and read
 * again when an element that is a Subject reports a change. The context of the view holds the
 * selected elements and tree nodes (ExplorerContext). A right click shows the view's context
 * menu; a double click fires its default action. Subclasses supply the menu by overriding
 * getContextMenu.
 */
public class BaseTreeExplorer extends View implements TreeExplorer
{
  private final CustomTree _tree = new CustomTree();
  /**
   * getGUI returns this scroll pane, not the tree, so callers that need the JTree itself go
   * through getJTree.
   */
  private final JScrollPane _scroller = new JScrollPane(_tree);
  /**
   * Null until setRootElement runs and again after dispose; every method that touches nodes checks
   * it first.
   */
  private Model _model;
  /**
   * Read by each BaseTNode at the moment it loads its children, so nodes already loaded keep their
   * old order until they are reset.
   */
  private Comparator _comparator;
  /**
   * When set, getContext copies it for each event instead of asking the View for a fresh context.
   */
  private Context _baseContext;

  public BaseTreeExplorer()
  {
    // The root element itself is not a row: its children are the top-level rows, and root handles
    // let them expand.
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);
    // Draws each TNode from its element's short label, icon and tool tip; any other value keeps
    // the default rendering.
    _tree.setCellRenderer(new javax.swing.tree.DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                    boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus)
      {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof TNode)
        {
          Element e = ((TNode) value).getData();
          setText(e.getShortLabel());
          setIcon(e.getIcon());
          setToolTipText(e.getToolTipText());
        }
        return this;
      }
    });
    _tree.addTreeSelectionListener(e -> scheduleUpdateSelection());
    // Popup triggers are checked on both press and release because platforms differ in which of
    // the two events reports isPopupTrigger.
    _tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        maybeShowMenu(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        maybeShowMenu(e);
      }

      public void mouseClicked(MouseEvent e)
      {
        // A left double click runs the menu's default action on the current selection without
        // showing the menu.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
        {
          ContextMenu menu = getContextMenu();
          if (menu != null)
          {
            menu.fireDefaultAction(getContext(e));
          }
        }
      }
    });
  }

  /**
   * Right-clicking a row outside the selection first selects only that row, so the menu acts on
   * what was clicked; a row inside a multiple selection keeps the whole selection, and empty space
   * leaves the selection as it is but still shows the menu.
   */
  private void maybeShowMenu(MouseEvent e)
  {
    if (!e.isPopupTrigger())
    {
      return;
    }
    TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
    if (path != null && !_tree.isPathSelected(path))
    {
      _tree.setSelectionPath(path);
    }
    ContextMenu menu = getContextMenu();
    if (menu != null)
    {
      menu.show(getContext(e));
    }
  }

  /**
   * The context the view's contexts start from (its workspace and project); null uses the
   * IDE's active ones.
   */
  public void setContext(Context context)
  {
    _baseContext = context;
  }

  /**
   * Sorts the children of every node with the comparator, which is given TNodes; null keeps the
   * order the elements give.
   */
  public void setComparator(Comparator comparator)
  {
    // With a model in place, refresh(null) resets the root, so every node is read again and sorted
    // with the new comparator; before a root is set there is nothing to re-sort.
    _comparator = comparator;
    if (_model != null)
    {
      refresh(null);
    }
  }

  public Comparator getComparator()
  {
    return _comparator;
  }

  /**
   * Stops following the elements' changes and empties the tree.
   */
  public void dispose()
  {
    // Releasing the root detaches every loaded node from its Subject, so no element update reaches
    // this view after it is disposed.
    if (_model != null)
    {
      _model.root.release();
      _model = null;
    }
    _tree.setModel(null);
  }

  // --- View ---

  public Component getGUI()
  {
    return _scroller;
  }

  public Context getContext(EventObject event)
  {
    // A copy of the base context is used so that the view, event and selection set here never
    // change the shared base context.
    Context context = _baseContext != null ? new Context(_baseContext) : super.getContext(event);
    context.setView(this);
    context.setEvent(event);
    TreePath[] paths = _tree.getSelectionPaths();
    List nodes = new ArrayList();
    List elements = new ArrayList();
    for (int i = 0; paths != null && i < paths.length; i++)
    {
      TNode n = (TNode) paths[i].getLastPathComponent();
      nodes.add(n);
      elements.add(n.getData());
      // Only the first selected Node becomes the context's node, and only if the copied context
      // holds none yet. Example: selecting a folder element and then a file Node sets the file as
      // node while the selection holds both.
      if (context.getNode() == null && n.getData() instanceof Node)
      {
        context.setNode((Node) n.getData());
      }
    }
    context.setSelection((Element[]) elements.toArray(new Element[elements.size()]));
    ExplorerContext.setTNodes(context, (TNode[]) nodes.toArray(new TNode[nodes.size()]));
    return context;
  }

  protected Element[] getSelectionFromUI()
  {
    TreePath[] paths = _tree.getSelectionPaths();
    // An empty selection gives an empty array, never null.
    Element[] selection = new Element[paths != null ? paths.length : 0];
    for (int i = 0; i < selection.length; i++)
    {
      selection[i] = ((TNode) paths[i].getLastPathComponent()).getData();
    }
    return selection;
  }

  // --- TreeExplorer ---

  public TNode getRoot()
  {
    return _model != null ? _model.root : null;
  }

  public void setRootElement(Element root)
  {
    // The old root is released first so its nodes stop observing their elements before the new
    // model replaces it.
    if (_model != null)
    {
      _model.root.release();
    }
    _model = new Model(root);
    _tree.setModel(_model);
  }

  public TreeModel getTreeModel()
  {
    return _model;
  }

  public JTree getJTree()
  {
    return _tree;
  }

  public oracle.ide.model.Attributes getCellRendererAttributes()
  {
    return _tree.getCellRendererAttributes();
  }

  /**
   * The path is built from parent links, so the node must belong to this model. A recursive expand
   * calls getChildCount on each node, which loads and observes every descendant.
   */
  public void expand(TNode node, boolean recursive)
  {
    _tree.expandPath(pathOf((BaseTNode) node));
    node.putProperty(ExplorerContext.EXPANDED, Boolean.TRUE);
    if (recursive)
    {
      for (int i = 0; i < node.getChildCount(); i++)
      {
        expand(node.getChildAt(i), true);
      }
    }
  }

  public void open(TNode node)
  {
    if (node.getData() instanceof Node)
    {
      ((Node) node.getData()).ensureOpen();
    }
  }

  public void setSelected(TNode node)
  {
    TreePath path = pathOf((BaseTNode) node);
    _tree.setSelectionPath(path);
    _tree.scrollPathToVisible(path);
  }

  public boolean canRefresh()
  {
    return true;
  }

  /**
   * A null node means the root. Reset drops the node's children and observers, and the structural
   * event makes the JTree ask again, which reads them anew.
   */
  public void refresh(TNode node)
  {
    if (_model == null)
    {
      return;
    }
    BaseTNode n = (BaseTNode) (node != null ? node : _model.root);
    n.reset();
    _model.fire(n, true);
  }

  /**
   * The element class is not used: the whole node is refreshed.
   */
  public void refresh(TNode node, Class elementClass)
  {
    refresh(node);
  }

  /**
   * Depth-first, matching by identity or equals, and never loads children: the search stops at any
   * node whose children have not been read. Example: an element under an unexpanded folder is not
   * found until that folder is shown or searched with searchTNode.
   */
  public TNode findTNode(Element element, TNode start)
  {
    BaseTNode from = (BaseTNode) (start != null ? start : getRoot());
    if (from == null)
    {
      return null;
    }
    if (from.getData() == element || from.getData().equals(element))
    {
      return from;
    }
    if (!from.isLoaded())
    {
      return null;
    }
    for (int i = 0; i < from.getChildCount(); i++)
    {
      TNode found = findTNode(element, from.getChildAt(i));
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  public TNode findTNodeBreadthFirst(Element element, TNode start)
  {
    return breadthFirst(element, start, false);
  }

  public TNode searchTNode(Element element, TNode start)
  {
    return breadthFirst(element, start, true);
  }

  /**
   * With load false the search, like findTNode, only visits loaded nodes but goes level by level;
   * with load true it descends into every element that may have children, loading and observing
   * those nodes as it goes.
   */
  private TNode breadthFirst(Element element, TNode start, boolean load)
  {
    LinkedList queue = new LinkedList();
    TNode first = start != null ? start : getRoot();
    if (first == null)
    {
      return null;
    }
    queue.add(first);
    while (!queue.isEmpty())
    {
      BaseTNode n = (BaseTNode) queue.removeFirst();
      if (n.getData() == element || n.getData().equals(element))
      {
        return n;
      }
      if (load ? n.getData().mayHaveChildren() : n.isLoaded())
      {
        for (int i = 0; i < n.getChildCount(); i++)
        {
          queue.add(n.getChildAt(i));
        }
      }
    }
    return null;
  }

  /**
   * Walks parent links up to the root and inserts each node at the front, so for C under B under
   * root A the path is [A, B, C], made of the same node objects the model hands the JTree.
   */
  private static TreePath pathOf(BaseTNode node)
  {
    List nodes = new ArrayList();
    for (BaseTNode n = node; n != null; n = n.parent)
    {
      nodes.add(0, n);
    }
    return new TreePath(nodes.toArray());
  }

  /** A node of the tree: an element and, once read, its children. */
  private final class BaseTNode implements TNode, Observer
  {
    private final Element data;
    private final BaseTNode parent;
    /**
     * Null means not read yet; an empty list means read with no children. isLoaded and isSet
     * depend on this difference.
     */
    private List children;
    private Map properties;

    BaseTNode(Element data, BaseTNode parent)
    {
      this.data = data;
      this.parent = parent;
    }

    /**
     * Builds the list once: non-Element children are skipped, a null iterator counts as no
     * children, and the comparator is given the BaseTNodes themselves. Only elements that may have
     * children are observed.
     */
    private synchronized List childList()
    {
      if (children == null)
      {
        children = new ArrayList();
        if (data.mayHaveChildren())
        {
          Iterator i = data.getChildren();
          while (i != null && i.hasNext())
          {
            Object child = i.next();
            if (child instanceof Element)
            {
              children.add(new BaseTNode((Element) child, this));
            }
          }
          if (_comparator != null)
          {
            Collections.sort(children, _comparator);
          }
          if (data instanceof Subject)
          {
            ((Subject) data).attach(this);
          }
        }
      }
      return children;
    }

    /**
     * Children are released before this node detaches, so a reset clears observers on the whole
     * loaded subtree; setting children to null makes the next access read the element again.
     */
    synchronized void reset()
    {
      if (children != null)
      {
        for (Object c : children)
        {
          ((BaseTNode) c).release();
        }
        if (data instanceof Subject)
        {
          ((Subject) data).detach(this);
        }
      }
      children = null;
    }

    /** Stops following this node's and its descendants' elements. */
    void release()
    {
      reset();
    }

    boolean isLoaded()
    {
      return children != null;
    }

    /**
     * Loads the children if needed; BaseTNode keeps Object equality, so this matches the same
     * instance only and returns -1 for any other object.
     */
    int indexOf(Object child)
    {
      return childList().indexOf(child);
    }

    public Element getData()
    {
      return data;
    }

    public TNode getParent()
    {
      return parent;
    }

    public int getChildCount()
    {
      return childList().size();
    }

    public TNode getChildAt(int index)
    {
      return (TNode) childList().get(index);
    }

    /**
     * Enumerates a copy, so a reset during the enumeration does not change what it returns.
     */
    public Enumeration getChildren()
    {
      return Collections.enumeration(new ArrayList(childList()));
    }

    public Enumeration getChildTNodes()
    {
      return getChildren();
    }

    /**
     * Only IS_OPENED is answered, and it is true exactly when the children have been read; every
     * other flag is false.
     */
    public boolean isSet(int flag)
    {
      return flag == TNodeConstants.IS_OPENED && isLoaded();
    }

    public TreeExplorer getOwner()
    {
      return BaseTreeExplorer.this;
    }

    public Element getAncestor(Class elementClass)
    {
      return getAncestor(elementClass, false);
    }

    public Element getAncestor(Class elementClass, boolean includeSelf)
    {
      TNode node = getAncestorTNode(elementClass, includeSelf);
      return node != null ? node.getData() : null;
    }

    /**
     * Starts at this node when includeSelf is set, otherwise at the parent, and returns the
     * nearest node whose element is an instance of the class.
     */
    public TNode getAncestorTNode(Class elementClass, boolean includeSelf)
    {
      for (BaseTNode n = includeSelf ? this : parent; n != null; n = n.parent)
      {
        if (elementClass.isInstance(n.data))
        {
          return n;
        }
      }
      return null;
    }

    public synchronized Object getProperty(Object key)
    {
      return properties != null ? properties.get(key) : null;
    }

    public synchronized void putProperty(Object key, Object value)
    {
      if (properties == null)
      {
        properties = new HashMap();
      }
      properties.put(key, value);
    }

    /**
     * The model is read once into a local so the check and the use see the same one. Child added
     * or removed, structure changed and reloaded messages rebuild the children with a structural
     * event; any other message only repaints this node.
     */
    public void update(Object observed, UpdateMessage change)
    {
      Model model = _model;
      if (model == null)
      {
        return;
      }
      int id = change.getMessageID();
      if (id == UpdateMessage.CHILD_ADDED || id == UpdateMessage.CHILD_REMOVED ||
          id == UpdateMessage.STRUCTURE_CHANGED || id == UpdateMessage.OBJECT_RELOADED)
      {
        reset();
        model.fire(this, true);
      }
      else
      {
        model.fire(this, false);
      }
    }

    public String toString()
    {
      return data.getShortLabel();
    }
  }

  /** The tree model over the nodes. */
  private final class Model implements TreeModel
  {
    /**
     * The listener list is guarded by the Model's own monitor, which fire also takes to copy it.
     */
    final BaseTNode root;
    private final List listeners = new ArrayList();

    Model(Element rootElement)
    {
      root = new BaseTNode(rootElement, null);
    }

    public Object getRoot()
    {
      return root;
    }

    public Object getChild(Object parent, int index)
    {
      return ((BaseTNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent)
    {
      return ((BaseTNode) parent).getChildCount();
    }

    /**
     * Leafness comes from mayHaveChildren rather than a child count, so drawing a row never loads
     * its children; an element that may have children but has none still shows a handle.
     */
    public boolean isLeaf(Object node)
    {
      return !((BaseTNode) node).getData().mayHaveChildren();
    }

    /**
     * Edits from the tree are ignored.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
      return ((BaseTNode) parent).indexOf(child);
    }

    public synchronized void addTreeModelListener(TreeModelListener l)
    {
      listeners.add(l);
    }

    public synchronized void removeTreeModelListener(TreeModelListener l)
    {
      listeners.remove(l);
    }

    /**
     * The event is built inside the runnable, so off the event dispatch thread it reflects the
     * nodes as they are when it runs. A structural change, or any change to the root, sends the
     * node's own path; otherwise the event names the parent's path and the node's index in it.
     */
    void fire(final BaseTNode node, final boolean structure)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          TreeModelListener[] l;
          synchronized (Model.this)
          {
            // Listeners are copied under the lock so they may add or remove themselves while being
            // notified.
            l = (TreeModelListener[]) listeners.toArray(new TreeModelListener[listeners.size()]);
          }
          BaseTNode parent = node.parent;
          TreeModelEvent e = structure || parent == null
            ? new TreeModelEvent(Model.this, pathOf(node))
            : new TreeModelEvent(Model.this, pathOf(parent), new int[] { parent.indexOf(node) },
                                 new Object[] { node });
          for (int i = 0; i < l.length; i++)
          {
            if (structure)
              l[i].treeStructureChanged(e);
            else
              l[i].treeNodesChanged(e);
          }
        }
      };
      if (SwingUtilities.isEventDispatchThread())
        r.run();
      else
        SwingUtilities.invokeLater(r);
    }
  }
}
