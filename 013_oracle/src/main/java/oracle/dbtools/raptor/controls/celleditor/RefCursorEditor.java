/*
 * ICellEditor that supplies neither an editing component nor text, returning null from both
 * methods.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;

import javax.swing.JTable;

public class RefCursorEditor implements ICellEditor {

	public Component getComponent(JTable table, Object value, int row, int column) {
		return null;
	}

      public String getText(JTable table, Object value, int row, int column) {
              return null;
      }

}
