package oracle.ide.panels;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A master-detail page: a tree of navigables on the left and, on the right, the page of the
 * navigable selected, under a title. Pages are made when first selected, entered when shown,
 * exited when left, and exited (all that were made) when the dialog is confirmed; then those that are
 * {@link ApplyListener}s apply their settings.
 */
public class MDDPanel extends JPanel implements Traversable
{
  private final Navigable[] _navigables;
  private final JTree _tree;
  private final JLabel _title = new JLabel();
  private final JPanel _pages = new JPanel(new CardLayout());
  private final Map _made = new HashMap();
  private final EventListenerList _listeners = new EventListenerList();
  private Comparator _childComparator;
  private Comparator _defaultChildComparator;
  private int _titleDepth = 0;
  private TraversableContext _context;
  private Navigable _current;
  /** Set while the selection goes back to a page that refused to be left. */
  private boolean _reverting;
  /** The labels given to selectPath, applied again when the tree is made anew. */
  private String[] _pendingSelection;

  public MDDPanel(Navigable[] navigables)
  {
    super(new BorderLayout());
    _navigables = navigables.clone();
    _tree = new JTree(new DefaultTreeModel(buildRoot()));
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);
    _tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        final TreePath path = e.getNewLeadSelectionPath();
        if (path == null || _reverting)
          return;
        // the page left is exited first; one that refuses stays shown
        final TreePath old = e.getOldLeadSelectionPath();
        if (old != null && !old.equals(path) && !leave(old))
        {
          _reverting = true;
          _tree.setSelectionPath(old);
          _reverting = false;
          return;
        }
        show(path);
      }
    });
    final JPanel right = new JPanel(new BorderLayout(0, 6));
    _title.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    right.add(_title, BorderLayout.NORTH);
    right.add(_pages, BorderLayout.CENTER);
    final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                            new JScrollPane(_tree), right);
    split.setDividerLocation(180);
    add(split, BorderLayout.CENTER);
  }

  private DefaultMutableTreeNode buildRoot()
  {
    final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    final NavigableContext nc = new NavigableContext(_context);
    final Navigable[] top = _navigables.clone();
    if (_childComparator != null)
      Arrays.sort(top, _childComparator);
    for (int i = 0; i < top.length; i++)
    {
      final DefaultMutableTreeNode node = top[i].createTreeNode(nc);
      if (node != null)
      {
        sortChildren(node);
        root.add(node);
      }
    }
    return root;
  }

  /** Orders the nodes under the first level by the default child comparator. */
  private void sortChildren(DefaultMutableTreeNode node)
  {
    final int n = node.getChildCount();
    final DefaultMutableTreeNode[] children = new DefaultMutableTreeNode[n];
    for (int i = 0; i < n; i++)
      children[i] = (DefaultMutableTreeNode) node.getChildAt(i);
    if (_defaultChildComparator != null)
    {
      Arrays.sort(children, new Comparator()
      {
        public int compare(Object a, Object b)
        {
          return _defaultChildComparator.compare(((DefaultMutableTreeNode) a).getUserObject(),
                                                 ((DefaultMutableTreeNode) b).getUserObject());
        }
      });
      node.removeAllChildren();
      for (int i = 0; i < n; i++)
        node.add(children[i]);
    }
    for (int i = 0; i < n; i++)
      sortChildren(children[i]);
  }

  private void rebuild()
  {
    ((DefaultTreeModel) _tree.getModel()).setRoot(buildRoot());
  }

  /** Orders the navigables of the first level (null keeps the given order). */
  public void setChildComparator(Comparator comparator)
  {
    _childComparator = comparator;
    rebuild();
  }

  /** Orders the navigables under the first level (null keeps their order). */
  public void setDefaultChildComparator(Comparator comparator)
  {
    _defaultChildComparator = comparator;
    rebuild();
  }

  /** The title shows the labels of the selected entry's path from this depth on. */
  public void setTitleDepth(int depth)
  {
    _titleDepth = depth;
  }

  public void setTree1SelectionPath(TreePath path)
  {
    _tree.setSelectionPath(path);
  }

  /** Selects the entry whose labels, from the first level down, are those given. */
  public void selectPath(String[] labels)
  {
    _pendingSelection = labels;
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getModel().getRoot();
    for (int i = 0; i < labels.length && node != null; i++)
    {
      DefaultMutableTreeNode next = null;
      for (int c = 0; c < node.getChildCount() && next == null; c++)
      {
        final DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(c);
        if (labels[i].equals(((Navigable) child.getUserObject()).getShortLabel()))
          next = child;
      }
      node = next;
    }
    if (node != null)
      _tree.setSelectionPath(new TreePath(node.getPath()));
  }

  public void setTree1SelectionRow(int row)
  {
    _tree.setSelectionRow(row);
  }

  /** Expands the tree down to the depth (1 shows the second level). */
  public void expandTree1ToDepth(int depth)
  {
    for (int row = 0; row < _tree.getRowCount(); row++)
    {
      final TreePath path = _tree.getPathForRow(row);
      if (path.getPathCount() - 1 <= depth)
        _tree.expandPath(path);
    }
  }

  public void addMDDListener(MDDListener listener)
  {
    _listeners.add(MDDListener.class, listener);
  }

  private void show(TreePath path)
  {
    final Navigable navigable =
      (Navigable) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    Traversable page = (Traversable) _made.get(navigable);
    if (page == null && navigable.getTraversableClassName() != null)
    {
      page = navigable.newTraversable();
      _made.put(navigable, page);
      _pages.add(page.getComponent(), String.valueOf(System.identityHashCode(navigable)));
    }
    _current = navigable;
    final StringBuffer title = new StringBuffer();
    final Object[] nodes = path.getPath();
    for (int i = 1 + _titleDepth; i < nodes.length; i++)
    {
      if (title.length() > 0)
        title.append(" - ");
      title.append(((Navigable) ((DefaultMutableTreeNode) nodes[i]).getUserObject())
                   .getShortLabel());
    }
    _title.setText(title.toString());
    if (page != null)
    {
      if (_context != null)
        page.onEntry(_context);
      ((CardLayout) _pages.getLayout()).show(_pages,
                                             String.valueOf(System.identityHashCode(navigable)));
      final MDDEvent event = new MDDEvent(this, page);
      final MDDListener[] listeners = _listeners.getListeners(MDDListener.class);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].traversableEntered(event);
    }
  }

  /** Exits the path's page, if made; false (its message shown) when it refuses. */
  private boolean leave(TreePath path)
  {
    final Traversable page =
      (Traversable) _made.get(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
    if (page == null || _context == null)
      return true;
    try
    {
      page.onExit(_context);
      return true;
    }
    catch (TraversalException e)
    {
      e.showMessageDialog(this);
      return false;
    }
  }

  /** Keeps the context for the pages and shows the first entry when none is selected. */
  public void onEntry(TraversableContext tc)
  {
    if (_context == null)
    {
      // The tree is made again now that the dialog's data is known to the navigables.
      _context = tc;
      rebuild();
      if (_pendingSelection != null)
        selectPath(_pendingSelection);
    }
    _context = tc;
    if (_tree.getSelectionCount() == 0 && _tree.getRowCount() > 0)
      _tree.setSelectionRow(0);
    else if (_tree.getSelectionPath() != null)
      show(_tree.getSelectionPath());
  }

  /** Exits every page made; the first that refuses is shown. */
  public void onExit(TraversableContext tc) throws TraversalException
  {
    for (Iterator it = _made.entrySet().iterator(); it.hasNext(); )
    {
      final Map.Entry e = (Map.Entry) it.next();
      ((Traversable) e.getValue()).onExit(tc);
    }
    for (Iterator it = _made.values().iterator(); it.hasNext(); )
    {
      final Object page = it.next();
      if (page instanceof ApplyListener)
        ((ApplyListener) page).apply(new ApplyEvent(tc));
    }
  }

  public Component getComponent()
  {
    return this;
  }

  public Object getExitTransition()
  {
    return null;
  }

  public String getHelpID()
  {
    return _current != null ?
           MetaTraversable.findHelpID(_current, (Traversable) _made.get(_current)) : null;
  }
}
