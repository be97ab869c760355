/*
 * Shows a directory object as a tree whose root holds the object and whose two children are the
 * name and path rows. buildTree(Node) unwraps the current node's DBObject when isValidNode accepts
 * it, and otherwise shows only the node's short label. Unlike the database link explorer, it adds
 * both rows whatever their values.
 */
package oracle.ideimpl.db.explorer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.javatools.db.ora.Directory;

public class DirectoryExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        DefaultMutableTreeNode root;
        Node node = getNode();
        Directory dir =
            (isValidNode(node)) ? (Directory)((DBObjectNode)node).getDBObject() :
            null;

        if (dir != null) {
            root = buildTree(dir);
        } else {
            root = new DefaultMutableTreeNode(node.getShortLabel());
        }

        return root;
    }

    public static DefaultMutableTreeNode buildTree(Directory obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);

        // name
        String name = obj.getName();

        // path
        String path = obj.getPath();

        // No length check is made here, so a null name or path appears in the row as the text
        // null.
        root.add(new DefaultMutableTreeNode(DBExplorerArb.getString(DBExplorerArb.DIRECTORY_NAME) +
                                            ": " + name));
        root.add(new DefaultMutableTreeNode(DBExplorerArb.getString(DBExplorerArb.DIRECTORY_PATH) +
                                            ": " + path));

        return root;
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            // The type string must match "DIRECTORY" exactly, case included.
            return ((DBObjectNode)node).getObjectType().equals("DIRECTORY");
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
