package oracle.jdevimpl.cm.dt.explorer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the lines of the connection explorer (type, driver, user, URL) as
 * plain text, without folder or leaf icons.
 */
final class ConnectionExplorerCellRenderer extends DefaultTreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                boolean expanded, boolean leaf, int row,
                                                boolean hasFocus)
  {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    setIcon(null);
    return this;
  }
}
