// Stand-in for the database UI library (oracle.bali.dbUI.dnd): turns data of other flavors (e.g. a host's own drag) into a
// database UI flavor.
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface DBUITransferableProvider
{
  /** The data for dbuiFlavor, or null when this provider cannot make it from the transfer. */
  Object getDBUITransferData(Transferable transfer, DataFlavor dbuiFlavor);

  boolean isDBUIDataFlavorSupported(DataFlavor flavor, DataFlavor dbuiFlavor);

  /** The flavors this provider turns into dbuiFlavor, or null. */
  DataFlavor[] getDBUITransferDataFlavors(DataFlavor dbuiFlavor);
}
