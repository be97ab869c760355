/*
 * Shows a database link as a tree whose root holds the link object and whose children are "label:
 * value" rows for name, username, password, host and creation. buildTree(Node) checks the current
 * node with isValidNode and unwraps its DBObject, then hands it to the static buildTree, which
 * other code can also call directly. Rows are drawn by DBObjectExplorerCellRenderer.
 */
package oracle.ideimpl.db.explorer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.ora.DatabaseLink;

public class DatabaseLinkExplorer extends BaseCMExplorer {

    /**
     * When the node is not a database link node, the root shows only the node's short label and
     * has no children.
     */
    protected DefaultMutableTreeNode buildTree() {
        DefaultMutableTreeNode root;
        Node node = getNode();
        DatabaseLink dblink =
            (isValidNode(node)) ? (DatabaseLink)((DBObjectNode)node).getDBObject() :
            null;

        if (dblink != null) {
            root = buildTree(dblink);
        } else {
            root = new DefaultMutableTreeNode(node.getShortLabel());
        }

        return root;
    }

    public static DefaultMutableTreeNode buildTree(DatabaseLink obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);

        // name
        String name = obj.getName();
        addNode(root, DBExplorerArb.DATABASELINK_NAME, name);

        // Username
        addNode(root, DBExplorerArb.DATABASELINK_USERNAME, obj.getUsername());

        // Password
        addNode(root, DBExplorerArb.DATABASELINK_PASSWORD, obj.getPassword());

        // Host
        addNode(root, DBExplorerArb.DATABASELINK_HOST, obj.getHost());

        // Created
        addNode(root, DBExplorerArb.DATABASELINK_CREATED, obj.getCreated());

        return root;
    }

    private static void addNode(DefaultMutableTreeNode root, int prop,
                                String value) {
        // Values without length are skipped, so a link with no username gets no Username row at
        // all.
        if (ModelUtil.hasLength(value)) {
            String label = DBExplorerArb.getString(prop) + ": " + value;
            DefaultMutableTreeNode propNode = new DefaultMutableTreeNode(label);
            root.add(propNode);
        }
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            // The type string must match exactly, case included.
            return ((DBObjectNode)node).getObjectType().equals("DATABASE LINK");
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
