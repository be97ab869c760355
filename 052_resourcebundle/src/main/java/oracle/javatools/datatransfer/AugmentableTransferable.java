package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;

/**
 * A transfer whose data infos plugins may add to.
 */
public interface AugmentableTransferable
{
  /** The data infos the transfer holds for the flavor (empty when none). */
  Collection<TransferDataInfo> getTransferDataInfos(DataFlavor flavor);

  /** Adds another data info to the transfer. */
  void augment(TransferDataInfo info);
}
