package oracle.ideimpl.db.transfer.reconcile;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The tree model of a reconcile picker: a hidden root whose children are the ReconcileTreeNodes
 * of the compared objects.
 */
public class ReconcileTreeModel extends DefaultTreeModel {
  public ReconcileTreeModel(TreeNode root) {
    super(root);
  }
}
