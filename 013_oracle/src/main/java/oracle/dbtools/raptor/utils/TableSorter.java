/*
 * Wraps a TableModel and shows its rows through a view-to-model index array that is built lazily
 * and cleared whenever the wrapped model changes, a new model is set or the sort changes. Each of
 * those steps also fires an event, so the JTable asks for its rows again and the next read
 * rebuilds the array. Every per-row read or write goes through modelIndex, so view row numbers
 * never reach the wrapped model directly. Both listeners are held in fields so the same instances
 * can be removed when the model or the header is replaced.
 */
package oracle.dbtools.raptor.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted on one column. A click on a column of
 * the header set with setTableHeader cycles that column through ascending, descending and
 * unsorted. View rows map back to the wrapped model's rows through modelIndex.
 */
public class TableSorter extends AbstractTableModel
{
  /**
   * DESCENDING negates the comparator's result, and NOT_SORTED leaves the rows in model order.
   */
  public static final int DESCENDING = -1;
  public static final int NOT_SORTED = 0;
  public static final int ASCENDING = 1;

  private TableModel m_tableModel;
  private JTableHeader m_tableHeader;
  /**
   * Null means stale. Entry i is the model row shown at view row i; for example, model values C,
   * A, B sorted ascending give 1, 2, 0.
   */
  private Integer[] m_viewToModel;
  /**
   * This stays -1 whenever the status is NOT_SORTED, because setSortingStatus forgets the column
   * in that case.
   */
  private int m_sortColumn = -1;
  private int m_sortStatus = NOT_SORTED;

  private final TableModelListener m_modelListener = new TableModelListener()
  {
    public void tableChanged(TableModelEvent e)
    {
      // Any change, even to one cell, drops the whole mapping, since the row count or the order
      // may now differ. The event passed on covers rows 0 to Integer.MAX_VALUE, because the
      // original row numbers no longer match view rows.
      m_viewToModel = null;
      fireTableChanged(new TableModelEvent(TableSorter.this, 0, Integer.MAX_VALUE,
                                           TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
      // A header-row event means the columns themselves changed, so the JTable must also rebuild
      // its columns.
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
      {
        fireTableStructureChanged();
      }
    }
  };

  private final MouseAdapter m_headerListener = new MouseAdapter()
  {
    public void mouseClicked(MouseEvent e)
    {
      JTableHeader header = (JTableHeader)e.getSource();
      if (!header.isEnabled())
      {
        return;
      }
      // This is -1 when the click lands past the last column.
      int viewColumn = header.getColumnModel().getColumnIndexAtX(e.getX());
      if (viewColumn < 0)
      {
        return;
      }
      // The view column is converted to a model column, so the sort follows the column even after
      // it has been dragged elsewhere.
      int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
      // A column other than the sorted one starts from NOT_SORTED, so its first click gives
      // ascending. For example, if column 2 is ascending, clicking 2 gives descending, while
      // clicking 3 sorts 3 ascending.
      int status = column == m_sortColumn ? m_sortStatus : NOT_SORTED;
      // ascending -> descending -> unsorted -> ascending
      status = status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
      setSortingStatus(column, status);
    }
  };

  public TableSorter()
  {
  }

  public TableSorter(TableModel tableModel)
  {
    setTableModel(tableModel);
  }

  public TableModel getTableModel()
  {
    return m_tableModel;
  }

  /**
   * The listener is moved so the old model no longer clears this mapping. A structure event is
   * fired because the column count may differ.
   */
  public void setTableModel(TableModel tableModel)
  {
    if (m_tableModel != null)
    {
      m_tableModel.removeTableModelListener(m_modelListener);
    }
    m_tableModel = tableModel;
    if (m_tableModel != null)
    {
      m_tableModel.addTableModelListener(m_modelListener);
    }
    m_viewToModel = null;
    fireTableStructureChanged();
  }

  public JTableHeader getTableHeader()
  {
    return m_tableHeader;
  }

  public void setTableHeader(JTableHeader tableHeader)
  {
    if (m_tableHeader != null)
    {
      m_tableHeader.removeMouseListener(m_headerListener);
    }
    m_tableHeader = tableHeader;
    if (m_tableHeader != null)
    {
      m_tableHeader.addMouseListener(m_headerListener);
    }
  }

  /** Sorts on the model column: ASCENDING (1), DESCENDING (-1) or NOT_SORTED (0). */
  public void setSortingStatus(int column, int status)
  {
    // Forgetting the column on NOT_SORTED makes getSortingStatus report NOT_SORTED for every
    // column.
    m_sortColumn = status == NOT_SORTED ? -1 : column;
    m_sortStatus = status;
    m_viewToModel = null;
    // A whole-data event is fired, since any view row may now show another model row.
    fireTableDataChanged();
    if (m_tableHeader != null)
    {
      m_tableHeader.repaint();
    }
  }

  public int getSortingStatus(int column)
  {
    return column == m_sortColumn ? m_sortStatus : NOT_SORTED;
  }

  /** The wrapped model's row shown at this view row. */
  public int modelIndex(int viewIndex)
  {
    // The map is rebuilt here if it was cleared. A view index outside 0 to rowCount-1 throws
    // ArrayIndexOutOfBoundsException.
    return getViewToModel()[viewIndex].intValue();
  }

  private Integer[] getViewToModel()
  {
    if (m_viewToModel == null)
    {
      int rows = m_tableModel == null ? 0 : m_tableModel.getRowCount();
      Integer[] map = new Integer[rows];
      for (int i = 0; i < rows; i++)
      {
        map[i] = Integer.valueOf(i);
      }
      // When unsorted, the identity order is kept.
      if (m_sortColumn >= 0 && m_sortStatus != NOT_SORTED)
      {
        // Arrays.sort on objects is stable, so rows with equal keys keep model order in both
        // directions.
        Arrays.sort(map, new Comparator<Integer>()
        {
          public int compare(Integer r1, Integer r2)
          {
            int c = compareValues(m_tableModel.getValueAt(r1.intValue(), m_sortColumn),
                                  m_tableModel.getValueAt(r2.intValue(), m_sortColumn));
            return m_sortStatus == DESCENDING ? -c : c;
          }
        });
      }
      m_viewToModel = map;
    }
    return m_viewToModel;
  }

  /**
   * Nulls sort first in ascending order: (null, "a") gives -1 and (null, null) gives 0. compareTo
   * is used only when o2 is of o1's class, so Integers 9 and 10 compare numerically. Mixed types
   * compare as strings, where "10" comes before "9".
   */
  private static int compareValues(Object o1, Object o2)
  {
    if (o1 == null || o2 == null)
    {
      return o1 == null ? (o2 == null ? 0 : -1) : 1;
    }
    if (o1 instanceof Comparable && o1.getClass().isInstance(o2))
    {
      return ((Comparable)o1).compareTo(o2);
    }
    return o1.toString().compareTo(o2.toString());
  }

  public int getRowCount()
  {
    return m_tableModel == null ? 0 : m_tableModel.getRowCount();
  }

  public int getColumnCount()
  {
    return m_tableModel == null ? 0 : m_tableModel.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return m_tableModel.getColumnName(column);
  }

  public Class<?> getColumnClass(int column)
  {
    return m_tableModel.getColumnClass(column);
  }

  /**
   * The row argument is a view row, while the column is passed through unchanged.
   */
  public boolean isCellEditable(int row, int column)
  {
    return m_tableModel.isCellEditable(modelIndex(row), column);
  }

  public Object getValueAt(int row, int column)
  {
    return m_tableModel.getValueAt(modelIndex(row), column);
  }

  public void setValueAt(Object aValue, int row, int column)
  {
    m_tableModel.setValueAt(aValue, modelIndex(row), column);
  }
}
