package oracle.ide.db.controls;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.shuttle.ItemPicker;

/**
 * A shuttle side showing its items in a tree; subclasses say what leaves as
 * the transferable of a tree path and how items are taken in and out.
 */
public abstract class AbstractTreePicker implements ItemPicker
{
  private JTree m_tree;
  private JScrollPane m_scroller;

  protected void setTree(JTree tree)
  {
    m_tree = tree;
    m_scroller = null;
  }

  protected JTree getTree()
  {
    return m_tree;
  }

  public Component getComponent()
  {
    return getScrollPane();
  }

  /**
   * The scroll pane around the tree, which is the picker's component.
   */
  protected JScrollPane getScrollPane()
  {
    if (m_scroller == null)
    {
      m_scroller = new JScrollPane(m_tree);
    }
    return m_scroller;
  }

  /**
   * The item at the end of the path; null when the node cannot be picked.
   */
  public abstract Transferable createTransferable(TreePath path);

  public Transferable[] getSelectedItems()
  {
    List<Transferable> items = new ArrayList<Transferable>();
    TreePath[] paths = m_tree.getSelectionPaths();
    for (int i = 0; paths != null && i < paths.length; i++)
    {
      Transferable t = createTransferable(paths[i]);
      if (t != null)
      {
        items.add(t);
      }
    }
    return items.toArray(new Transferable[items.size()]);
  }

  /**
   * Whether the tree shows anything below its root.
   */
  public boolean isSelectableItemPresent()
  {
    Object root = m_tree.getModel().getRoot();
    return root != null && m_tree.getModel().getChildCount(root) > 0;
  }

  /**
   * Whether a node is selected.
   */
  public boolean isItemSelected()
  {
    return m_tree.getSelectionCount() > 0;
  }
}
