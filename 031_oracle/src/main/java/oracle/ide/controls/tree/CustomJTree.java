/*
 * Cells are drawn from each node's JTreeCellData by a renderer that reuses two shared components.
 * A mouse press on the box area of a row, or the space key, leads to toggle. toggle checks that
 * the box may change, sets the new state on the node and everything under it, recomputes each
 * ancestor from its direct children, repaints, and then notifies listeners. Descendants must be
 * set before ancestors, because an ancestor's state is read from its children.
 */
package oracle.ide.controls.tree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.controls.JLabeledCheckBox;
import oracle.ide.controls.JSelectableLabel;
import oracle.ide.util.TriStateBoolean;

/**
 * A tree whose nodes ({@link JMutableTreeNode}s) may carry check boxes. Clicking a box, or
 * pressing space on a node, toggles it: the node and all nodes under it take the new state, and
 * the nodes above it become checked, unchecked or mixed to match their children. Listeners are
 * told of each change.
 */
public class CustomJTree extends JTree
{
  /**
   * Keyed by listener type, so getListeners returns only the check listeners.
   */
  private final EventListenerList _checkListeners = new EventListenerList();
  /**
   * The renderer reuses these two components for every row, so each call has to reset all of their
   * properties.
   */
  private final JLabeledCheckBox _checkCell = new JLabeledCheckBox();
  private final JSelectableLabel _labelCell = new JSelectableLabel();

  public CustomJTree()
  {
    // With no root given, the root is a JMutableTreeNode with empty text and no check box.
    this(new DefaultTreeModel(new JMutableTreeNode()));
  }

  public CustomJTree(TreeNode root)
  {
    this(new DefaultTreeModel(root));
  }

  public CustomJTree(TreeModel model)
  {
    super(model);
    setCellRenderer(new Renderer());
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        // A press outside every row is ignored.
        final TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null)
          return;
        final Rectangle bounds = getPathBounds(path);
        // A press toggles only when it lands within the box's preferred width from the row's left
        // edge. Example: a row at x = 40 with a 16-pixel box toggles for presses at x 40 to 55.
        final int boxWidth = _checkCell.checkBox.getPreferredSize().width;
        if (bounds != null && e.getX() < bounds.x + boxWidth)
          toggle(path);
      }
    });
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // Acts on the first selected path; consuming the event marks the key as handled.
        if (e.getKeyCode() == KeyEvent.VK_SPACE && getSelectionPath() != null)
        {
          toggle(getSelectionPath());
          e.consume();
        }
      }
    });
  }

  /** Shows each node's tool tip text (off by default). */
  public void enableToolTips(boolean enable)
  {
    if (enable)
      ToolTipManager.sharedInstance().registerComponent(this);
    else
      ToolTipManager.sharedInstance().unregisterComponent(this);
  }

  public String getToolTipText(MouseEvent e)
  {
    final TreePath path = getPathForLocation(e.getX(), e.getY());
    // Nodes of other types, and presses outside any row, show no tip.
    final JTreeCellData data = path != null ? dataOf(path.getLastPathComponent()) : null;
    return data != null ? data.getToolTipText() : null;
  }

  public void addTreeCellCheckedListener(TreeCellCheckedListener l)
  {
    _checkListeners.add(TreeCellCheckedListener.class, l);
  }

  /**
   * Returns null for any other node type, and callers treat that as a node without a check box.
   */
  private static JTreeCellData dataOf(Object node)
  {
    return node instanceof JMutableTreeNode ? ((JMutableTreeNode) node).getModel() : null;
  }

  private void toggle(TreePath path)
  {
    final Object node = path.getLastPathComponent();
    final JTreeCellData data = dataOf(node);
    // If any check fails, nothing changes and no listener is told.
    if (data == null || !data.getHasCheckBox() || !data.isCheckBoxEnabled() ||
        !data.isCheckBoxSelectable() || !isEnabled())
      return;
    // This state is applied to the node and to everything under it.
    final TriStateBoolean state = data.getCheckBoxState().toggle();
    setDown((JMutableTreeNode) node, state);
    // The walk ends at the first ancestor that is not a JMutableTreeNode. Ancestors without a box
    // are skipped, but the walk carries on above them.
    for (TreeNode p = ((JMutableTreeNode) node).getParent(); p instanceof JMutableTreeNode;
         p = p.getParent())
    {
      final JMutableTreeNode parent = (JMutableTreeNode) p;
      if (parent.getModel().getHasCheckBox())
        parent.getModel().setCheckBoxState(stateOfChildren(parent));
    }
    // The states were changed directly on the cell data, which fires no model events, so the tree
    // must repaint itself.
    repaint();
    // One event object is shared by all listeners.
    final TreeCellCheckedEvent event = new TreeCellCheckedEvent(node, path);
    final TreeCellCheckedListener[] listeners =
      _checkListeners.getListeners(TreeCellCheckedListener.class);
    for (int i = 0; i < listeners.length; i++)
    {
      // Any state other than TRUE is reported as unchecked.
      if (state == TriStateBoolean.TRUE)
        listeners[i].cellChecked(event);
      else
        listeners[i].cellUnchecked(event);
    }
  }

  /**
   * The recursion also passes through nodes without a box, so boxed nodes below them still change.
   */
  private static void setDown(JMutableTreeNode node, TriStateBoolean state)
  {
    if (node.getModel().getHasCheckBox())
      node.getModel().setCheckBoxState(state);
    for (int i = 0; i < node.getChildCount(); i++)
    {
      if (node.getChildAt(i) instanceof JMutableTreeNode)
        setDown((JMutableTreeNode) node.getChildAt(i), state);
    }
  }

  /**
   * Only direct children are read; in toggle they are already up to date because the walk goes
   * upward. Example: children TRUE, TRUE, FALSE give TRI_STATE; children TRUE, TRUE give TRUE.
   */
  private static TriStateBoolean stateOfChildren(JMutableTreeNode node)
  {
    TriStateBoolean state = null;
    for (int i = 0; i < node.getChildCount(); i++)
    {
      final JTreeCellData child = dataOf(node.getChildAt(i));
      if (child == null || !child.getHasCheckBox())
        continue;
      if (state == null)
        state = child.getCheckBoxState();
      else if (state != child.getCheckBoxState())
        return TriStateBoolean.TRI_STATE;
    }
    // When no child has a box, the node keeps its current state.
    return state != null ? state : node.getModel().getCheckBoxState();
  }

  /** Draws a node as its check box and label, or as its label alone. */
  private final class Renderer implements TreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus)
    {
      final JTreeCellData data = dataOf(value);
      // Boxed nodes use the label inside the check cell; all other nodes use the plain label.
      final JSelectableLabel label = data != null && data.getHasCheckBox() ?
                                     _checkCell.label : _labelCell;
      // A value that is not a JMutableTreeNode is shown as its string form.
      label.setText(data != null ? data.getText() : String.valueOf(value));
      label.setIcon(data != null ? data.getIcon() : null);
      label.setSelected(selected);
      label.setHasFocus(hasFocus);
      // The text is greyed when the tree is disabled or the node's text is disabled.
      label.setEnabled(tree.isEnabled() && (data == null || data.isTextEnabled()));
      if (data == null || !data.getHasCheckBox())
        return _labelCell;
      final TriStateBoolean state = data.getCheckBoxState();
      _checkCell.checkBox.setSelected(state != TriStateBoolean.FALSE);
      // A mixed state shows as a checked box drawn disabled.
      _checkCell.checkBox.setEnabled(tree.isEnabled() && data.isCheckBoxEnabled() &&
                                     !state.isTriState());
      // The whole check cell is returned, with its label already filled in above.
      return _checkCell;
    }
  }
}
