package oracle.ideimpl.db.ora.verifiers.table;

/**
 * Editing a table: ALTER TABLE can change the block and extent growth
 * settings, but not the tablespace, the initial and minimum extents or the
 * free list groups, which are fixed when the segment is made.
 */
public class EditStorageInfoVerifier extends CreationStorageInfoVerifier
{
  public boolean canChangeTablespace()
  {
    return false;
  }

  public boolean canEditTablespace()
  {
    return false;
  }

  public boolean canChangeInitialExtent()
  {
    return false;
  }

  public boolean canChangeMinExtent()
  {
    return false;
  }

  public boolean canChangeFreelistGroups()
  {
    return false;
  }
}
