/*
 * Builds the tree a materialized view explorer shows. The instance buildTree checks the explorer's
 * node and, if it holds a materialized view, passes the object to the static buildTree; a node of
 * another type gets a single leaf with the node's short label. The static builder starts from the
 * tree TableExplorer builds for the same object, then appends a View Properties folder and, when
 * there are masters, a Master Relations folder. Each property row comes from addNode, which
 * formats the value into the property's resource string and skips null values.
 */
package oracle.ideimpl.db.explorer.mview;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ideimpl.db.explorer.BaseCMExplorer;
import oracle.ideimpl.db.explorer.DBExplorerArb;
import oracle.ideimpl.db.explorer.DBObjectExplorerCellRenderer;
import oracle.ideimpl.db.explorer.table.TableExplorer;
import oracle.javatools.db.ora.MaterializedView;

/**
 * Explorer showing a materialized view as a table (columns, constraints, indexes) with a View
 * Properties folder of its refresh and rewrite settings and a Master Relations folder.
 */
public class MViewExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((MaterializedView)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(MaterializedView obj) {
        // Reusing TableExplorer's tree puts the column, constraint and, when TableExplorer's Table
        // check passes, index folders under the same root, ahead of the folders added below.
        DefaultMutableTreeNode root = TableExplorer.buildTree(obj);

        DefaultMutableTreeNode props =
            new DefaultMutableTreeNode(DBExplorerArb.getString(DBExplorerArb.MVIEW_EXP_PROPERTIES));
        // The four boolean flags are boxed with Boolean.valueOf and so are never null, which means
        // the properties folder always has at least these four rows, shown as true or false; the
        // other settings appear only when their getters return non-null.
        addNode(props, DBExplorerArb.MVIEW_EXP_UPDATABLE, Boolean.valueOf(obj.isUpdatable()));
        addNode(props, DBExplorerArb.MVIEW_EXP_REWRITE, Boolean.valueOf(obj.isRewrite()));
        addNode(props, DBExplorerArb.MVIEW_EXP_REWRITE_CAP, obj.getRewriteType());
        addNode(props, DBExplorerArb.MVIEW_EXP_REFRESH_MODE, obj.getRefreshMode());
        addNode(props, DBExplorerArb.MVIEW_EXP_REFRESH_MTHD, obj.getRefreshMethod());
        addNode(props, DBExplorerArb.MVIEW_EXP_FAST_REFRESH, obj.getFastRefresh());
        addNode(props, DBExplorerArb.MVIEW_EXP_LAST_REFRESH_TYPE, obj.getLastRefreshType());
        addNode(props, DBExplorerArb.MVIEW_EXP_LAST_REFRESH_DATE, obj.getLastRefreshDate());
        addNode(props, DBExplorerArb.MVIEW_EXP_STALENESS, obj.getStaleness());
        addNode(props, DBExplorerArb.MVIEW_EXP_USING_CONSTRAINTS, obj.getUsingConstraints());
        addNode(props, DBExplorerArb.MVIEW_EXP_BUILD_MODE, obj.getBuildType());
        addNode(props, DBExplorerArb.MVIEW_EXP_USE_NO_INDEX, Boolean.valueOf(obj.isUseNoIndex()));
        addNode(props, DBExplorerArb.MVIEW_EXP_CACHE, Boolean.valueOf(obj.isCache()));
        root.add(props);

        String[] masters = obj.getMasters();
        // A null or empty master list adds no folder at all, whereas the properties folder above
        // is always added.
        if (masters != null && masters.length > 0) {
            DefaultMutableTreeNode folder =
                new DefaultMutableTreeNode(DBExplorerArb.getString(DBExplorerArb.MVIEW_EXP_MASTERS));
            for (int i = 0; i < masters.length; i++) {
                folder.add(new DefaultMutableTreeNode(masters[i]));
            }
            root.add(folder);
        }
        return root;
    }

    private static void addNode(DefaultMutableTreeNode parent, int prop, Object value) {
        // An unset value adds no row.
        if (value != null) {
            // format fills the property's resource string with value.toString(), so a boxed true
            // is shown as "true".
            parent.add(new DefaultMutableTreeNode(DBExplorerArb.format(prop, value.toString())));
        }
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            return MaterializedView.TYPE.equals(((DBObjectNode)node).getObjectType());
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
