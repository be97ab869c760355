/*
 * Extends JTable with single-column sorting, column auto-sizing and a menu that hides and shows
 * columns. A TableRowSorter is rebuilt whenever the model or the sorted flag changes. It takes
 * per-column comparators from a DefaultNiceTableModel, or the default comparator otherwise. Its
 * sort key comes from _sortColumn and _ascending, which outlive each rebuild. HeaderMouseHandler
 * turns header clicks into sort changes or column fits, and builds the column menu on the popup
 * trigger. NiceTableCellRenderer reads the sort column to shade its cells.
 */
package oracle.javatools.controls.nicetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table that sorts by a column (clicking a header sorts by it), sizes columns to their
 * content, and lets the user hide columns from the header's popup menu.
 */
public class NiceTable extends JTable
{
  /** Orders comparable values naturally and anything else by its text. */
  static final Comparator DEFAULT_COMPARATOR = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      // Natural order is used only when both values have the same class; for example, Integer 2
      // against 10 gives a negative result. Mixed classes, or a null b, fall back to
      // case-insensitive text, where null reads as "null".
      if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
        return ((Comparable)a).compareTo(b);
      return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
  };

  private boolean _sorted = true;
  /**
   * A model column index, or -1 for no sort.
   */
  private int _sortColumn = -1;
  private boolean _ascending = true;
  private boolean _resizeColumnOnDoubleClick = true;
  private boolean _columnSelectorAvailable = true;
  private JScrollPane _scrollPane;
  /**
   * Columns removed from the column model are kept here so the menu can list them and add them
   * back.
   */
  private final List<TableColumn> _hiddenColumns = new ArrayList<TableColumn>();

  public NiceTable()
  {
    super();
    initialize();
  }

  public NiceTable(TableModel model)
  {
    super(model);
    initialize();
  }

  private void initialize()
  {
    setDefaultRenderer(Object.class, new NiceTableCellRenderer());
    installSorter();
    // The header listener is added once here. setModel only rebuilds the sorter.
    getTableHeader().addMouseListener(new HeaderMouseHandler());
  }

  public void setModel(TableModel model)
  {
    super.setModel(model);
    // Skips sorter setup while no header exists, as while the JTable constructor runs. The
    // constructors then call initialize, which installs the sorter.
    if (getTableHeader() != null)
      installSorter();
  }

  private void installSorter()
  {
    // With sorting off or no model, the sorter is removed and rows show in model order.
    if (!_sorted || getModel() == null)
    {
      setRowSorter(null);
      return;
    }
    TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getModel());
    for (int c = 0; c < getModel().getColumnCount(); c++)
      sorter.setComparator(c, getSortComparator(c));
    // Changes to row values re-sort the rows automatically.
    sorter.setSortsOnUpdates(true);
    setRowSorter(sorter);
    // Puts the saved sort key on the new sorter, so the sort survives a model change.
    applySortKeys();
  }

  private Comparator getSortComparator(int column)
  {
    if (getModel() instanceof DefaultNiceTableModel)
      return ((DefaultNiceTableModel)getModel()).getColumnSortComparator(column);
    return DEFAULT_COMPARATOR;
  }

  private void applySortKeys()
  {
    RowSorter sorter = getRowSorter();
    if (sorter == null)
      return;
    // A sort column beyond the new model's column count clears the sort keys, but _sortColumn
    // itself is kept.
    if (_sortColumn >= 0 && _sortColumn < getModel().getColumnCount())
      sorter.setSortKeys(Collections.singletonList(
        new RowSorter.SortKey(_sortColumn, _ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING)));
    else
      sorter.setSortKeys(null);
  }

  /**
   * Sorts by a model column.
   */
  public void setSortColumn(int column, boolean ascending)
  {
    _sortColumn = column;
    _ascending = ascending;
    applySortKeys();
    // Repaints the header so it redraws with the new sort state.
    getTableHeader().repaint();
  }

  /**
   * @return the model column sorted by, or -1.
   */
  public int getSortColumn()
  {
    return _sortColumn;
  }

  public boolean isSortAscending()
  {
    return _ascending;
  }

  public void setSorted(boolean sorted)
  {
    _sorted = sorted;
    installSorter();
  }

  public boolean isSorted()
  {
    return _sorted;
  }

  /**
   * Sorts the rows again, e.g. after their values changed.
   */
  public void reSort()
  {
    if (getRowSorter() instanceof TableRowSorter)
      ((TableRowSorter)getRowSorter()).sort();
  }

  /**
   * Scrolls the selected row into view.
   */
  public void scrollToSelection()
  {
    int row = getSelectedRow();
    if (row >= 0)
      scrollRectToVisible(getCellRect(row, 0, true));
  }

  public int convertRowToModelIndex(int viewRow)
  {
    // Maps a view row to its model row; with a sorter in place these can differ.
    return convertRowIndexToModel(viewRow);
  }

  /**
   * @return the background of the cells of the sort column: the table background a little
   * darker.
   */
  public Color getSortColumnBackgroundColor()
  {
    Color bg = getBackground();
    // Each channel drops by 12, clamped at 0. For example, white 255 becomes 243, and black stays
    // 0.
    return new Color(Math.max(0, bg.getRed() - 12), Math.max(0, bg.getGreen() - 12), Math.max(0, bg.getBlue() - 12));
  }

  /**
   * @return the scroll pane holding this table, created on first use.
   */
  public JScrollPane getScrollPaneForTable()
  {
    if (_scrollPane == null)
    {
      _scrollPane = new JScrollPane(this);
      // The viewport background matches the table, so the empty area below the last row blends in.
      _scrollPane.getViewport().setBackground(getBackground());
    }
    return _scrollPane;
  }

  /**
   * Sets each column's width to fit its header and its widest cell.
   */
  public void autoSizeColumnsToFit()
  {
    for (int c = 0; c < getColumnCount(); c++)
      autoSizeColumn(c);
  }

  private void autoSizeColumn(int viewColumn)
  {
    TableColumn column = getColumnModel().getColumn(viewColumn);
    TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                                                                            : getTableHeader().getDefaultRenderer();
    // Row -1 tells the renderer it is drawing a header, not a cell.
    Component header = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1,
                                                                      viewColumn);
    int width = header.getPreferredSize().width;
    for (int r = 0; r < getRowCount(); r++)
    {
      Component cell = prepareRenderer(getCellRenderer(r, viewColumn), r, viewColumn);
      width = Math.max(width, cell.getPreferredSize().width);
    }
    // Adds the intercell spacing plus 6 pixels of padding to the widest of the header and the
    // cells.
    column.setPreferredWidth(width + getIntercellSpacing().width + 6);
  }

  public void setResizeColumnOnDoubleClick(boolean resize)
  {
    _resizeColumnOnDoubleClick = resize;
  }

  public void setColumnSelectorAvailable(boolean available)
  {
    _columnSelectorAvailable = available;
  }

  /**
   * A click on a header sorts by its column (again to reverse); a double click on a header's
   * edge fits the column to its content; the popup trigger offers to hide or show columns.
   */
  private class HeaderMouseHandler extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      JTableHeader header = getTableHeader();
      int viewColumn = header.columnAtPoint(e.getPoint());
      if (viewColumn < 0 || !SwingUtilities.isLeftMouseButton(e))
        return;
      // A double click counts only on a column edge. An edge is detected by the header showing its
      // resize cursor there.
      if (e.getClickCount() == 2 && _resizeColumnOnDoubleClick && header.getCursor().getType() == java.awt.Cursor.E_RESIZE_CURSOR)
      {
        java.awt.Rectangle r = header.getHeaderRect(viewColumn);
        boolean leftHalf = e.getX() < r.x + r.width / 2;
        // For example, left to right, a click in the left half of column 3 sizes column 2, whose
        // right edge it is; the right half sizes column 3. Right to left swaps the halves. The
        // left half of column 0 gives -1 and nothing is sized.
        int edgeColumn = leftHalf == header.getComponentOrientation().isLeftToRight() ? viewColumn - 1 : viewColumn;
        if (edgeColumn >= 0)
          autoSizeColumn(edgeColumn);
        return;
      }
      // A single click sorts only away from an edge, so starting a resize does not change the
      // sort.
      if (e.getClickCount() == 1 && _sorted && header.getCursor().getType() != java.awt.Cursor.E_RESIZE_CURSOR)
      {
        int modelColumn = convertColumnIndexToModel(viewColumn);
        // The model index keeps the sort on the same data if columns are moved. Clicking the
        // sorted column reverses the order; a new column starts ascending.
        setSortColumn(modelColumn, modelColumn == _sortColumn ? !_ascending : true);
      }
    }

    public void mousePressed(MouseEvent e)
    {
      // Which event is the popup trigger differs by platform, so both press and release are
      // checked.
      maybeShowSelector(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      maybeShowSelector(e);
    }

    private void maybeShowSelector(MouseEvent e)
    {
      if (!e.isPopupTrigger() || !_columnSelectorAvailable)
        return;
      JPopupMenu menu = new JPopupMenu();
      // The menu lists the shown columns in view order, followed by the hidden ones.
      List<TableColumn> all = new ArrayList<TableColumn>(Collections.list(getColumnModel().getColumns()));
      all.addAll(_hiddenColumns);
      for (final TableColumn column : all)
      {
        final boolean shown = !_hiddenColumns.contains(column);
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), shown);
        // the last shown column stays
        item.setEnabled(!shown || getColumnCount() > 1);
        item.addActionListener(new java.awt.event.ActionListener()
        {
          public void actionPerformed(java.awt.event.ActionEvent ae)
          {
            if (shown)
            {
              // removeColumn only drops the column from the view; the model's data stays.
              removeColumn(column);
              _hiddenColumns.add(column);
            }
            else
            {
              _hiddenColumns.remove(column);
              // addColumn appends the restored column at the last view position, not its former
              // place.
              addColumn(column);
            }
          }
        });
        menu.add(item);
      }
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
