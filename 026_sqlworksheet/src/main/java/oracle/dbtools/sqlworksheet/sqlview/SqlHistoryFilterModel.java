/*
 * Shows a filtered view of another table model. It listens to that model, keeps the indexes of the
 * matching rows in order, and reads each visible row through that list. The list is rebuilt on
 * each filter change and on each change event from the underlying model.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The rows of the SQL history whose statement (column 0) holds the filter text, in any case.
 * An empty filter shows every row.
 */
public class SqlHistoryFilterModel extends AbstractTableModel implements TableModelListener {
    private static final long serialVersionUID = 1L;
    private TableModel _model;
    private String _filter = "";
    private List<Integer> _rows = new ArrayList<Integer>();

    public SqlHistoryFilterModel(TableModel model) {
        _model = model;
        _model.addTableModelListener(this);
        refilter();
    }

    public void setFilter(String filter) {
        // The filter is lower-cased once here and each statement is lower-cased in refilter, so
        // matching ignores case; null counts as empty.
        _filter = filter == null ? "" : filter.toLowerCase();
        refilter();
        fireTableDataChanged();
    }

    private void refilter() {
        _rows.clear();
        for (int i = 0; i < _model.getRowCount(); i++) {
            Object sql = _model.getValueAt(i, 0);
            // A null statement passes only the empty filter; the filter "sel" keeps "SELECT 1"
            // because "select 1" contains it.
            if (_filter.length() == 0 || (sql != null && sql.toString().toLowerCase().indexOf(_filter) >= 0)) {
                _rows.add(Integer.valueOf(i));
            }
        }
    }

    public void tableChanged(TableModelEvent e) {
        refilter();
        // A header-row event means the columns may have changed, so listeners are told the
        // structure changed, not just the data.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return _rows.size();
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // With kept indexes [0, 3, 5], row 2 of this view reads row 5 of the underlying model.
        return _model.getValueAt(_rows.get(row).intValue(), column);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
