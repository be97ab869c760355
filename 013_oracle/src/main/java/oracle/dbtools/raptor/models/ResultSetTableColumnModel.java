/*
 * Column model for a ResultSetTable that drops columns with a model index of 0 or less, sizes each
 * remaining column from the table model's recorded column sizes, and gives each added column a new
 * DefaultCellRenderer and ResultSetCellEditor.
 */
package oracle.dbtools.raptor.models;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.controls.celleditor.ResultSetCellEditor;
import oracle.dbtools.raptor.controls.cellrenderers.DefaultCellRenderer;

public class ResultSetTableColumnModel extends DefaultTableColumnModel
{
  private static final long serialVersionUID = 1L;
  private ResultSetTable _table;

  public ResultSetTableColumnModel(ResultSetTable table)
  {
    this._table = table;
  }

  /**
   * Returns null rather than throwing when the index is negative or not below getColumnCount().
   */
  public TableColumn getColumn(int columnIndex) {
    if (columnIndex < getColumnCount() && columnIndex >= 0) {
      return super.getColumn(columnIndex);
    }
    return null;
  }

  public void addColumn(TableColumn tc)
  {
    // Model index 1 maps to getColSizes()[0], so index 0 and below are dropped without being
    // added.
    if (tc.getModelIndex() <= 0) return;
    int idx = tc.getModelIndex();

    int size = tc.getPreferredWidth();
    TableModel tblModel = this._table.getModel();
    if (((tblModel instanceof ResultSetTableModel)) && (((ResultSetTableModel)tblModel).getColSizes() != null))
    {
      // Example: a recorded size of 50 gives 60, and an editable model whose type has extended
      // edit gives 80.
      size = ((ResultSetTableModel)tblModel).getColSizes()[(idx - 1)] + 10;
    }
    if ((tblModel instanceof ResultSetTableModel))
    {
      int type = ((ResultSetTableModel)tblModel).getType(idx);

      if (((tblModel instanceof EditableResultSetTableModel)) && (ResultSetCellEditor.hasExtendedEdit(type)))
        size += 20;
    }
    // Caps the width, so a recorded size of 250 becomes 260 and is then stored as 200.
    if (size > 200) {
      size = 200;
    }

    tc.setPreferredWidth(size);

    tc.setCellRenderer(new DefaultCellRenderer());

    tc.setCellEditor(new ResultSetCellEditor());

    super.addColumn(tc);
  }
}
