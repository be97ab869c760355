/*
 * Builds the tree a sequence explorer shows. buildTree checks that the explorer's node holds a
 * sequence and passes it to the static buildTree; any other node gets one leaf with its short
 * label. The static builder adds valued rows through addNode, which formats each non-null value
 * into its resource string, then adds flag rows that carry only a label.
 */
package oracle.ideimpl.db.explorer.sequence;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ideimpl.db.explorer.BaseCMExplorer;
import oracle.ideimpl.db.explorer.DBExplorerArb;
import oracle.ideimpl.db.explorer.DBObjectExplorerCellRenderer;
import oracle.javatools.db.Sequence;

/**
 * Explorer showing a sequence as a root node with one row per property that is set; Order and
 * Cycle are shown only when on.
 */
public class SequenceExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((Sequence)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(Sequence obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);

        addNode(root, DBExplorerArb.DB_EXPLORER_SEQUENCE_INCREMENT, obj.getIncrementBy());
        addNode(root, DBExplorerArb.DB_EXPLORER_SEQUENCE_STARTWITH, obj.getStartWith());
        addNode(root, DBExplorerArb.DB_EXPLORER_SEQUENCE_MINVALUE, obj.getMinValue());
        addNode(root, DBExplorerArb.DB_EXPLORER_SEQUENCE_MAXVALUE, obj.getMaxValue());
        // The cache size row depends on the cache flag being Boolean.TRUE; a null or false flag
        // hides it even when a size is set.
        if (Boolean.TRUE.equals(obj.getCacheFlag())) {
            addNode(root, DBExplorerArb.DB_EXPLORER_SEQUENCE_CACHESIZE, obj.getCacheSize());
        }
        // Order and Cycle are bare labels with no value, and Boolean.TRUE.equals treats a null
        // flag as off, so neither row appears unless its flag is explicitly true.
        if (Boolean.TRUE.equals(obj.getOrderFlag())) {
            root.add(new DefaultMutableTreeNode(
                DBExplorerArb.getString(DBExplorerArb.DB_EXPLORER_SEQUENCE_ORDER)));
        }
        if (Boolean.TRUE.equals(obj.getCycleFlag())) {
            root.add(new DefaultMutableTreeNode(
                DBExplorerArb.getString(DBExplorerArb.DB_EXPLORER_SEQUENCE_CYCLE)));
        }
        return root;
    }

    private static void addNode(DefaultMutableTreeNode root, int prop, Object value) {
        // An unset value adds no row.
        if (value != null) {
            root.add(new DefaultMutableTreeNode(DBExplorerArb.format(prop, value.toString())));
        }
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            return Sequence.TYPE.equals(((DBObjectNode)node).getObjectType());
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
