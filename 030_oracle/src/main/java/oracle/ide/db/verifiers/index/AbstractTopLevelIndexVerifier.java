package oracle.ide.db.verifiers.index;

import oracle.ide.db.verifiers.table.AbstractIndexInfoVerifier;
import oracle.javatools.db.Index;

/**
 * The verifier of an index edited on its own (not as a page of its table):
 * the editor holds that one index, which stays in its table's schema.
 */
public class AbstractTopLevelIndexVerifier extends AbstractIndexInfoVerifier
{
  /**
   * A new index is added to the table chosen for it; an existing one stays
   * on its table.
   */
  public boolean canAddIndexes()
  {
    return isEditable() && !isEditing();
  }

  public boolean canRemoveIndexes()
  {
    return false;
  }

  /**
   * A new index may be edited throughout; an existing one only renamed or
   * given another degree of parallelism.
   */
  public boolean canEditIndex(Index index)
  {
    return isEditable() && !isEditing();
  }

  public boolean canChangeSchema()
  {
    return false;
  }
}
