/*
 * Renders a table cell like the default renderer, but adds an HTML tooltip that keeps line breaks
 * and shortens class names in model column 3.
 */
package oracle.dbtools.logging.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

// Implements a cell renderer for a JTable
public class TableCellWithTooltip extends DefaultTableCellRenderer
{

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex,
      int vColIndex)
  {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
    if (c instanceof JLabel)
    {
      JLabel jc = (JLabel) c;
      if (value instanceof Integer)
      {
        jc.setToolTipText("<HTML>" + ((Integer) value).toString().replaceAll("\n", "<br/>\n"));
      }
      else if (value != null)
      {
        // The renderer reuses one label for every cell, so any icon left from a previous cell is
        // cleared first.
        jc.setIcon(null);
        // the source column shows abbreviated class names
        if (table.convertColumnIndexToModel(vColIndex) == 3)
        {
          value = scrubClass((String)value);
          jc.setText((String) value);
        }
        // The HTML prefix makes Swing render the tooltip as HTML, so each newline, turned into a
        // br tag, shows as a line break.
        jc.setToolTipText("<HTML>" + value.toString().replaceAll("\n", "<br/>\n"));
      }

    }

    return c;
  }
  
  /**
   * Shortens package segments by plain text substitution, and the order matters. "javatools" is
   * replaced before "java", so "a.javatools.B" becomes "a.jt.B", not "a.jtools.B".
   */
  public String scrubClass(String c) {
    return c.replaceAll("oracle", "o").replaceAll("raptor", "r").replaceAll("javatools", "jt").replaceAll("java", "j").replaceAll("dbtools", "d");
  }
}
