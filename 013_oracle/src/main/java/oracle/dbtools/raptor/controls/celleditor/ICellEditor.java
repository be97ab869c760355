package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Custom editing of one value class in result tables, registered with CellEditingFactory.
 */
public interface ICellEditor
{
  /** The text put in the editor for the value, or null to leave the default. */
  String getText(JTable table, Object value, int row, int column);

  /** The component that edits the value, or null to leave the default. */
  Component getComponent(JTable table, Object value, int row, int column);
}
