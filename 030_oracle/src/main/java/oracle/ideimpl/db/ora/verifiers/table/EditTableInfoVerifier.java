package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.TableInfoVerifier;

/**
 * Editing a table: it may be renamed but stays in its schema.
 */
public class EditTableInfoVerifier extends AbstractTableVerifier
  implements TableInfoVerifier
{
  public boolean canChangeSchema()
  {
    return false;
  }

  public boolean canCreateSchema()
  {
    return false;
  }
}
