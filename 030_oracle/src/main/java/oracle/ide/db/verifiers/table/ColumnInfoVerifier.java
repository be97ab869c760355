package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Column;
import oracle.javatools.db.datatypes.DataType;

/**
 * What may be done to a table's columns, and the checks of a column.
 */
public interface ColumnInfoVerifier extends Verifier
{
  public boolean canAddColumns();

  public boolean canAddColumn(Column col);

  public boolean canRemoveColumns();

  public boolean canRemoveColumn(Column col);

  public boolean canReorderColumns();

  public boolean canMoveColumnUp(Column col);

  public boolean canMoveColumnDown(Column col);

  /**
   * The data type a new column gets.
   */
  public DataType getDefaultType();

  /**
   * @param oldCol the column before the change, null for a new column.
   */
  public void verifyColumn(Column oldCol, Column newCol)
    throws TraversalException;

  public void verifyRelation()
    throws TraversalException;
}
