package oracle.sysman.ccr.collector.collectionMgr;

/**
 * Identifies the target an imported collection belongs to.
 */
public interface TargetMapper
{
  /**
   * @param targetInfo name, type, host, install home, config home and organization id
   * @return the target's GUID followed by the six values, possibly changed; or null if unknown
   */
  String[] map(String[] targetInfo);
}
