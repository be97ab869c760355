/*
 * Answers the storage page's questions for a table being created: every storage setting follows
 * the one isEditable() switch inherited from AbstractTableVerifier, so clearing it locks the whole
 * page at once. EditStorageInfoVerifier extends this class, returns false for the settings an
 * existing segment keeps, and inherits the rest unchanged. verifyRelation adds no check across the
 * fields.
 */
package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.panels.TraversalException;
import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.StorageInfoVerifier;

/**
 * Creating a table: every storage property may be set.
 */
public class CreationStorageInfoVerifier extends AbstractTableVerifier
  implements StorageInfoVerifier
{
  public boolean canChangeTablespace()
  {
    return isEditable();
  }

  /**
   * EditStorageInfoVerifier overrides both this and canChangeTablespace to false, so the two
   * tablespace answers can be set apart even though here both follow isEditable().
   */
  public boolean canEditTablespace()
  {
    return isEditable();
  }

  public boolean canChangePercentFree()
  {
    return isEditable();
  }

  public boolean canChangePercentUsed()
  {
    return isEditable();
  }

  public boolean canChangeInitrans()
  {
    return isEditable();
  }

  public boolean canChangeMaxtrans()
  {
    return isEditable();
  }

  public boolean canChangeInitialExtent()
  {
    return isEditable();
  }

  public boolean canChangeNextExtent()
  {
    return isEditable();
  }

  public boolean canChangeMinExtent()
  {
    return isEditable();
  }

  public boolean canChangeMaxExtent()
  {
    return isEditable();
  }

  public boolean canChangePercentIncrease()
  {
    return isEditable();
  }

  public boolean canChangeLogging()
  {
    return isEditable();
  }

  public boolean canChangeFreelists()
  {
    return isEditable();
  }

  public boolean canChangeFreelistGroups()
  {
    return isEditable();
  }

  public boolean canChangeBufferMode()
  {
    return isEditable();
  }

  /**
   * The empty body never throws, so no combination of storage values is rejected at this level.
   */
  public void verifyRelation()
    throws TraversalException
  {
  }
}
