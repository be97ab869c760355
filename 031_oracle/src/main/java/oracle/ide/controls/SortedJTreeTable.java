package oracle.ide.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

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
import javax.swing.tree.TreePath;

/**
 * A tree table that sorts its SortedTreeTableModel by the clicked header
 * column, keeping the tree expansion.
 * <p/>
 * Features:
 * - no icon for the unsorted columns;
 * - ascending/descending arrows in the sort column header label.
 * @see SortedTreeTableModel
 */
public class SortedJTreeTable extends JFastTreeTable {  
  private static Icon arrowUp;
  private static Icon arrowDown;
  
  /**
   * Both arrow icons report this 9 x 5 size.
   */
  static final Dimension SORT_ICON_SIZE = new Dimension(9, 5);
  
  protected SortedTreeTableModel sortedTreeTableModel;
  
  private int _curcol;
  private boolean _curascending;
  
  /*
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
  public SortedJTreeTable(SortedTreeTableModel model, int col) {
    this(model, col, true);
  }
  
  public SortedJTreeTable(SortedTreeTableModel model, int col, boolean ascending) {
    super(model);
    __init__();
    // Must be set before sortData below, because sortByColumn uses this field directly.
    sortedTreeTableModel = model;

    // Handle mouseclicks on the headers
    MouseAdapter listMouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = convertColumnIndexToModel(viewColumn);
        
        // Only odd click counts sort, so a double click toggles once. -1 means no column. The same
        // column flips direction; a new column starts ascending.
        if (e.getClickCount()%2 == 1 && column != -1) {
          sortData(column, (column == _curcol ? !_curascending : true));
        }
      }
    };
    
    // renderer (used on the header)
    DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer() {
      private int _col; // The current column being rendered
      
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
        
        // The model index is compared with _curcol, which holds a model index.
        int col = convertColumnIndexToModel(column);
        _col = col;
            
        setIcon(getColumnSortIcon(col));
            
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
    
    // Unlike SortedJTable, the initial column and direction are kept only if the model accepts the
    // sort.
    sortData(col, ascending);
  }
  
  /*
   * default app's sort column and direction
   * may be overridden by user action
   */
  public SortedJTreeTable(SortedTreeTableModel model) {
    this(model, 0, true);
  }
  
  public void setModel(TableModel model) {
    TableModel oldModel = getModel();
  
    if(oldModel instanceof SortedTreeTableModel) {
      oldModel.removeTableModelListener(tableModelListener);
    }

    super.setModel(model);

    if (model instanceof SortedTreeTableModel) {
      getModel().addTableModelListener(tableModelListener);
    }
  }
  
  protected int getSortColumn() {
    return _curcol;
  }

  protected boolean isAscending() {
    return _curascending;
  }
  
  protected Icon getColumnSortIcon(int col) {
    if (col != _curcol)
      return getUnsortedIcon();
    
    return _curascending ? getSortAscendingIcon() : 
                           getSortDescendingIcon();
  }
  
  protected Icon getUnsortedIcon() {
    // no icon is painted for unsorted columns
    return null;
  }
  
  protected Icon getSortAscendingIcon() {
    if (arrowUp == null)
      arrowUp = new SortIconUp();
    return arrowUp;
  }
  
  protected Icon getSortDescendingIcon() {
    if (arrowDown == null)
      arrowDown = new SortIconDown();
    return arrowDown;
  }
  
  protected void sortData(int col, boolean ascending) {
    // The state changes only when the model sorted, so a refused sort leaves the header arrows as
    // they were.
    if (sortByColumn(col, ascending)) {
      _curcol = col;
      _curascending = ascending;
      fireTableDataChanged();
    }
  }

  /*
   * Hide our access into the model. 
   * No one should call sortByColumn directly.
   * Check if sort was successful
   */
  private boolean sortByColumn(int col, boolean ascending) {
    // The expanded paths are collected before sorting so they can be expanded again afterwards.
    // getExpandedDescendants returns null when the root is not expanded.
    TreePath rootPath = new TreePath(getTree().getModel().getRoot());
    Enumeration<TreePath> expPaths = getTree().getExpandedDescendants(rootPath);
    if (sortedTreeTableModel.sortByColumn(col, ascending)) {
      // Restore tree expansion
      if (expPaths != null) {
        while (expPaths.hasMoreElements()) {
          TreePath path = expPaths.nextElement();
          getTree().expandPath(path);
        }
      }
      return true;
    }
    return false;
  }
  
  /* hide our access into the model in case we change that archecture.
   * No one should call fireTableDataChanged() directly.
   */
  private void fireTableDataChanged() {
    TableModel model = getModel();
    if (model instanceof AbstractTableModel) {
      ((AbstractTableModel)model).fireTableDataChanged();
    }
  }
  
  /**
   * Downward sort arrow, painted in the look and feel's control shadow color.
   */
  private class SortIconDown implements Icon {
   
    public int getIconHeight() {
      return SORT_ICON_SIZE.height;
    }
    
    public int getIconWidth() {
      return SORT_ICON_SIZE.width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {    
      // The arrows use the look and feel's control shadow color, not the header foreground.
      g.setColor(UIManager.getColor("controlShadow"));
      // Rows from y + 1 down to y + 5 narrow by one pixel on each side, so the triangle points
      // down.
      g.drawLine(x,y + 1,x + 9,y + 1);
      g.drawLine(x + 1,y + 2,x + 8,y + 2);
      g.drawLine(x + 2,y + 3,x + 7,y + 3);
      g.drawLine(x + 3,y + 4,x + 6,y + 4);
      g.drawLine(x + 4,y + 5,x + 5,y + 5);              
    }
  }
 
  /**
   * Upward sort arrow, painted in the look and feel's control shadow color.
   */
  private class SortIconUp implements Icon {
    
    public int getIconHeight() {
      return SORT_ICON_SIZE.height;
    }
    
    public int getIconWidth() {
      return SORT_ICON_SIZE.width;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(UIManager.getColor("controlShadow"));
      // The widest row is at the bottom, so the triangle points up.
      g.drawLine(x,y+5,x+9,y+5);
      g.drawLine(x+1,y+4,x+8,y+4);
      g.drawLine(x+2,y+3,x+7,y+3);
      g.drawLine(x+3,y+2,x+6,y+2);
      g.drawLine(x+4,y+1,x+5,y+1);
    }
  }
}
