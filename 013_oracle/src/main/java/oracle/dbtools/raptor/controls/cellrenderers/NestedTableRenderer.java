/*
 * Shows collection-valued cells, such as nested tables, as a table icon with their string form
 * shortened to 20 characters. The full string goes in the tooltip.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class NestedTableRenderer implements ICellRenderer{
  public String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                        int column) {
    // The text form is always "?". Any custom text is therefore a fixed placeholder, not the
    // contents.
    return "?";
  }

  public Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                int row, int column) {
    JLabel     ret = new JLabel(ConnectionArb.getIcon(ConnectionArb.TABLE_GIF));
    String val = DataTypesUtil.stringValue(value, null);
   
    // A 25-character string shows its first 20 characters followed by "...". A string of 20
    // characters or fewer is shown unchanged.
    ret.setText(val.length()> 20? val.substring(0,20)+"...":val);
    ret.setToolTipText(val);
    
		return ret;
  }
}
