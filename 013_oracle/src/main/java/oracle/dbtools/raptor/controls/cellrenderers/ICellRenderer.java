package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Custom rendering of one value class in result tables, registered with CellRenderingFactory.
 */
public interface ICellRenderer
{
  /** The text shown for the value, or null to leave the default. */
  String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);

  /** The component drawn for the value, or null to leave the default. */
  Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                         int column);
}
