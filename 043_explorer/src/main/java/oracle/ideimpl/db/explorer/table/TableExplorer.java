/*
 * Builds the tree a table or view explorer shows. buildTree checks that the explorer's node holds
 * a table or view and passes the object to the static buildTree; any other node gets one leaf with
 * its short label. The static builder adds folders through addFolder, which leaves out empty or
 * null child arrays. MViewExplorer reuses this builder and adds its own folders after these.
 */
package oracle.ideimpl.db.explorer.table;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ideimpl.db.explorer.BaseCMExplorer;
import oracle.ideimpl.db.explorer.DBExplorerArb;
import oracle.ideimpl.db.explorer.DBObjectExplorerCellRenderer;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Table;
import oracle.javatools.db.View;

/**
 * Explorer showing a table or a view as a root node with a Columns folder and a Constraints
 * folder, and for a table an Indexes folder; each folder holds one node per object.
 */
public class TableExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((Relation)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(Relation obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);

        addFolder(root, DBExplorerArb.COLUMNS, obj.getColumns());
        addFolder(root, DBExplorerArb.CONSTRAINTS, obj.getConstraints());
        // Only a Table contributes an Indexes folder; a View root gets at most the Columns and
        // Constraints folders.
        if (obj instanceof Table) {
            addFolder(root, DBExplorerArb.INDICES, ((Table)obj).getIndexes());
        }
        return root;
    }

    private static void addFolder(DefaultMutableTreeNode root, int label,
                                  DBObject[] children) {
        // An empty folder is left out.
        if (children != null && children.length > 0) {
            DefaultMutableTreeNode folder =
                new DefaultMutableTreeNode(DBExplorerArb.getString(label));
            for (int i = 0; i < children.length; i++) {
                // The child node holds the DBObject itself rather than a string, so the object
                // reaches the tree's cell renderer.
                folder.add(new DefaultMutableTreeNode(children[i]));
            }
            root.add(folder);
        }
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            String type = ((DBObjectNode)node).getObjectType();
            return Table.TYPE.equals(type) || View.TYPE.equals(type);
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
