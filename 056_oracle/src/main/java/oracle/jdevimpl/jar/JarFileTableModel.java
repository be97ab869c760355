package oracle.jdevimpl.jar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import oracle.jdeveloper.resource.ViewersArb;

/**
 * The rows of the jar viewer table: one row per file entry, holding its name, time, size and
 * compressed size, in the order JarViewerContentPanel builds them. The time is kept as the
 * entry's milliseconds and handed out as a Date, so the panel's Date renderer shows it.
 */
class JarFileTableModel
  extends AbstractTableModel
{
  static final int COL_NAME = 0;
  static final int COL_DATE = 1;
  static final int COL_SIZE = 2;
  static final int COL_COMPRESSED = 3;

  private static final Class[] COLUMN_CLASSES =
  {
    String.class, Date.class, Integer.class, Integer.class
  };

  private List _data = new ArrayList();

  JarFileTableModel()
  {
  }

  /**
   * Replaces the rows. Each element is a List of the four column values; a null list empties
   * the table.
   */
  void setData(List data)
  {
    _data = (data != null) ? data : new ArrayList();
    fireTableDataChanged();
  }

  public int getRowCount()
  {
    return _data.size();
  }

  public int getColumnCount()
  {
    return COLUMN_CLASSES.length;
  }

  public String getColumnName(int column)
  {
    return ViewersArb.getString(3 + column);
  }

  public Class getColumnClass(int column)
  {
    return COLUMN_CLASSES[column];
  }

  public Object getValueAt(int row, int column)
  {
    List rec = (List) _data.get(row);
    Object value = rec.get(column);
    if (column == COL_DATE && value instanceof Number)
    {
      long time = ((Number) value).longValue();
      return time > 0 ? new Date(time) : null;
    }
    return value;
  }
}
