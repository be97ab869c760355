package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.sort.Sort;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdevimpl.ant.AntArb;
import oracle.jdevimpl.ant.externaltools.AntExternalToolType;

/**
 * A GUI component that displays and allows the user to modify a table of
 * name-value pairs.
 */
public class EnvironmentPanel extends JPanel {
	/**
	 * Construct an environment panel.
	 */
	public EnvironmentPanel() {
		// initState must run first, because jbInit already calls updateButtons, which reads
		// inRemove.
		initState();
		jbInit();
	}

	/**
	 * Initialize state of an environment panel before anything else. There are no
	 * args to avoid any dependencies with jbInit.
	 */
	private void initState() {
		inRemove = false;
	}

	/**
	 * Set the environment variables that are to be displayed and manipulated
	 * with this panel.
	 *
	 * @param names An ordered list of the variable names.
	 * @param values A list of variable values that correspond to the variables
	 * names provided in the first argument.
	 */
	public void setEnvironment(final List names, final List values) {
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Rows are removed from the front until none remain.
		while (model.getRowCount() > 0) {
			model.removeRow(0);
		}
		// names and values are parallel lists. values needs at least names.size() entries, extra
		// values are ignored, and every element must be a String.
		for (int i = 0; i < names.size(); i++) {
			model.addRow(new String[] { (String) names.get(i),
			 (String) values.get(i)});
		}
		if (model.getRowCount() > 0) {
			// Selecting the first row enables Edit and Remove right away.
			table.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Returns the (possibly edited) set of variable names in this panel.
	 *
	 * @return an ordered list of variable names.
	 */
	public List getNames() {
		return getColumn(0);
	}

	/**
	 * Returns the (possibly edited) set of variable values in this panel.
	 *
	 * @return a list of variable values.
	 */
	public List getValues() {
		return getColumn(1);
	}

	/**
	 * Runs a dialog that wraps this panel.
	 *
	 * @return false iff the user cancelled the dialog; true otherwise. If
	 * true, call {@link #getNames} and {@link #getValues()} to obtain the values
	 * defined in the dialog.
	 */
	public boolean runDialog() {
		HelpSystem.getHelpSystem().registerTopic(this, HELP_TOPIC);
		final JEWTDialog dialog =
			OnePageWizardDialogFactory.createJEWTDialog(this, table, AntArb.getString(114));
		dialog.setDefaultButton(1);
		return WizardLauncher.runDialog(dialog);
	}

	/**
	 * Create all UI components in an environment panel.
	 */
	private void jbInit() {
		table = new NiceTable();
		table.setPreferredScrollableViewportSize(new Dimension(300, 200));
		table.setResizeColumnOnDoubleClick(false);
		table.setColumnSelectorAvailable(false);
		// The table stays unsorted so that view rows keep model order. Row indices from the
		// selection can then be used on the model directly.
		table.setSorted(false);
		table.getTableHeader().setReorderingAllowed(false);
		// initialize table data model:
		final Object[] columnNames =
			{AntArb.getString(116), AntArb.getString(117)};
		// Cells are never edited in place. Every change goes through the add and edit dialogs,
		// which validate the input.
		table.setModel(new DefaultTableModel(columnNames, 0) {
			@Override
			public boolean isCellEditable(final int row, final int column) {
				return false;
			}
		});
		// Every selection change re-evaluates the Edit and Remove buttons.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent evt) {
				updateButtons();
			}
		});
		// add table to scroll pane:
		final JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// create label for table and associate w/the table:
		final JLabel tableLabel = new JLabel();
		ResourceUtils.resLabel(tableLabel, table, AntArb.getString(115));
		// create button bar with buttons to manipulate table contents:
		final ButtonBar buttons = new ButtonBar();
		buttons.setOrientation(SwingConstants.VERTICAL);
		buttons.setAlignment(1);
		JButton addButton = new JButton();
		ResourceUtils.resButton(addButton, AntArb.getString(118));
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				addVariable();
			}
		});
		buttons.add(addButton);
		editButton = new JButton();
		ResourceUtils.resButton(editButton, AntArb.getString(120));
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				editVariable();
			}
		});
		buttons.add(editButton);
		removeButton = new JButton();
		ResourceUtils.resButton(removeButton, AntArb.getString(119));
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				removeVariable();
			}
		});
		buttons.add(removeButton);
		// This sets the initial state while the table is still empty, so both buttons start
		// disabled.
		updateButtons();
		// lay out outer panel:
		setLayout(new BorderLayout(8, 3));
		add(tableLabel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}

	/**
	 * Enables or disables the Edit and Remove buttons, based on the number of
	 * rows selected in the table.
	 */
	private void updateButtons() {
		if (!inRemove) {
			final int rows = table.getSelectedRowCount();
			removeButton.setEnabled(rows > 0);
			editButton.setEnabled(rows == 1);
		}
	}

	/**
	 * Displays a dialog that allows a new variable name and value to be
	 * entered.
	 */
	private void addVariable() {
		// The dialog is created first because it builds the shared text fields on first use. The
		// fields can only be cleared after that.
		final JEWTDialog dialog =
			createVariableDialog(AntArb.getString(121),
				ADD_VARIABLE_HELP_TOPIC);
		variableName.setText(null);
		variableValue.setText(null);

		// A row is added only when the dialog is confirmed. It goes at the end and becomes the
		// only selection.
		if (WizardLauncher.runDialog(dialog)) {
			// Get the table model.
			final DefaultTableModel model = (DefaultTableModel) table.getModel();
			// Add a new variable to the table.
			model.addRow(new String[] { variableName.getText(),
			 variableValue.getText()});

			// Find the index of the new entry.
			final int selectedIndex = model.getRowCount() - 1;

			// Select the last entry.
			table.setRowSelectionInterval(selectedIndex, selectedIndex);

			// Make sure it is visible.
			table.scrollToSelection();
		}
	}

	/**
	 * Displays a dialog that allows a selected variable name and value to be
	 * edited.
	 */
	private void editVariable() {
		final int[] selectedRows = table.getSelectedRows();
		if (selectedRows != null) {
			// Edit is enabled only when exactly one row is selected, so the first selected index
			// is that row.
			final int selectedRow = selectedRows[0];
			final JEWTDialog dialog =
				createVariableDialog(AntArb.getString(122),
					EDIT_VARIABLE_HELP_TOPIC);
			final DefaultTableModel model = (DefaultTableModel) table.getModel();
			// The fields are prefilled from the row so the dialog edits the existing values.
			variableName.setText((String) model.getValueAt(selectedRow, INDEX_NAME));
			variableValue.setText((String) model.getValueAt(selectedRow, INDEX_VALUE));

			if (WizardLauncher.runDialog(dialog)) {
				model.setValueAt(variableName.getText(), selectedRow, INDEX_NAME);
				model.setValueAt(variableValue.getText(), selectedRow, INDEX_VALUE);
				updateButtons();
			}
		}
	}

	/**
	 * Removes zero or more selected rows from the table. The rows may be
	 * contiguous or discontiguous. This behavior is governed by the selection
	 * model for the table.
	 */
	private void removeVariable() {
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		final int[] selectedRows = table.getSelectedRows();
		if (selectedRows != null) {
			// prevent recursive calls through JTable/updateButtons():
			try {
				inRemove = true;
				// the table does not compact itself; remove table entries from the
				// highest to lowest selected index to avoid table entry reordering:
				Sort.qSort(selectedRows, selectedRows.length, false);
				// After the loop this holds the lowest selected index, because removal runs from
				// the highest index to the lowest.
				int lastRemoved = 0;
				for (int i = 0; i < selectedRows.length; i++) {
					lastRemoved = selectedRows[i];
					model.removeRow(lastRemoved);
				}
				// The row that moved into the lowest removed position gets the selection, or the
				// new last row if the removal reached the end. Example: with five rows, removing
				// rows 3 and 4 leaves three rows and selects min(3, 2) = 2. Removing every row
				// gives -1, and nothing is selected.
				lastRemoved = Math.min(lastRemoved, table.getRowCount() - 1);

				if (lastRemoved >= 0) {
					table.setRowSelectionInterval(lastRemoved, lastRemoved);
					table.scrollToSelection();
				}
			} finally {
				// always re-enable button updates and refresh the Edit and
				// Remove buttons once the removal is done:
				inRemove = false;
				updateButtons();
			}
		}
	}

	/**
	 * Returns the entries in the given table column as a list.
	 *
	 * @param columnIndex The index of the column.
	 * @return The column entries as a list of objects.
	 */
	private List getColumn(final int columnIndex) {
		final DefaultTableModel model = (DefaultTableModel) table.getModel();
		final int rowCount = model.getRowCount();
		// List order follows row order, so getNames and getValues line up index by index.
		final ArrayList column = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			column.add(model.getValueAt(i, columnIndex));
		}
		return column;
	}

	/**
	 * Creates a modal dialog containing a variable panel.
	 *
	 * @param title The dialog title.
	 * @param helpTopic Specifies which help topic to show for this dialog.
	 * @return A new dialog where the {@link #variablePanel} is specified as the
	 * content.
	 */
	private JEWTDialog createVariableDialog(final String title,
		final String helpTopic) {
		// One panel, and so one pair of text fields, is built on first use and reused by every add
		// and edit dialog.
		if (variablePanel == null) {
			variablePanel = createVariablePanel();
		}

		// The help topic is set again each time because the same panel serves both dialogs.
		HelpUtils.setHelpID(variablePanel, helpTopic);

		final JEWTDialog dialog = JEWTDialog.createDialog(this, title, 7);

		dialog.addVetoableChangeListener(new VetoableChangeListener() {
			@Override
			public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
				// A veto from validateVariable keeps the dialog open with the entered text.
				if (JEWTDialog.isDialogClosingEvent(evt)) {
					validateVariable(evt);
				}
			}
		});

		// Set and return the content of the default dialog.
		dialog.setContent(variablePanel);
		dialog.setInitialFocus(variableName);

		return dialog;
	}

	/**
	 * Creates a panel with a text entry field to prompt the user for the name
	 * of an environment variable. It also creates a text entry field to prompt
	 * the user for an environment variable value, with a button to insert a
	 * macro into the value.
	 *
	 * @return The panel.
	 */
	private JPanel createVariablePanel() {
		final JPanel panel = new JPanel();
		final JLabel variableNameLabel = new JLabel();
		final JLabel variableValueLabel = new JLabel();
		variableName =
			new JTextField(20);
		variableValue =
			new JTextField(20);
		final JButton variableValueMacroButton = new JButton();
		variableValueMacroButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				chooseMacro(variableValue);
			}
		});

		ResourceUtils.resLabel(variableNameLabel, variableName,
			AntArb.getString(123));

		ResourceUtils.resLabel(variableValueLabel, variableValue,
			AntArb.getString(124));

		ResourceUtils.resButton(variableValueMacroButton,
			AntArb.getString(125));

		/*
		 * Lay out the panel.
		 */
		panel.setLayout(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		// A right inset of 5 separates each label from its field. The macro button, last in its
		// row, gets 0.
		gbc.insets = new Insets(0, 0, 3, 5);
		gbc.weightx = 0.0;
		panel.add(variableNameLabel, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		panel.add(variableName, gbc);
		// The second row holds the value label, the value field and the macro button.
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 3, 5);
		panel.add(variableValueLabel, gbc);
		// REMAINDER is 0, so this is -1, the value of RELATIVE. The field is therefore next to
		// last in its row, and the button ends the row.
		gbc.gridwidth = GridBagConstraints.REMAINDER - 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		panel.add(variableValue, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 3, 0);
		panel.add(variableValueMacroButton, gbc);

		return panel;
	}

	/**
	 * Displays a dialog to select a macro and inserts it into the given text
	 * field.
	 *
	 * @param field The field to insert into.
	 */
	private void chooseMacro(final JTextField field) {
		final ExternalToolManager manager = ExternalToolManager.getExternalToolManager();
		final MacroRegistry registry = manager.getMacroRegistry();
		final MacroPicker picker = registry.getPicker(new AntExternalToolType(), false);
		final MacroExpander macro = picker.runDialog(this);
		if (macro != null) {
			try {
				// The macro is inserted at the caret without replacing any selected text.
				field.getDocument().insertString(field.getCaretPosition(), macro.toMacroString(), null);
			} catch (BadLocationException ble) {
				// A failed insert is shown to the user rather than thrown out of the event
				// handler.
				ExceptionDialog.showExceptionDialog(this, ble);
			}
		}
	}

	/**
	 * Validates the new variable name and value. It should be invoked
	 * whenever the Ok button is selected.
	 *
	 * @param evt The vetoable change event.
	 * @exception PropertyVetoException If the details for the variable name
	 * and variable value are not valid.
	 */
	private void validateVariable(final PropertyChangeEvent evt)
		throws PropertyVetoException {
		String name = variableName.getText();
		String value = variableValue.getText();

		// Both the name and the value must be non-empty. Whitespace alone passes.
		if (name == null || name.length() == 0 || value == null || value.length() == 0) {
			MessageDialog.error(this,
				AntArb.getString(76),
				AntArb.getString(77),
				null);

			// The error dialog has already been shown. The exception only vetoes the close, and
			// its message is not displayed here.
			throw new PropertyVetoException("Name or value not specified", evt);
		}
	}

	/**
	 * The table showing a list of name-value pairs, each defining a variable.
	 */
	private NiceTable table;
	/**
	 * The button for adding a new row to the table.
	 */
	private JButton addButton;
	/**
	 * The button for editing a row in the table.
	 */
	private JButton editButton;
	/**
	 * The button for removing a row from the table.
	 */
	private JButton removeButton;
	/**
	 * Prevents recursive calls through
	 * {@code JTable } and {@code updateButtons()}.
	 */
	private boolean inRemove;

	/**
	 * createVariableDialog creates this on first use. The two text fields stay null until then.
	 */
	private JPanel variablePanel;
	private JTextField variableName;
	private JTextField variableValue;
	/**
	 * These are the help topics for the list dialog and for the add and edit dialogs.
	 */
	private static final String HELP_TOPIC = "f1_ant_edit_environment_dlg_html";
	private static final String ADD_VARIABLE_HELP_TOPIC = "f1_ant_add_environmentvar_dlg_html";
	private static final String EDIT_VARIABLE_HELP_TOPIC = "f1_ant_edit_environmentvar_dlg_html";

	/**
	 * The column for names in the environment variable list table.
	 */
	private static final int INDEX_NAME = 0;
	/**
	 * The column for values in the environment variable list table.
	 */
	private static final int INDEX_VALUE = 1;
}
