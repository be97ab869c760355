package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

/**
 * One flavor of data that a transfer offers, with its metadata and a rank that says how well it
 * suits a consumer (higher is better).
 */
public abstract class TransferDataInfo
{
  /** Metadata keys; they are compared by identity. */
  public static final Object METADATA_LONG_DESCRIPTION = new String("long-description");
  public static final Object METADATA_MEDIUM_DESCRIPTION = new String("medium-description");
  public static final Object METADATA_SHORT_DESCRIPTION = new String("short-description");

  public abstract Object getData(FetchMode mode, boolean asReference)
    throws IOException;

  public abstract DataFlavor getDataFlavor();

  /** The metadata under the given key, or null. */
  public abstract Object getMetadata(Object key);

  public abstract float getSuitabilityRank();
}
