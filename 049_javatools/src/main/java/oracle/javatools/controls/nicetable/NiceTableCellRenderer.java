package oracle.javatools.controls.nicetable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cell renderer of a {@link NiceTable}: cells of the sort column get the table's sort
 * column background.
 */
public class NiceTableCellRenderer extends DefaultTableCellRenderer
{
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column)
  {
    // reset, since the default renderer keeps a background once set
    setBackground(null);
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (!isSelected && table instanceof NiceTable)
    {
      NiceTable niceTable = (NiceTable)table;
      if (niceTable.isSorted() && table.convertColumnIndexToModel(column) == niceTable.getSortColumn())
        c.setBackground(niceTable.getSortColumnBackgroundColor());
    }
    return c;
  }
}
