package oracle.dbtools.sqlworksheet.explainPlan;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a plan row with the icon of its operation and its operation text as tool tip.
 */
class ExplainNodeRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        JLabel c = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof ExplainPlanNode) {
            ExplainPlanNode node = (ExplainPlanNode)value;
            c.setIcon(node.getIcon());
            c.setToolTipText(node.toString());
        }
        return c;
    }
}
