package oracle.ideri.navigator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Attributes;
import oracle.ide.model.ContentFilterCustomizer;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.explorer.CellRendererAttributes;

/**
 * The tree of a navigator: a JTree over the elements under a root element, each shown with
 * its icon and short label.
 */
final class ElementTreeExplorer implements TreeExplorer
{
  private final Map _filters;
  private final Map _childFilterFactories;
  private final Map _filterClasses;
  private final ContentFilterCustomizer _customizer;
  private final CellRendererAttributes _attributes = new CellRendererAttributes();
  private final JTree _tree = new JTree();
  private final JScrollPane _scroller = new JScrollPane(_tree);
  private ElementTreeModel _model;

  ElementTreeExplorer(Element root, Map filters)
  {
    this(root, filters, null, null, null);
  }

  /**
   * @param childFilterFactories the ChildFilterFactory registered for each element class
   * @param customizer the navigator window whose settings the child filters read, or null
   * @param filterClasses the child filter class registered for each element class
   */
  ElementTreeExplorer(Element root, Map filters, Map childFilterFactories,
                      ContentFilterCustomizer customizer, Map filterClasses)
  {
    _filters = filters;
    _childFilterFactories = childFilterFactories;
    _filterClasses = filterClasses;
    _customizer = customizer;
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);
    _tree.setCellRenderer(new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                    boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus)
      {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof TNode)
        {
          Element e = ((TNode) value).getData();
          setText(getShortLabel(e));
          setIcon(e.getIcon());
          setToolTipText(e.getToolTipText());
        }
        return this;
      }
    });
    setRootElement(root);
  }

  public TNode getRoot()
  {
    return (TNode) _model.getRoot();
  }

  public void setRootElement(Element root)
  {
    // The old tree's nodes no longer follow their elements.
    if (_model != null)
    {
      ((ElementTNode) getRoot()).reset();
    }
    _model = new ElementTreeModel(root, _filters, _childFilterFactories, _customizer, _filterClasses);
    _model.setExplorer(this);
    // The root's element is opened before the tree reads its children
    open(getRoot());
    _tree.setModel(_model);
  }

  public Attributes getCellRendererAttributes()
  {
    return _attributes;
  }

  /**
   * The element's label; with HIDE_FILE_EXTENSIONS, without the extension when the element
   * allows it ("Foo.java" shows as "Foo").
   */
  private String getShortLabel(Element element)
  {
    String label = element.getShortLabel();
    if (label != null && _attributes.isSet(CellRendererAttributes.HIDE_FILE_EXTENSIONS) &&
        element.getAttributes() != null &&
        element.getAttributes().isSet(ElementAttributes.HIDE_FILE_EXTENSION))
    {
      int dot = label.lastIndexOf('.');
      label = dot > 0 ? label.substring(0, dot) : label;
    }
    return label;
  }

  public TreeModel getTreeModel()
  {
    return _model;
  }

  public JTree getJTree()
  {
    return _tree;
  }

  public Component getGUI()
  {
    return _scroller;
  }

  /**
   * Returns a context on the selected elements: the first selected Node is its node, and the
   * selected tree nodes, if any, are kept in it (see ExplorerContext); with none selected,
   * commands take the context's node.
   */
  public Context getContext()
  {
    Context context = new Context();
    TreePath[] paths = _tree.getSelectionPaths();
    List nodes = new ArrayList();
    List elements = new ArrayList();
    for (int i = 0; paths != null && i < paths.length; i++)
    {
      TNode n = (TNode) paths[i].getLastPathComponent();
      nodes.add(n);
      elements.add(n.getData());
      if (context.getNode() == null && n.getData() instanceof Node)
      {
        context.setNode((Node) n.getData());
      }
    }
    context.setSelection((Element[]) elements.toArray(new Element[elements.size()]));
    if (paths != null)
    {
      ExplorerContext.setTNodes(context, (TNode[]) nodes.toArray(new TNode[nodes.size()]));
    }
    return context;
  }

  public void expand(TNode node, boolean recursive)
  {
    _tree.expandPath(ElementTreeModel.pathOf((ElementTNode) node));
    node.putProperty(ExplorerContext.EXPANDED, Boolean.TRUE);
    if (recursive)
    {
      for (int i = 0; i < node.getChildCount(); i++)
      {
        expand(node.getChildAt(i), true);
      }
    }
  }

  /**
   * Opens the node's element, if it is a Node.
   */
  public void open(TNode node)
  {
    if (node.getData() instanceof Node)
    {
      ((Node) node.getData()).ensureOpen();
    }
  }

  public void setSelected(TNode node)
  {
    TreePath path = ElementTreeModel.pathOf((ElementTNode) node);
    _tree.setSelectionPath(path);
    _tree.scrollPathToVisible(path);
  }

  public boolean canRefresh()
  {
    return true;
  }

  public void refresh(TNode node)
  {
    ElementTNode n = (ElementTNode) (node != null ? node : getRoot());
    // The rows open under the node are open again once its children are read anew.
    Enumeration open = _tree.getExpandedDescendants(ElementTreeModel.pathOf(n));
    if (n.getChildFilter() instanceof DefaultFilter)
    {
      ((DefaultFilter) n.getChildFilter()).refresh(new TNode[] { n });
    }
    readAgain(n, open);
  }

  /**
   * Reads the node's children anew and expands again the rows of the paths that were open.
   */
  void readAgain(ElementTNode n, Enumeration open)
  {
    n.reset();
    _model.fireStructureChanged(n);
    while (open != null && open.hasMoreElements())
    {
      expandAgain(n, (TreePath) open.nextElement());
    }
  }

  /**
   * Expands the row now shown under the node for the elements of a path that was open.
   */
  private void expandAgain(ElementTNode node, TreePath path)
  {
    TNode at = node;
    for (int i = ElementTreeModel.pathOf(node).getPathCount();
         at != null && i < path.getPathCount(); i++)
    {
      Element element = ((TNode) path.getPathComponent(i)).getData();
      TNode child = null;
      for (int j = 0; child == null && j < at.getChildCount(); j++)
      {
        // Folders are made anew each time the children are read: the one of the same kind and
        // label stands for the folder that was open.
        Element shown = at.getChildAt(j).getData();
        child = shown.equals(element) || shown.getClass() == element.getClass() &&
          String.valueOf(shown.getShortLabel()).equals(element.getShortLabel()) ?
          at.getChildAt(j) : null;
      }
      at = child;
    }
    if (at != null)
    {
      _tree.expandPath(ElementTreeModel.pathOf((ElementTNode) at));
    }
  }

  /**
   * Looks for the element among the nodes already read, depth first.
   */
  public void refresh(TNode node, Class elementClass)
  {
    refresh(node);
  }

  public TNode findTNode(Element element, TNode start)
  {
    ElementTNode from = (ElementTNode) (start != null ? start : getRoot());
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
    LinkedList queue = new LinkedList();
    queue.add(start != null ? start : getRoot());
    while (!queue.isEmpty())
    {
      ElementTNode n = (ElementTNode) queue.removeFirst();
      if (n.getData() == element || n.getData().equals(element))
      {
        return n;
      }
      if (n.isLoaded())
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
   * Looks for the element anywhere under the start, reading children as needed (breadth
   * first, so the shallowest occurrence is found).
   */
  public TNode searchTNode(Element element, TNode start)
  {
    LinkedList queue = new LinkedList();
    queue.add(start != null ? start : getRoot());
    while (!queue.isEmpty())
    {
      TNode n = (TNode) queue.removeFirst();
      if (n.getData() == element || n.getData().equals(element))
      {
        return n;
      }
      if (n.getData().mayHaveChildren())
      {
        for (int i = 0; i < n.getChildCount(); i++)
        {
          queue.add(n.getChildAt(i));
        }
      }
    }
    return null;
  }
}
