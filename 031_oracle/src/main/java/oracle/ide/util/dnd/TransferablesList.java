/*
 * Lets a list of Transferables be dragged as one item. The list itself is the transfer data under
 * its single flavor.
 */
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Drags several Transferables at once: the list is the transfer data.
 */
public class TransferablesList extends ArrayList implements Transferable
{
  public static final DataFlavor TRANSFERABLE_LIST_FLAVOR =
    new DataFlavor(TransferablesList.class, "Transferables");

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { TRANSFERABLE_LIST_FLAVOR };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return TRANSFERABLE_LIST_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    if (!isDataFlavorSupported(flavor))
    {
      throw new UnsupportedFlavorException(flavor);
    }
    // Returns this list rather than a copy, so changes made to the list after the drag starts show
    // up in what the receiver gets.
    return this;
  }
}
