package oracle.jdevimpl.audit.swing;

import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes carry a check state, shown by a {@link CheckBoxTree}.
 */
public interface CheckBoxTreeModel
  extends TreeModel
{
  /**
   * Gets the check state of a node: TRUE (checked), FALSE (unchecked) or null (mixed, for a
   * branch whose children differ).
   */
  public Boolean getState( Object node );

  /**
   * Called when the user changes the check state of the node at the end of a path.
   */
  public void stateForPathChanged( TreePath path, Boolean newState );

  /**
   * Gets the text shown for a node.
   */
  public String convertValueToText( Object node );

  /**
   * Gets the description of a node, shown as its tool tip.
   */
  public String getDescription( Object node );
}
