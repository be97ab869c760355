/*
 * Renders explorer tree cells with the database object renderer and then, for leaf nodes whose
 * user object is not a DBObject, replaces the icon with a fixed IDE icon. Leaves holding a
 * DBObject, and all branch nodes, keep the icon the parent renderer chose. Property rows built by
 * the explorers as label strings, such as "Name: x", are the leaves that get the fixed icon.
 */
package oracle.ideimpl.db.explorer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.resource.IdeIcons;
import oracle.javatools.db.DBObject;

@SuppressWarnings("serial")
public final class DBObjectExplorerCellRenderer extends DBObjectRenderer {

    public DBObjectExplorerCellRenderer() {
        super(true);
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        JLabel retval =
            (JLabel)super.getTreeCellRendererComponent(tree, value, sel,
                                                       expanded, leaf, row,
                                                       hasFocus);

        // Only leaves are checked, so a root holding a DBObject keeps its object icon while its
        // plain string children all share one icon.
        if (leaf) {
            if (value instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                Object userObject = node.getUserObject();

                if (!(userObject instanceof DBObject)) {
                    // property leaves get a plain icon
                    retval.setIcon(IdeIcons.getIcon(1));
                }
            }
        }

        return retval;
    }
}
