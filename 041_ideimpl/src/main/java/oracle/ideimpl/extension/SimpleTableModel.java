package oracle.ideimpl.extension;

import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * A read-only table model over a list of rows, each an Object[] with one value per column.
 */
class SimpleTableModel extends AbstractTableModel {
  private final List _rows;
  private final String[] _columnNames;

  SimpleTableModel(List rows, String[] columnNames) {
    _rows = rows;
    _columnNames = columnNames;
  }

  public int getRowCount() {
    return _rows.size();
  }

  public int getColumnCount() {
    return _columnNames.length;
  }

  public String getColumnName(int column) {
    return _columnNames[column];
  }

  public Object getValueAt(int row, int column) {
    return ((Object[])_rows.get(row))[column];
  }

  /**
   * Returns how the column's values are aligned (a SwingConstants value); leading by default.
   */
  public int getColumnAlignment(int column) {
    return SwingConstants.LEADING;
  }
}
