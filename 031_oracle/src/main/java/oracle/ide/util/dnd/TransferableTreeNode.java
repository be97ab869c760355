/*
 * Wraps one tree node as drag-and-drop data under a single flavor whose representation class is
 * DefaultMutableTreeNode. The node itself is handed out, so the receiver gets the same node
 * object.
 */
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Drags a tree node within the IDE.
 */
public class TransferableTreeNode implements Transferable
{
  public static final DataFlavor TREE_NODE_FLAVOR =
    new DataFlavor(DefaultMutableTreeNode.class, "Tree Node");

  private final DefaultMutableTreeNode _node;

  public TransferableTreeNode(DefaultMutableTreeNode node)
  {
    _node = node;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { TREE_NODE_FLAVOR };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return TREE_NODE_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    // Any flavor other than TREE_NODE_FLAVOR is refused with UnsupportedFlavorException.
    if (!isDataFlavorSupported(flavor))
    {
      throw new UnsupportedFlavorException(flavor);
    }
    return _node;
  }
}
