package oracle.report.navigatorV2;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTree;

/**
 * Finds the tree inside a navigator's component.
 */
class TreeUtils {
    private TreeUtils() {
    }

    /**
     * The component itself when it is a tree, else the first tree found in its children, depth
     * first; null when there is none.
     */
    static JTree findTree(Component comp) {
        if (comp instanceof JTree) {
            return (JTree)comp;
        }
        if (comp instanceof Container) {
            Component[] children = ((Container)comp).getComponents();
            for (int i = 0; i < children.length; i++) {
                JTree tree = findTree(children[i]);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }
}
