package oracle.javatools.datatransfer;

/**
 * How a {@link TransferDataInfo} is asked for its data.
 */
public enum FetchMode
{
  /** An ordinary fetch of the data, as for a drop or a paste. */
  STANDARD
}
