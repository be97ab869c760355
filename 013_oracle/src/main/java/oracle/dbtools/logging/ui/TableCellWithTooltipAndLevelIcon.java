/*
 * Renders the Level column. After the tooltip renderer fills in the text, the level names INFO,
 * SEVERE and WARNING are replaced by an icon alone, with the plain name as the tooltip. Any other
 * level, such as FINE, keeps its text and shows no icon.
 */
package oracle.dbtools.logging.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import oracle.javatools.icons.OracleIcons;

public class TableCellWithTooltipAndLevelIcon extends TableCellWithTooltip
{

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex,
      int vColIndex)
  {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
    JLabel jc = (JLabel) c;
    if ((value != null) && value.equals("INFO"))
    {
      jc.setIcon(OracleIcons.getIcon("info.png"));
      jc.setText("");
      jc.setToolTipText((String)value);
    }
    else if ((value != null) && value.equals("SEVERE"))
    {
      jc.setIcon(OracleIcons.getIcon("error.png"));
      jc.setText("");
      jc.setToolTipText((String)value);
    }
    else if ((value != null) && value.equals("WARNING"))
    {
      jc.setIcon(OracleIcons.getIcon("warning.png"));
      jc.setText("");
      jc.setToolTipText((String)value);
    }
    else
    {
      // Clears an icon left on the reused label by a previous cell.
      jc.setIcon(null);
    }
    return c;
  }
}
