package oracle.javatools.controls.nicetable;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model over rows of data for a {@link NiceTable}, telling the table how to sort each
 * column.
 */
public class DefaultNiceTableModel extends DefaultTableModel
{
  public DefaultNiceTableModel(Vector data, Vector columnNames)
  {
    super(data, columnNames);
  }

  /**
   * @return the comparator that orders the values of the column; by default, comparable values
   * in their natural order and others by their text.
   */
  public Comparator getColumnSortComparator(int column)
  {
    return NiceTable.DEFAULT_COMPARATOR;
  }

  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
}
