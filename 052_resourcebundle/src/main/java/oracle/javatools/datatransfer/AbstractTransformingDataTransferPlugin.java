package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A plugin that turns the data infos of one source flavor into others; it does nothing when the
 * transfer holds no data of the source flavor.
 */
public abstract class AbstractTransformingDataTransferPlugin
  implements DataTransferPlugin
{
  public void augment(AugmentableTransferable trans)
  {
    // A copy, so that infos added by augmentImpl do not disturb the loop over the source infos.
    Collection<TransferDataInfo> source =
      new ArrayList<TransferDataInfo>(trans.getTransferDataInfos(getSourceFlavor()));
    if (!source.isEmpty())
      augmentImpl(trans, source);
  }

  protected abstract DataFlavor getSourceFlavor();

  protected abstract void augmentImpl(AugmentableTransferable trans,
                                      Collection sourceDataInfos);
}
