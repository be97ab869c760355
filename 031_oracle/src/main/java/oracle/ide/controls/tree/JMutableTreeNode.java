package oracle.ide.controls.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.util.TriStateBoolean;

/**
 * A node of a {@link CustomJTree}; its user object is its {@link JTreeCellData} (a string is
 * taken as the text of new cell data).
 */
public class JMutableTreeNode extends DefaultMutableTreeNode
{
  public JMutableTreeNode()
  {
    this(new JTreeCellData(""));
  }

  /** The node's cell data (its user object). */
  protected JTreeCellData _treeCellData;

  public JMutableTreeNode(Object data)
  {
    super(data instanceof JTreeCellData ? data : new JTreeCellData(String.valueOf(data)));
    _treeCellData = (JTreeCellData) getUserObject();
  }

  public void setUserObject(Object data)
  {
    super.setUserObject(data instanceof JTreeCellData ? data : new JTreeCellData(String.valueOf(data)));
    _treeCellData = (JTreeCellData) getUserObject();
  }

  /** The cell data of the node. */
  public JTreeCellData getModel()
  {
    return (JTreeCellData) getUserObject();
  }

  /** Sorts the children by their text, ignoring case. */
  public void sortChildren()
  {
    if (children == null)
      return;
    final List sorted = new ArrayList(children);
    Collections.sort(sorted, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        final String ta = String.valueOf(((DefaultMutableTreeNode) a).getUserObject());
        final String tb = String.valueOf(((DefaultMutableTreeNode) b).getUserObject());
        return ta.compareToIgnoreCase(tb);
      }
    });
    children.clear();
    children.addAll(sorted);
  }

  /**
   * Works out the check state of this node and of the nodes under it from their leaves: a node
   * is checked when all its checkable children are, unchecked when none is, and mixed
   * otherwise. Returns this node's state.
   */
  public TriStateBoolean descendingUpdateNodes()
  {
    if (isLeaf())
      return getModel().getCheckBoxState();
    TriStateBoolean state = null;
    for (int i = 0; i < getChildCount(); i++)
    {
      if (!(getChildAt(i) instanceof JMutableTreeNode))
        continue;
      final JMutableTreeNode child = (JMutableTreeNode) getChildAt(i);
      final TriStateBoolean childState = child.descendingUpdateNodes();
      if (!child.getModel().getHasCheckBox())
        continue;
      if (state == null)
        state = childState;
      else if (state != childState)
        state = TriStateBoolean.TRI_STATE;
    }
    if (state != null && getModel().getHasCheckBox())
      getModel().setCheckBoxState(state);
    return getModel().getCheckBoxState();
  }

  /**
   * Brings the check states up to date after this node's (or its children's) changed: the nodes
   * under it from their leaves, then the nodes above it from their children.
   */
  public void updateNodes()
  {
    descendingUpdateNodes();
    for (javax.swing.tree.TreeNode p = getParent(); p instanceof JMutableTreeNode; p = p.getParent())
    {
      JMutableTreeNode parent = (JMutableTreeNode) p;
      TriStateBoolean state = null;
      for (int i = 0; i < parent.getChildCount(); i++)
      {
        if (!(parent.getChildAt(i) instanceof JMutableTreeNode))
          continue;
        JTreeCellData child = ((JMutableTreeNode) parent.getChildAt(i)).getModel();
        if (!child.getHasCheckBox())
          continue;
        TriStateBoolean childState = child.getCheckBoxState();
        if (state == null)
          state = childState;
        else if (state != childState)
          state = TriStateBoolean.TRI_STATE;
      }
      if (state != null && parent.getModel().getHasCheckBox())
        parent.getModel().setCheckBoxState(state);
    }
  }
}
