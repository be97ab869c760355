package oracle.ideimpl.db.ora.verifiers.table;

import oracle.javatools.db.Column;

/**
 * Editing a table: columns may be added and dropped, but the existing
 * columns keep their order; new columns go after them.
 */
public class EditColumnInfoVerifier extends CreationColumnInfoVerifier
{
  public boolean canMoveColumnUp(Column col)
  {
    return super.canMoveColumnUp(col) && isNewChild(col) && isNewChild(neighbour(col, -1));
  }

  public boolean canMoveColumnDown(Column col)
  {
    return super.canMoveColumnDown(col) && isNewChild(col) && isNewChild(neighbour(col, 1));
  }

  private Column neighbour(Column col, int step)
  {
    Column[] cols = getTable().getColumns();
    for (int i = 0; i < cols.length; i++)
    {
      if (cols[i] == col)
      {
        int j = i + step;
        return j >= 0 && j < cols.length ? cols[j] : null;
      }
    }
    return null;
  }
}
