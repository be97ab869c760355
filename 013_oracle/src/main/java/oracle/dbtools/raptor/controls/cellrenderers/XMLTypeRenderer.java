/*
 * Shows OPAQUE values, such as XMLType, as a label holding their string form and the same text as
 * its tooltip. It supplies no text override.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import oracle.dbtools.raptor.utils.DataTypesUtil;

public class XMLTypeRenderer implements ICellRenderer {
	public String getText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Returning null leaves the text to the default renderer's own formatting.
		return null;
	}

	public Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// A null component tells the default renderer to handle the cell itself, including its
		// null display.
		if (value == null) {
			return null;
		}

		JLabel lbl = null;
		// If formatting throws, the error is swallowed and the label is returned with whatever
		// text was already set.
		try {
			lbl = new JLabel();

			lbl.setText(DataTypesUtil.stringValue(value, null));
			lbl.setToolTipText(DataTypesUtil.stringValue(value, null));
		} catch (Exception e) {
			// There was an error rendering the XMLType.
		}

		return lbl;
	}
}
