// Stand-in for the help viewer library (oracle.help.java.tree): the Swing tree that shows a deferring
// tree of topic items.
package oracle.help.java.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeDeferringRoot;
import oracle.bali.ewt.dTree.DTreeItem;

/**
 * A JTree whose nodes are the items of a deferring tree: the children of a parent item are made
 * by its factory when the tree first shows them. Expanding and collapsing is passed on to the
 * items, so they can pick their icons. The root is hidden.
 */
public class TopicTreeComponent extends JTree
{
  private DTreeDeferringRoot m_root;

  public TopicTreeComponent(DTreeDeferringRoot root)
  {
    setRootVisible(false);
    setShowsRootHandles(true);
    setCellRenderer(new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                    boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus)
      {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof DTreeItem)
        {
          final DTreeItem item = (DTreeItem) value;
          setText(item.getLabel());
          final Icon icon = item.getIcon();
          if (icon != null)
            setIcon(icon);
        }
        return this;
      }
    });
    addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent e)
      {
        ((DTreeItem) e.getPath().getLastPathComponent()).setExpanded(true);
      }

      public void treeCollapsed(TreeExpansionEvent e)
      {
        ((DTreeItem) e.getPath().getLastPathComponent()).setExpanded(false);
      }
    });
    setRoot(root);
  }

  public DTreeDeferringRoot getRoot()
  {
    return m_root;
  }

  /** Shows the tree under the new root. */
  public void setRoot(DTreeDeferringRoot root)
  {
    m_root = root;
    setModel(new ItemTreeModel(root));
  }

  /** The selected item, or null. */
  public DTreeItem getSelectedItem()
  {
    final TreePath path = getSelectionPath();
    return path == null ? null : (DTreeItem) path.getLastPathComponent();
  }

  private static final class ItemTreeModel implements TreeModel
  {
    private final DTreeDeferringRoot m_root;

    ItemTreeModel(DTreeDeferringRoot root)
    {
      m_root = root;
    }

    public Object getRoot()
    {
      return m_root;
    }

    public Object getChild(Object parent, int index)
    {
      return ((DTreeDeferringParent) parent).getChild(index);
    }

    public int getChildCount(Object parent)
    {
      return parent instanceof DTreeDeferringParent ?
        ((DTreeDeferringParent) parent).getChildCount() : 0;
    }

    public boolean isLeaf(Object node)
    {
      return !(node instanceof DTreeDeferringParent);
    }

    public int getIndexOfChild(Object parent, Object child)
    {
      return child instanceof DTreeItem ? ((DTreeItem) child).getIndex() : -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public void addTreeModelListener(TreeModelListener l)
    {
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
    }
  }
}
