// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a PropertyModel as a table of name/value rows. Rows can be filtered on a column's value
 * (setColumnFilter) and read-only rows left out; each column ID can have its own renderer.
 */
public class PropertyInspector extends JPanel
{
  public PropertyInspector()
  {
    super(new BorderLayout());
    _table = new JTable(_shown);
    _table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object value,
                                                     boolean isSelected, boolean hasFocus,
                                                     int row, int column)
      {
        Object id = column == 0 ? PropertyModel.COLUMN_DISPLAY_NAME : PropertyModel.COLUMN_VALUE;
        TableCellRenderer r = _renderers.get(id);
        if (r != null && r != this)
          return r.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                                 column);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                                   column);
      }
    });
    _renderers.put(PropertyModel.COLUMN_DISPLAY_NAME, new DefaultTableCellRenderer());
    add(new JScrollPane(_table), BorderLayout.CENTER);
  }

  public PropertyModel getPropertyModel()
  {
    return _model;
  }

  public void setPropertyModel(PropertyModel model)
  {
    if (_model != null)
      _model.removeTableModelListener(_shown);
    _model = model;
    if (_model != null)
      _model.addTableModelListener(_shown);
    _shown.refilter();
  }

  public JTable getPropertyTable()
  {
    return _table;
  }

  public boolean isCategorized()
  {
    return _categorized;
  }

  public void setCategorized(boolean categorized)
  {
    _categorized = categorized;
  }

  public boolean isAlphabetizeGroupProperties()
  {
    return _alphabetize;
  }

  public void setAlphabetizeGroupProperties(boolean alphabetize)
  {
    _alphabetize = alphabetize;
  }

  public boolean isReadOnlyIncluded()
  {
    return _readOnlyIncluded;
  }

  public void setReadOnlyIncluded(boolean included)
  {
    _readOnlyIncluded = included;
    _shown.refilter();
  }

  /**
   * Shows only the rows whose value in the column is the given value; a row without the column
   * counts as having the default value. DOES_NOT_EXIST as value drops the filter.
   */
  public void setColumnFilter(Object columnID, Object value, Object defaultValue)
  {
    if (value == PropertyModel.DOES_NOT_EXIST)
      _filters.remove(columnID);
    else
      _filters.put(columnID, new Object[] { value, defaultValue });
    _shown.refilter();
  }

  public TableCellRenderer getColumnRenderer(Object columnID)
  {
    return _renderers.get(columnID);
  }

  public void setColumnRenderer(Object columnID, TableCellRenderer renderer)
  {
    _renderers.put(columnID, renderer);
    _table.repaint();
  }

  /**
   * Called when the owner's toolbar changes state; nothing to do here.
   */
  public void toolbarStateChanged(int state)
  {
  }

  /**
   * @return the popup menu of the row, or null
   */
  protected JPopupMenu getMenuForRow(int row, PropertyModel model, Object col)
  {
    return null;
  }

  private boolean _isShown(int row)
  {
    if (!_readOnlyIncluded && !_model.isCellEditable(row, _model.getColumnIndex(
        PropertyModel.COLUMN_VALUE)))
      return false;
    for (Map.Entry<Object, Object[]> e : _filters.entrySet())
    {
      int col = _model.getColumnIndex(e.getKey());
      Object v = col < 0 ? e.getValue()[1] : _model.getValueAt(row, col);
      if (v == null)
        v = e.getValue()[1];
      if (!e.getValue()[0].equals(v))
        return false;
    }
    return true;
  }

  /**
   * The rows of the model that pass the filters, as name and value columns.
   */
  private class ShownRows extends AbstractTableModel implements TableModelListener
  {
    void refilter()
    {
      _rows.clear();
      if (_model != null)
        for (int i = 0; i < _model.getRowCount(); i++)
          if (_isShown(i))
            _rows.add(i);
      fireTableDataChanged();
    }

    public void tableChanged(TableModelEvent e)
    {
      refilter();
    }

    public int getRowCount()
    {
      return _rows.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int column)
    {
      return column == 0 ? "Property" : "Value";
    }

    public Object getValueAt(int row, int column)
    {
      Object id = column == 0 ? PropertyModel.COLUMN_DISPLAY_NAME : PropertyModel.COLUMN_VALUE;
      int col = _model.getColumnIndex(id);
      return col < 0 ? null : _model.getValueAt(_rows.get(row), col);
    }

    public boolean isCellEditable(int row, int column)
    {
      return column == 1 &&
        _model.isCellEditable(_rows.get(row), _model.getColumnIndex(PropertyModel.COLUMN_VALUE));
    }

    public void setValueAt(Object value, int row, int column)
    {
      _model.setValueAt(value, _rows.get(row), _model.getColumnIndex(PropertyModel.COLUMN_VALUE));
    }

    private final List<Integer> _rows = new ArrayList<Integer>();
  }

  private PropertyModel _model;
  private final ShownRows _shown = new ShownRows();
  private final JTable _table;
  private boolean _categorized;
  private boolean _alphabetize = true;
  private boolean _readOnlyIncluded = true;
  private final Map<Object, Object[]> _filters = new HashMap<Object, Object[]>();
  private final Map<Object, TableCellRenderer> _renderers = new HashMap<Object, TableCellRenderer>();
}
