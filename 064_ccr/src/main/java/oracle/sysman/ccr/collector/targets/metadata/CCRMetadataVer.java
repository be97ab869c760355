package oracle.sysman.ccr.collector.targets.metadata;

/**
 * The version of the collection metadata format this collector writes and reads.
 */
public class CCRMetadataVer
{
  private static final String METADATA_VERSION = "10.3.0.0.0";

  public static String getMetadataVer()
  {
    return METADATA_VERSION;
  }
}
