package oracle.ideimpl.plaf;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer that draws the focus border only on the lead selection cell and only
 * while the tree has the focus (the default renderer draws it from the hasFocus flag alone,
 * which some look and feels pass for every selected cell).
 */
public class DefaultTreeCellRendererFocusFix extends DefaultTreeCellRenderer
{
  public DefaultTreeCellRendererFocusFix()
  {
    super();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                boolean expanded, boolean leaf, int row,
                                                boolean hasFocus)
  {
    boolean focus = hasFocus && tree.hasFocus() && tree.getLeadSelectionRow() == row;
    return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                                              focus);
  }
}
