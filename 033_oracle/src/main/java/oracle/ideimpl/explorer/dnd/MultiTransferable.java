package oracle.ideimpl.explorer.dnd;

import java.awt.datatransfer.Transferable;

/**
 * One tree node of a drag that carries several nodes; it hands out its node for
 * TransferableTreeNode.TREE_NODE_FLAVOR.
 */
public interface MultiTransferable extends Transferable
{
}
