// Stand-in for the database UI library (oracle.bali.dbUI.tableComponent): the column list of one table, a check box per column
// (key columns marked); ticking a box selects the column.
package oracle.bali.dbUI.tableComponent;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;

public class TableComponent extends JComponent
{
  /** Told when the user ticks or clears a column. */
  public interface ColumnSelectionListener
  {
    void columnSelectionChanged(Column column, boolean selected);
  }

  private final Table _table;
  private final List<JCheckBox> _boxes = new ArrayList<JCheckBox>();
  private boolean _updating;

  public TableComponent(Table table, Locale locale, final ColumnSelectionListener listener)
  {
    _table = table;
    int n = table.getColumnCount();
    setLayout(new GridLayout(Math.max(n, 1), 1));
    setBorder(BorderFactory.createLineBorder(Color.gray));
    List<Column> keys = new ArrayList<Column>();
    for (int i = 0; i < table.getPrimaryKeyCount(); i++)
      keys.add(table.getPrimaryKey(i));
    for (int i = 0; i < n; i++)
    {
      final Column c = table.getColumn(i);
      String label = c.getDisplayName(locale);
      if (keys.contains(c))
        label += " (PK)";
      final JCheckBox box = new JCheckBox(label);
      box.setOpaque(false);
      box.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          if (!_updating)
            listener.columnSelectionChanged(c, box.isSelected());
        }
      });
      _boxes.add(box);
      add(box);
    }
  }

  public Table getTable()
  {
    return _table;
  }

  /** The row of the column at y in this component, or -1. */
  public int getColumnIndexAt(int y)
  {
    for (int i = 0; i < _boxes.size(); i++)
    {
      JCheckBox b = _boxes.get(i);
      if (y >= b.getY() && y < b.getY() + b.getHeight())
        return i;
    }
    return -1;
  }

  /** The row's middle height in this component. */
  public int getRowCenter(int index)
  {
    JCheckBox b = _boxes.get(index);
    return b.getY() + b.getHeight() / 2;
  }

  public JCheckBox getRow(int index)
  {
    return _boxes.get(index);
  }

  /** Shows a selection made elsewhere, without telling the listener. */
  public void setColumnSelected(int index, boolean selected)
  {
    _updating = true;
    try
    {
      _boxes.get(index).setSelected(selected);
    }
    finally
    {
      _updating = false;
    }
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    for (JCheckBox b : _boxes)
      b.setEnabled(enabled);
  }
}
