package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.db.verifiers.table.AbstractIndexInfoVerifier;
import oracle.javatools.db.Index;

/**
 * Editing a table: an existing index can be renamed, dropped or given
 * another degree of parallelism; only new ones may be edited throughout.
 */
public class EditIndexInfoVerifier extends AbstractIndexInfoVerifier
{
  public boolean canEditIndex(Index index)
  {
    return super.canEditIndex(index) && isNewChild(index);
  }
}
