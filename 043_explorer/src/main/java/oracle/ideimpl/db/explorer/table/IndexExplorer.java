/*
 * Builds the tree an index explorer shows. buildTree checks that the explorer's node holds an
 * index and passes it to the static buildTree; any other node gets one leaf with its short label.
 * The static builder first adds one row naming the index kind, chosen from the index type, and
 * then a folder of column expressions whose label also depends on that type.
 */
package oracle.ideimpl.db.explorer.table;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ideimpl.db.explorer.BaseCMExplorer;
import oracle.ideimpl.db.explorer.DBExplorerArb;
import oracle.ideimpl.db.explorer.DBObjectExplorerCellRenderer;
import oracle.javatools.db.Index;
import oracle.javatools.db.sql.IndexObject;

/**
 * Explorer showing an index as a root node with a row for its kind and a folder of its column
 * expressions (Search Columns for a text index).
 */
public class IndexExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((Index)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(Index obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);
        Index.IndexType type = obj.getIndexType();

        int kind;
        // The kind is chosen by identity against three index types; any other value, including
        // null, falls through to the normal label, so the root always gets exactly one kind row
        // first.
        if (type == Index.IndexType.UNIQUE) {
            kind = DBExplorerArb.INDEX_UNIQUENESS_UNIQUE;
        } else if (type == Index.IndexType.BITMAP) {
            kind = DBExplorerArb.INDEX_UNIQUENESS_BITMAPPED;
        } else if (type == Index.IndexType.DOMAIN) {
            kind = DBExplorerArb.INDEX_TYPE_TEXT;
        } else {
            kind = DBExplorerArb.INDEX_TYPE_NORMAL;
        }
        root.add(new DefaultMutableTreeNode(DBExplorerArb.getString(kind)));

        IndexObject[] columns = obj.getColumnExpressions();
        // With no expressions there is no folder; the label is Search Columns only for a domain
        // index, matching its text kind row.
        if (columns.length > 0) {
            DefaultMutableTreeNode folder =
                new DefaultMutableTreeNode(DBExplorerArb.getString(
                    (type == Index.IndexType.DOMAIN) ?
                    DBExplorerArb.EXPLAIN_SEARCH_COLUMNS : DBExplorerArb.COLUMNS));
            for (int i = 0; i < columns.length; i++) {
                // Each row shows the expression's SQL text, so functional expressions appear as
                // written rather than as column objects.
                folder.add(new DefaultMutableTreeNode(columns[i].getSQLText()));
            }
            root.add(folder);
        }
        return root;
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            return Index.TYPE.equals(((DBObjectNode)node).getObjectType());
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
