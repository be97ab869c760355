/*
 * Builds the tree a materialized view log explorer shows. buildTree checks that the explorer's
 * node holds a materialized view log and hands the object to the static buildTree; otherwise it
 * shows one leaf with the node's short label. The static builder puts each row directly under the
 * root, each made by addNode, which formats the value into a resource string and skips null
 * values.
 */
package oracle.ideimpl.db.explorer.mview;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ideimpl.db.explorer.BaseCMExplorer;
import oracle.ideimpl.db.explorer.DBExplorerArb;
import oracle.ideimpl.db.explorer.DBObjectExplorerCellRenderer;
import oracle.javatools.db.ora.MaterializedViewLog;

/**
 * Explorer showing a materialized view log as a root node with its master table and what it
 * logs.
 */
public class MViewLogExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((MaterializedViewLog)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(MaterializedViewLog obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);

        addNode(root, DBExplorerArb.MVIEW_LOG_EXP_MASTER, obj.getMaster());
        addNode(root, DBExplorerArb.MVIEW_LOG_EXP_ROWID, obj.getRowidLogged());
        addNode(root, DBExplorerArb.MVIEW_LOG_EXP_PK, obj.getPrimaryKeyLogged());
        // The filtered flag is boxed with Boolean.valueOf, so its row is always present, while the
        // master, rowid and primary key rows depend on their getters returning non-null.
        addNode(root, DBExplorerArb.MVIEW_LOG_EXP_FILTERED,
                Boolean.valueOf(obj.isColumsFiltered()));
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
            return MaterializedViewLog.TYPE.equals(((DBObjectNode)node).getObjectType());
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
