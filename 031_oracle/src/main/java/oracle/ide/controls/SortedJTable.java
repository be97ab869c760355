package oracle.ide.controls;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.ide.resource.ControlsArb;

/**
 * A table with concrete details to support sorting for a
 * SortedTableModel.
 * <p/>
 * Features:
 * - no icon for the unsorted columns;
 * - ascending/descending images in the sort column header label;
 * - header tooltips if the model is a SortedTableModel.
 * @see SortedTableModel
 */
public class SortedJTable extends JTable {

  private static Icon arrowUp;
  private static Icon arrowDown;

  /**
   * Model index of the sort column; together with _curascending it decides the header icons.
   */
  private int _curcol;

  private boolean _curascending;

  /**
   * Re-sorts the model by the current sort column whenever the model changes.
   */
  private TableModelListener tableModelListener;

  
  private void __init__() {
    tableModelListener = new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        // Calls sortByColumn, not sortData: sortData fires a data change, and that would come
        // straight back into this listener.
        sortByColumn(_curcol, _curascending);
      }
    };
  }

  /**
   * @param model to be sorted
   * @param col initial sort col
   */
  public SortedJTable(SortedTableModel model, int col) {
    this(model, col, true);
  }

  public SortedJTable(SortedTableModel model, int col, boolean ascending) {
    super(model);
    __init__();
    model.addTableModelListener(tableModelListener);

    // Handle mouseclicks on the headers
    MouseAdapter listMouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = convertColumnIndexToModel(viewColumn);

        // Only odd click counts sort, so a double click toggles once. -1 means the click was
        // outside any column. Clicking the sort column flips the direction; a new column starts
        // ascending.
        if (e.getClickCount()%2 == 1 && column != -1) {
          sortData(column, (column == _curcol ? !_curascending : true));
        }
      }
    };

    // renderer (used on the header)
    DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer() {
      private int _col; 
      
      public String getToolTipText(MouseEvent event) {
        String tip = SortedJTable.this.getToolTipText(_col);
        return (tip != null) ? tip : super.getToolTipText(event);
      }
      
      public Component getTableCellRendererComponent(JTable table, 
                                                     Object value, 
                                                     boolean isSelected, 
                                                     boolean hasFocus, 
                                                     int row, 
                                                     int column) {
        JTableHeader header = getTableHeader();
      
        if (header != null) {
          setForeground(header.getForeground());
          setBackground(header.getBackground());
          setFont(header.getFont());
        }
        
        // The view index is turned into a model index to match _curcol, so the arrow stays on its
        // column after columns are moved.
        int col = convertColumnIndexToModel(column);
        _col = col;
      
        setIcon(getColumnSortIcon(col));
      
        // Header values must be Strings.
        setText((String)value);
        setHorizontalTextPosition(JLabel.LEADING);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
      }
    };
    headerRenderer.setHorizontalAlignment(JLabel.CENTER);
    JTableHeader header = getTableHeader();
  
    header.addMouseListener(listMouseListener);
    header.setDefaultRenderer(headerRenderer);
    
    sortData(col, ascending);
  }

  /**
   * default app's sort column and direction
   * may be overridden by user action
   */
  public SortedJTable(SortedTableModel model) {
    this(model, 0, true);
  }

  public void setModel(TableModel model) {
    TableModel oldModel = getModel();

    // The listener moves with the model, and only sorted models get it.
    if(oldModel instanceof SortedTableModel) {
      oldModel.removeTableModelListener(tableModelListener);
    }

    super.setModel(model);

    if (model instanceof SortedTableModel) {
      model.addTableModelListener(tableModelListener);
    }
  }

  protected int getSortColumn() {
    return _curcol;
  }

  protected void setSortColumn(int col) {
    _curcol = col;
  }

  protected boolean isAscending() {
    return _curascending;
  }
  
  protected void setAscending(boolean ascending) {
    _curascending = ascending;
  }

  protected Icon getColumnSortIcon(int col) {
    if (col != _curcol)
      return getUnsortedIcon();
    return _curascending ? getSortAscendingIcon() : getSortDescendingIcon();
  }

  protected Icon getUnsortedIcon() {
    // no icon is painted for unsorted columns
    return null;
  }

  protected Icon getSortAscendingIcon() {
    // The icons are loaded on first use and shared by all instances.
    if (arrowUp == null) {
      arrowUp = ControlsArb.getIcon(2);
    }
    return arrowUp;
  }

  protected Icon getSortDescendingIcon() {
    if (arrowDown == null) {
      arrowDown = ControlsArb.getIcon(1);
    }
    return arrowDown;
  }

  protected void sortData(int col, boolean ascending) {
    // Stored before sorting, so the header shows the requested column even when the model reports
    // that it did not sort.
    _curcol = col;
    _curascending = ascending;
    if (sortByColumn(_curcol, _curascending)) {
      // Fires only when the model reports a sort.
      fireTableDataChanged();
    }
  }
  
  /*
   * Hide our access into the model in case it is needed in the future.
   * No one should call sortByColumn directly.
   */
  private boolean sortByColumn(int col, boolean ascending) {
    TableModel model = getModel();

    if (model instanceof SortedTableModel) {
      return ((SortedTableModel)model).sortByColumn(col, ascending);
    }
    return false;
  }

  /* hide our access into the model in case we change that archecture.
   * No one should call getToolTipText directly.
   */
  private String getToolTipText(int col) {
    TableModel model = getModel();

    if (model instanceof SortedTableModel) {
      return ((SortedTableModel)model).getToolTipText(col);
    }
    return null;
  }

  /* hide our access into the model in case we change that archecture.
   * No one should call fireTableDataChanged() directly.
   */
  private void fireTableDataChanged() {
    TableModel model = getModel();
    // Only an AbstractTableModel offers fireTableDataChanged; other models get no event.
    if (model instanceof AbstractTableModel) {
      ((AbstractTableModel)model).fireTableDataChanged();
    }
  }
}
