/*
 * A panel that shows one row of a JTable as a column of labels and editor components, with a
 * navigation toolbar above a scroll pane. navigateTo first saves the shown row back into the
 * table, then rebuilds the fields for the requested row and selects that row in the table; next,
 * prev, first and last are thin wrappers around it. save writes the text of each field into the
 * same column of the current row, so the order of _values must match the column order.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpSystem;

public class SingleRecordViewPanel extends JPanel {

	private JTable _table;
	/**
	 * -1 means no row is shown yet, so the first navigateTo skips saving.
	 */
	private int _currRow = -1;
	private ArrayList<Component> _values = new ArrayList<Component>();

	private Toolbar _toolbar;
	private JPanel _panel;

	public SingleRecordViewPanel(JTable table, int row) {
		super();
		HelpSystem.getHelpSystem().registerTopic(this, "f1_singlerecordgridview_html");
		_table = table;
		jbInit();
		navigateTo(row);
	}

	private void jbInit() {
		setLayout(new GridBagLayout());

		_toolbar = new Toolbar();
		_toolbar.setFloatable(true);
		// The four navigation actions get SingleRecordViewMenu as their controller.
		SingleRecordViewMenu.getInstance().populateToolbar(_toolbar);
		add(_toolbar, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		_panel = new JPanel(new GridBagLayout());
		JScrollPane sp = new JScrollPane(_panel);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(sp, new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
	}

	public void navigateTo(int row) {
		// The save runs even when the target row is then rejected, so pressing Next on the last
		// row still commits edits.
		if (_currRow > -1) {
			save();
		}
		// A target that is the current row or out of range leaves the fields as they are. Example:
		// with 10 rows, next from row 9 asks for row 10 and is ignored.
		if (_currRow != row && row > -1 && row < _table.getRowCount()) {
			// Switches the table to whole-row selection so the shown row is highlighted.
			_table.setColumnSelectionAllowed(false);
			_table.setRowSelectionAllowed(true);
			_table.getSelectionModel().setSelectionInterval(row, row);
			_currRow = row;
			_panel.removeAll();
			_values.clear();
			for (int i = 0; i < _table.getColumnCount(); i++) {
				JLabel l = new JLabel(_table.getColumnName(i));
				// Each field is the cell editor's component, or a new text field when that text
				// component is already shown. The index in _values equals the
				// column index, which save relies on.
				TableCellEditor ed = _table.getCellEditor(_currRow, i);
				if (ed instanceof DefaultCellEditor) {
					Component shared = ((DefaultCellEditor) ed).getComponent();
					if (_values.contains(shared) && findTextComp(shared) != null) {
						ed = new DefaultCellEditor(new JTextField());
					}
				}
				Object o = _table.getValueAt(_currRow, i);
				Component value = ed.getTableCellEditorComponent(_table, o, false, _currRow, i);
				_values.add(value);
				_panel.add(l, new GridBagConstraints(0, i, 1, 1, 0.0, 0.1, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
				_panel.add(value, new GridBagConstraints(1, i, 1, 1, 1.0, 0.1, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

			}
			// The panel is repainted at once only when it has graphics, that is, once it is on
			// screen.
			if (getGraphics() != null) {
				this.paintAll(this.getGraphics());
			}
		}
	}

	public int getCurrentRow() {
		return _currRow;
	}

	public void next() {
		navigateTo(_currRow + 1);
	}

	public void prev() {
		navigateTo(_currRow - 1);
	}

	public void first() {
		navigateTo(0);
	}

	public void last() {
		navigateTo(_table.getRowCount() - 1);
	}

	public void save() {
		JTextComponent value = null;
		// A field with no text component inside, such as a check box editor, is skipped. The
		// others write their text as a String.
		for (int i = 0; i < _values.size(); i++) {
			Component c = _values.get(i);
			value = findTextComp(c);
			if (value != null) {
				_table.setValueAt(value.getText(), _currRow, i);
			}
		}
		_table.paintAll(_table.getGraphics());
	}

	/**
	 * Searches depth first and returns the first JTextComponent found, or null if the component
	 * has none.
	 */
	public JTextComponent findTextComp(Component comp) {
		if (comp instanceof JTextComponent) {
			return (JTextComponent) comp;
		} else if (comp instanceof Container) {
			Component[] components = ((Container) comp).getComponents();
			for (int index = 0, count = components.length; index < count; index++) {
				Component c = components[index];
				JTextComponent found = findTextComp(c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
