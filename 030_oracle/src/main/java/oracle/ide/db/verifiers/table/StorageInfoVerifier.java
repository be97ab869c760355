package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversalException;

/**
 * Which storage properties of a table (or partition) may change.
 */
public interface StorageInfoVerifier extends Verifier
{
  public boolean canChangeTablespace();

  /**
   * Whether a tablespace name may be typed in, not only chosen.
   */
  public boolean canEditTablespace();

  public boolean canChangePercentFree();

  public boolean canChangePercentUsed();

  public boolean canChangeInitrans();

  public boolean canChangeMaxtrans();

  public boolean canChangeInitialExtent();

  public boolean canChangeNextExtent();

  public boolean canChangeMinExtent();

  public boolean canChangeMaxExtent();

  public boolean canChangePercentIncrease();

  public boolean canChangeLogging();

  public boolean canChangeFreelists();

  public boolean canChangeFreelistGroups();

  public boolean canChangeBufferMode();

  public void verifyRelation()
    throws TraversalException;
}
