package oracle.dbtools.raptor.dialogs.importdata;

import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor that picks a value from a combo box of items; listeners added here hear the combo
 * box's selections.
 */
class ExcelComboCellEditor extends DefaultCellEditor
{
  ExcelComboCellEditor(Item[] items)
  {
    super(new JComboBox(items));
  }

  public void addActionListener(ActionListener listener)
  {
    ((JComboBox)getComponent()).addActionListener(listener);
  }
}
