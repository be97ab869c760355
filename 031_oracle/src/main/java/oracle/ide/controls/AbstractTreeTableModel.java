/*
 * Derives the tree half of TreeTableModel from a subclass's getChild and getChildCount: the leaf
 * test and the child index both come from those two calls. Each of the four fire methods wraps its
 * arguments in a TreeModelEvent and hands it, with a kind code, to the single dispatcher fire.
 * Edits through valueForPathChanged and setValueAt are ignored unless a subclass overrides them.
 */
package oracle.ide.controls;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * A base for tree table models: it keeps the root and the listeners, finds children by
 * getChild/getChildCount, and makes only the tree column editable (so clicks reach the tree).
 */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
  protected Object root;
  protected EventListenerList listenerList = new EventListenerList();

  public AbstractTreeTableModel(Object root)
  {
    this.root = root;
  }

  public Object getRoot()
  {
    return root;
  }

  public boolean isLeaf(Object node)
  {
    // A node is a leaf exactly when it has no children, so an empty folder node shows as a leaf.
    return getChildCount(node) == 0;
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    // A linear scan with one getChild call per child, compared by equals. It returns -1 when the
    // child is not found or when the parent has no children.
    for (int i = 0, n = getChildCount(parent); i < n; i++)
    {
      if (getChild(parent, i).equals(child))
        return i;
    }
    return -1;
  }

  public void valueForPathChanged(TreePath path, Object newValue)
  {
  }

  public Class getColumnClass(int column)
  {
    return Object.class;
  }

  public boolean isCellEditable(Object node, int column)
  {
    // Only a column whose reported class is TreeTableModel itself is editable. With the default
    // Object.class, no column is editable until a subclass reports that class for the tree column.
    return getColumnClass(column) == TreeTableModel.class;
  }

  public void setValueAt(Object value, Object node, int column)
  {
  }

  public void addTreeModelListener(TreeModelListener l)
  {
    listenerList.add(TreeModelListener.class, l);
  }

  public void removeTreeModelListener(TreeModelListener l)
  {
    listenerList.remove(TreeModelListener.class, l);
  }

  protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
                                      Object[] children)
  {
    // Kind codes 0 to 2 pick changed, inserted and removed in fire. Any other code falls to
    // treeStructureChanged.
    fire(0, new TreeModelEvent(source, path, childIndices, children));
  }

  protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices,
                                       Object[] children)
  {
    fire(1, new TreeModelEvent(source, path, childIndices, children));
  }

  protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices,
                                      Object[] children)
  {
    fire(2, new TreeModelEvent(source, path, childIndices, children));
  }

  protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
                                          Object[] children)
  {
    fire(3, new TreeModelEvent(source, path, childIndices, children));
  }

  private void fire(int kind, TreeModelEvent e)
  {
    final TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
    // Listeners are called from the last added to the first.
    for (int i = listeners.length - 1; i >= 0; i--)
    {
      switch (kind)
      {
        case 0: listeners[i].treeNodesChanged(e); break;
        case 1: listeners[i].treeNodesInserted(e); break;
        case 2: listeners[i].treeNodesRemoved(e); break;
        default: listeners[i].treeStructureChanged(e); break;
      }
    }
  }
}
