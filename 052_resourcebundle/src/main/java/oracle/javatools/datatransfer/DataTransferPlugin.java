package oracle.javatools.datatransfer;

/**
 * Adds data infos to a transfer, e.g. other flavors made from the ones it holds.
 */
public interface DataTransferPlugin
{
  void augment(AugmentableTransferable trans);
}
