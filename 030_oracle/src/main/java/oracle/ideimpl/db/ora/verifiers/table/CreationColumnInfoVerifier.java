package oracle.ideimpl.db.ora.verifiers.table;

import java.util.HashSet;
import java.util.Set;

import oracle.ide.panels.TraversalException;
import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.ColumnInfoVerifier;
import oracle.javatools.db.Column;
import oracle.javatools.db.datatypes.DataType;

/**
 * Creating a table: columns may be added, removed and put in any order.
 */
public class CreationColumnInfoVerifier extends AbstractTableVerifier
  implements ColumnInfoVerifier
{
  public boolean canAddColumns()
  {
    return isEditable();
  }

  public boolean canAddColumn(Column col)
  {
    return canAddColumns();
  }

  public boolean canRemoveColumns()
  {
    return isEditable();
  }

  public boolean canRemoveColumn(Column col)
  {
    return canRemoveColumns();
  }

  public boolean canReorderColumns()
  {
    return isEditable();
  }

  public boolean canMoveColumnUp(Column col)
  {
    return canReorderColumns();
  }

  public boolean canMoveColumnDown(Column col)
  {
    return canReorderColumns();
  }

  /**
   * VARCHAR2 where the provider knows it, else VARCHAR.
   */
  public DataType getDefaultType()
  {
    DataType type = getProvider().getDataType("VARCHAR2");
    return type != null ? type : getProvider().getDataType("VARCHAR");
  }

  /**
   * A column needs a valid name and a data type.
   */
  public void verifyColumn(Column oldCol, Column newCol)
    throws TraversalException
  {
    verifyName(newCol.getName());
    if (newCol.getDataTypeUsage() == null)
    {
      throw new TraversalException("The column " + newCol.getName() + " has no data type.");
    }
  }

  /**
   * The table needs at least one column, and its columns different names.
   */
  public void verifyRelation()
    throws TraversalException
  {
    Column[] cols = getTable().getColumns();
    if (cols.length == 0)
    {
      throw new TraversalException("The table must have at least one column.");
    }
    Set<String> names = new HashSet<String>();
    for (int i = 0; i < cols.length; i++)
    {
      verifyColumn(null, cols[i]);
      if (!names.add(cols[i].getName()))
      {
        throw new TraversalException("There is more than one column named " +
                                     cols[i].getName() + ".");
      }
    }
  }
}
