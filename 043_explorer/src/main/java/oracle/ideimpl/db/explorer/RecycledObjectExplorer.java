package oracle.ideimpl.db.explorer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.ora.RecycledObject;

/**
 * Explorer showing an object in the recycle bin as a root node with one row per property that
 * has a value: what it was, when it was created and dropped, and whether it can be purged or
 * undropped.
 */
public class RecycledObjectExplorer extends BaseCMExplorer {

    protected DefaultMutableTreeNode buildTree() {
        Node node = getNode();

        if (isValidNode(node)) {
            return buildTree((RecycledObject)((DBObjectNode)node).getDBObject());
        }
        return new DefaultMutableTreeNode(node.getShortLabel());
    }

    public static DefaultMutableTreeNode buildTree(RecycledObject obj) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(obj);

        addNode(root, DBExplorerArb.RECYCLEDOBJ_ORIG_NAME, obj.getOriginalName());
        addNode(root, DBExplorerArb.RECYCLEDOBJ_ORIG_TYPE, obj.getOriginalType());
        addNode(root, DBExplorerArb.RECYCLEDOBJ_CREATE_TIME, obj.getCreateTime());
        addNode(root, DBExplorerArb.RECYCLEDOBJ_OPERATION,
                (obj.getOperation() != null) ? obj.getOperation().toString() : null);
        addNode(root, DBExplorerArb.RECYCLEDOBJ_DROP_TIME, obj.getDropTime());
        addNode(root, DBExplorerArb.RECYCLEDOBJ_CAN_PURGE, String.valueOf(obj.isCanPurge()));
        addNode(root, DBExplorerArb.RECYCLEDOBJ_CAN_UNDROP, String.valueOf(obj.isCanUndrop()));
        return root;
    }

    private static void addNode(DefaultMutableTreeNode root, int prop, String value) {
        // As in DatabaseLinkExplorer: "Label: value", no row without a value.
        if (ModelUtil.hasLength(value)) {
            root.add(new DefaultMutableTreeNode(DBExplorerArb.getString(prop) + ": " + value));
        }
    }

    protected boolean isValidNode(Node node) {
        if (node instanceof DBObjectNode) {
            return RecycledObject.TYPE.equals(((DBObjectNode)node).getObjectType());
        } else {
            return false;
        }
    }

    protected TreeCellRenderer getCellRenderer() {
        return new DBObjectExplorerCellRenderer();
    }
}
