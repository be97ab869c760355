// Stand-in for the database UI library (oracle.bali.dbUI.dnd): the registered transferable providers, and reading a database
// UI flavor from any drop.
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DBUIDnDSupport
{
  private static final List<DBUITransferableProvider> _providers =
    new CopyOnWriteArrayList<DBUITransferableProvider>();

  private DBUIDnDSupport()
  {
  }

  public static void registerDBUITransferableProvider(DBUITransferableProvider provider)
  {
    _providers.add(provider);
  }

  /** Whether any of the flavors is dbuiFlavor itself or one a provider turns into it. */
  public static boolean isDataFlavorSupported(DataFlavor[] flavors, DataFlavor dbuiFlavor)
  {
    for (DataFlavor f : flavors)
    {
      if (f.equals(dbuiFlavor))
        return true;
      for (DBUITransferableProvider p : _providers)
        if (p.isDBUIDataFlavorSupported(f, dbuiFlavor))
          return true;
    }
    return false;
  }

  /** The transfer's data as dbuiFlavor, directly or through a provider; null if none has it. */
  public static Object getTransferData(Transferable transfer, DataFlavor dbuiFlavor)
  {
    try
    {
      if (transfer.isDataFlavorSupported(dbuiFlavor))
        return transfer.getTransferData(dbuiFlavor);
    }
    catch (UnsupportedFlavorException e)
    {
      // try the providers
    }
    catch (IOException e)
    {
      // try the providers
    }
    for (DBUITransferableProvider p : _providers)
    {
      Object o = p.getDBUITransferData(transfer, dbuiFlavor);
      if (o != null)
        return o;
    }
    return null;
  }
}
