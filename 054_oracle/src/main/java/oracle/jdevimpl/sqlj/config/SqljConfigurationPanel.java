package oracle.jdevimpl.sqlj.config;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.util.WindowUtils;
import oracle.ide.controls.VerticalFlowLayout;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.ConnectionEditor;
import oracle.jdevimpl.sqlj.compiler.Sqlj;

/**
 * A traversable panel for configuring what options will be passed on
 * to the SQLJ compiler during compilation of modified SQLJ source files.
 */


public final class SqljConfigurationPanel extends
		ProjectSettingsTraversablePanel implements ItemListener {
	VerticalFlowLayout verticalFlowLayout;
	Border warnBorder;
	Border onBorder;
	JPanel pnlWarn;
	JCheckBox cbCheckSql;
	JPanel pnlOnline;
	JCheckBox cbPortable;
	JCheckBox cbNull;
	JCheckBox cbPrecision;
	JCheckBox cbStrict;
	JLabel lblCodegen;
	JComboBox cbCodegen;
	JLabel lblAdditional;
	JTextField tfAdditional;
	JButton btnNewConn;
	JButton btnEditConn;
	JLabel lblCtxName;
	JLabel lblConnName;
	JComboBox cmbCtxName;
	JComboBox cmbConnName;
	JButton btnRmCtx;
	JButton btnAddCtx;
	GridBagLayout gridBagLayout;
	GridLayout warnLayout;
	GridLayout gridLayout;

	// Creates the panel's components and layouts.
	private void initFields() {
		verticalFlowLayout = new VerticalFlowLayout();
		pnlWarn = new JPanel();
		cbCheckSql = new JCheckBox();
		pnlOnline = new JPanel();
		cbPortable = new JCheckBox();
		cbNull = new JCheckBox();
		cbPrecision = new JCheckBox();
		cbStrict = new JCheckBox();
		lblCodegen = new JLabel();
		cbCodegen = new JComboBox();
		lblAdditional = new JLabel();
		tfAdditional = new JTextField();
		btnNewConn = new JButton();
		btnEditConn = new JButton();
		lblCtxName = new JLabel();
		lblConnName = new JLabel();
		cmbCtxName = new JComboBox();
		cmbConnName = new JComboBox();
		btnRmCtx = new JButton();
		btnAddCtx = new JButton();
		gridBagLayout = new GridBagLayout();
		warnLayout = new GridLayout();
		gridLayout = new GridLayout();
	}

	/**
	 * Exceptions from setup are only printed, so the panel is still built, possibly only partly
	 * laid out.
	 */
	public SqljConfigurationPanel() {
		initFields();
		try {
			preInit();
			jbInit();
			postInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//
	// propertyset storage key names (these match the last part of the
	// name of the setter/getter accessor methods in the SqljConfiguration
	// class).
	//
	private static final String PROPERTY_KEYS[] = { "warnStrict", "warnNull",
			"warnPrecision", "warnPortable", "warnAll", "codegen",
			"checkSemantics",
			"contextConnectionMap", "contextName", "additionalParameters", };

	/**
	 * Returns the key used by the superclass to look up the propertyset in
	 * which this panel (panel extension) stores its data.
	 * 
	 * @see oracle.jdevimpl.sqlj.compiler.Sqlj#SQLJ_CONFIG_DATA_KEY
	 */
	@Override
	public String getDataKey() {
		return Sqlj.SQLJ_CONFIG_DATA_KEY;
	}

	/**
	 * Returns the property (member) names utilized on this panel.
	 */
	@Override
	public String[] getPropertyKeys() {
		return PROPERTY_KEYS;
	}

	@Override
	public void onProjectPanelEntry(TraversableContext tc) {
		// The default project has its own help topic; a null context gets the regular one.
		if (tc != null && isDefaultProject(tc)) {
			setHelpID("f1_sqljprojproppdpp_html");
		} else {
			setHelpID("f1_sqljprojpropp_html");
		}

		// Load data on to panel
		SqljConfiguration sqljConfiguration = getSqljConfiguration(tc);
		loadFrom(sqljConfiguration);
	}

	/**
	 * @throws TraversalException
	 */
	@Override
	public void onExit(TraversableContext tc) throws TraversalException {
		// Validation runs before commitTo, so a rejected setting throws, keeps the user on the
		// panel and leaves the stored configuration unchanged.
		if (_isSemanticSettingBad()) {
			throw new TraversalException(Res.getString(23));
		}
		// Save data to SqljConfiguration
		commitTo(getSqljConfiguration(tc));
	}

	private static SqljConfiguration getSqljConfiguration(TraversableContext tc) {
		PropertyStorage propertyData = getPropertyData(tc);
		return SqljConfiguration.getInstance(propertyData);
	}

	private void populateCodegens(SqljConfiguration sc) {
		// Clearing first keeps repeated panel entries from duplicating codegen entries; a stored
		// codegen not in the list leaves the selection unchanged.
		cbCodegen.removeAllItems();
		String[] strings = sc.getCodegens();
		for (int i = 0; i < strings.length; i++) {
			cbCodegen.addItem(strings[i]);
		}
		cbCodegen.setSelectedItem(sc.getCodegen());
	}

	private void loadFrom(SqljConfiguration sc) {
		populateCodegens(sc);
		tfAdditional.setText(sc.getAdditionalParameters());
		cbStrict.setSelected(sc.isWarnStrict());
		cbNull.setSelected(sc.isWarnNull());
		cbPrecision.setSelected(sc.isWarnPrecision());
		cbPortable.setSelected(sc.isWarnPortable());
		cbCheckSql.setSelected(sc.isCheckSemantics());
		// Called explicitly because setSelected fires no item event when the state is unchanged,
		// which would leave the dependent controls in their old enabled state.
		_setCheckSqlStates();

		/*
		 * -all is a shortcut for strict/null/precision/portable, so when it
		 * is on all the individual checkboxes are shown as selected.
		 */
		if (sc.isWarnAll()) {
			cbStrict.setSelected(true);
			cbNull.setSelected(true);
			cbPrecision.setSelected(true);
			cbPortable.setSelected(true);
		}

		// Show the saved context names.
		// Context names are the keys of the map, connection names its values.

		ctxConnMap = sc.getContextConnectionMap();
		_updateCtxNames(sc.getContextName());
	}

	private void commitTo(SqljConfiguration sqljConfiguration) {
		String codeGen = (String) cbCodegen.getSelectedItem();
		sqljConfiguration.setCodegen(codeGen);
		sqljConfiguration.setAdditionalParameters(tfAdditional.getText());

		// -all is cleared; the individual warn* properties are taken
		// from the checkboxes on the panel.
		sqljConfiguration.setWarnAll(false);

		sqljConfiguration.setWarnStrict(cbStrict.isSelected());
		sqljConfiguration.setWarnNull(cbNull.isSelected());
		sqljConfiguration.setWarnPrecision(cbPrecision.isSelected());
		sqljConfiguration
				.setWarnPortable(cbPortable.isSelected());
		sqljConfiguration.setCheckSemantics(cbCheckSql.isSelected());

	
		sqljConfiguration.getContextName();
		// an unset context name stays unset when no context is chosen
		String newContextName = (String) cmbCtxName.getSelectedItem();
		if (sqljConfiguration.getContextName() == null) {

			if (!SqljConfiguration.NO_CONTEXT.equals(newContextName)) {
				sqljConfiguration.setContextName(newContextName);
			}
		} else {
			sqljConfiguration.setContextName(newContextName);
		}
	}

	/**
	 * Builds the borders that jbInit applies, so it must run first.
	 */
	private void preInit() throws Exception {
		warnBorder = BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(Res.getString(15)), BorderFactory
				.createEmptyBorder(0, 8, 8, 8));
		onBorder = BorderFactory.createEmptyBorder(5, 8, 0, 8);
	}

	private void jbInit() throws Exception {
		// Set Resources Bindings for Labels
		ResourceUtils.resButton(cbCheckSql, Res.getString(2));

		// Set Resources Bindings for warning checkboxes
		ResourceUtils.resButton(cbPortable, Res.getString(3));
		ResourceUtils.resButton(cbNull, Res.getString(4));
		ResourceUtils.resButton(cbPrecision, Res.getString(5));
		ResourceUtils.resButton(cbStrict, Res.getString(6));

		// Set Resources Bindings for Connections Label Buttons
		ResourceUtils.resButton(btnNewConn, Res.getString(9));
		ResourceUtils.resButton(btnEditConn, Res.getString(10));

		// Set Resources Bindings for context and connection combobox labels
		ResourceUtils.resLabel(lblCtxName, cmbCtxName, Res.getString(13));
		ResourceUtils.resLabel(lblConnName, cmbConnName, Res.getString(14));

		// The AddCtxName button opens a JEWTDialog to
		// allow the user to get the entered context name
		ResourceUtils.resButton(btnRmCtx, Res.getString(12));
		ResourceUtils.resButton(btnAddCtx, Res.getString(11));

		// Set Resources Bindings for Codegen Combobox
		ResourceUtils.resLabel(lblCodegen, cbCodegen, Res.getString(7));

		// Set Resources Bindings for Additional Text field
		ResourceUtils.resLabel(lblAdditional, tfAdditional, Res.getString(8));

		// warnings panel
		pnlWarn.setBorder(warnBorder);
		pnlWarn.setLayout(warnLayout);
		pnlWarn.add(cbStrict, null);
		pnlWarn.add(cbNull, null);
		pnlWarn.add(cbPrecision, null);
		pnlWarn.add(cbPortable, null);
		// connection name panel
		pnlOnline.setBorder(onBorder);
		pnlOnline.setLayout(gridBagLayout);

		// label cell
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		pnlOnline.add(lblCtxName, gbc);
		gbc.insets = new Insets(0, 8, 0, 0);
		gbc.gridx = 2;
		// The combo boxes take all extra width; the buttons keep their preferred size.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlOnline.add(cmbCtxName, gbc);

		// add cell
		gbc.gridx = 3;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		pnlOnline.add(btnAddCtx, gbc);
		gbc.gridx = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlOnline.add(btnRmCtx, gbc);

		// first cell
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		pnlOnline.add(lblConnName, gbc);

		// second cell

		gbc.insets = new Insets(5, 8, 0, 0);
		gbc.gridx = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlOnline.add(cmbConnName, gbc);
		// third cell
		gbc.gridx = 3;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		pnlOnline.add(btnNewConn, gbc);
		// fourth cell
		gbc.gridx = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pnlOnline.add(btnEditConn, gbc);

		// grand panel and layout

		this.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0);

		this.add(pnlWarn, gbc);

		// row 1
		gbc.gridy++;
		// gbc is reused from here on, so values set for one row (weightx 1.0, anchor, gridx) carry
		// into later rows unless reset.
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 2, 0);
		add(lblCodegen, gbc);

		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 8, 0, 0);
		gbc.ipadx = 10;
		add(cbCodegen, gbc);

		// row 2
		gbc.gridy++;
		gbc.gridx--;
		gbc.gridwidth = 2;
		gbc.ipadx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 0, 2, 0);
		add(cbCheckSql, gbc);

		// row 3
		gbc.gridy++;
		gbc.insets = new Insets(0, 10, 0, 0);
		add(pnlOnline, gbc);

		// row 4
		gbc.gridy++;
		gbc.insets = new Insets(10, 0, 2, 0);
		add(lblAdditional, gbc);

		// row 5
		gbc.gridy++;
		// The last row takes all spare height and is anchored NORTHWEST, keeping the rows above at
		// the top.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		add(tfAdditional, gbc);
		// Add Listeners
		cbCheckSql.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				_cbCheckSql_itemStateChanged(e);
			}
		});

		btnAddCtx.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_btnAddCtx_actionPerformed(e);
			}
		});
		btnEditConn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_btnEditConn_actionPerformed(e);
			}
		});
		btnNewConn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_btnNewConn_actionPerformed(e);
			}

		});
		btnRmCtx.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_btnRmCtx_actionPerformed(e);
			}
		});

		// Both combos report to this panel's itemStateChanged, which tells them apart by source.
		cmbConnName.addItemListener(this);
		cmbCtxName.addItemListener(this);
	}

	private void postInit() throws Exception {

		// Do the initial config of combo box and set active connection
		_updateConnNames();
		_setCheckSqlStates();

	}

	// Maps context names to connection names
	HashStructure ctxConnMap;
	String activeConnection;

	private void _updateCtxNames(String contextName) {
		DefaultComboBoxModel ctxModel = new DefaultComboBoxModel();
		// Index 0 is always the NO_CONTEXT entry, which is why the remove and validity checks test
		// for an index above 0. Adding the first element also selects it, so NO_CONTEXT is
		// selected unless a mapped name replaces it.
		ctxModel.addElement(SqljConfiguration.NO_CONTEXT);

		// Push into model the current context names
		Iterator iter = ctxConnMap.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			// Don't add names that are null or the no-context sentinel
			if (name == null || name.equals(SqljConfiguration.NO_CONTEXT)) {
				continue;
			}
			ctxModel.addElement(name);
		}
		// Set the new model on the context combo box
		cmbCtxName.setModel(ctxModel);

		if (contextName != null && ctxConnMap.getString(contextName) != null) {
			// Set selected context name and connect

			cmbCtxName.setSelectedItem(contextName);
		}

		// Called directly because setModel fires no item event, and setSelectedItem fires none
		// when the selection is unchanged.
		_ctxNameChanged();
		_updateRmCtxBtn();

	}

	private void _updateConnNames() {
		// Populate ComboBox for Connections
		DefaultComboBoxModel connModel = new DefaultComboBoxModel();
		// Index 0 is always NO_CONNECTION, so the edit button and the semantic check treat index 0
		// as "no connection".
		connModel.addElement(SqljConfiguration.NO_CONNECTION);

		try {
			// Populate cmbConnName with database connection, using CM.
			ConnectionManager cm = ConnectionManager.getInstance();
			String names[] = cm.getConnectionNamesForClass("CLASS_DATABASE");
			// Dump into Combo Box

			for (int i = 0; i < names.length; i++) {
				connModel.addElement(names[i]);
			}
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} finally {
			// Set the model in Combo Box
			cmbConnName.setModel(connModel);
			_updateActiveConnName();
		}
	}

	private void _setCheckSqlStates() {
		boolean enable = cbCheckSql.isSelected();
		lblCtxName.setEnabled(enable);
		cmbCtxName.setEnabled(enable);
		btnAddCtx.setEnabled(enable);
		lblConnName.setEnabled(enable);
		cmbConnName.setEnabled(enable);
		btnNewConn.setEnabled(enable);
		_updateEditConnBtn();
		_updateRmCtxBtn();
	}

	private void _cbCheckSql_itemStateChanged(ItemEvent e) {
		_setCheckSqlStates();
	}

	private void _btnAddCtx_actionPerformed(ActionEvent e) {

		// Ask the user for the name of the new context;
		// the context is mapped to the active connection

		String cName = getNewCtxName();

		String errorMessage = Res.getString(19);
		// A null name means the dialog was cancelled; an empty name is ignored with no message.
		if (cName != null && cName.length() > 0) {
			// The name must be a Java identifier. Example: "ctx_1" is accepted, "1ctx" and
			// "my-ctx" show message 19.
			boolean ok = Character.isJavaIdentifierStart(cName.charAt(0));
			if (ok) {
				char[] chars = cName.toCharArray();
				int len = cName.length();
				for (int i = 1; i < len && ok; i++) {
					if (!Character.isJavaIdentifierPart(chars[i])) {
						ok = false;
					}
				}
			}

			// Names already in the map get their own message, 24.
			if (ok && ctxConnMap.containsKey(cName)) {
				ok = false;
				errorMessage = Res.getString(24);
			}

			if (ok) {
				if (cName != null && cName.length() > 0) {
					cmbCtxName.addItem(cName);
					cmbCtxName.setSelectedItem(cName);
				}
				// Map the new context name to the active connection
				putConnName(cName, activeConnection);
			} else {
				int messageType = JOptionPane.ERROR_MESSAGE;
				String title = Res.getString(18);
				JOptionPane.showMessageDialog(this, errorMessage, title,
						messageType);
			}
			_updateRmCtxBtn();
		}

	}

	/**
	 * A null context is ignored; a null connection deletes the mapping instead of storing it.
	 */
	private void putConnName(Object cName, Object connName) {
		if (cName != null) {
			String name = cName.toString();
			if (connName == null) {
				ctxConnMap.remove(name);
			} else {
				ctxConnMap.putString(name, connName.toString());
			}
		}
	}

	private void _btnEditConn_actionPerformed(ActionEvent e) {
		// Launch Connection Manager with current connection name;
		//

		int selIdx = cmbConnName.getSelectedIndex();
		// Index 0 (NO_CONNECTION) and -1 (nothing selected) have no connection to edit.
		if (selIdx > 0) {
			activeConnection = (String) cmbConnName.getSelectedItem();
			ConnectionEditor editor = new ConnectionEditor();
			editor.runConnectionEditor(activeConnection,
					2,
					_getConnectionTypes());

			// The connection list is rebuilt after the editor closes, so the edited name is
			// selected again afterwards.
			_updateConnNames();
			// set the current name back
			cmbConnName.setSelectedItem(activeConnection);
		} else {
			String msg = Res.getString(20);
			JOptionPane.showMessageDialog(this, msg);
		}
	}

	private void _btnNewConn_actionPerformed(ActionEvent e) {
		ConnectionEditor editor = new ConnectionEditor();
		editor.runConnectionEditor("",
				1,
				_getConnectionTypes());

		// The _updateConnNames() method reselects the active connection
		_updateConnNames();
	}

	private void _btnRmCtx_actionPerformed(ActionEvent e) {
		int selIdx = cmbCtxName.getSelectedIndex();
		Object ctxName = cmbCtxName.getSelectedItem();
		// The NO_CONTEXT entry at index 0 is never removed from the combo, but the map entry for
		// the selected name is still removed.
		if (selIdx > 0) {
			cmbCtxName.removeItemAt(selIdx);
		}
		ctxConnMap.remove(ctxName != null ? ctxName.toString() : null);
		_updateRmCtxBtn();
		// Update combo box connection name
		_updateActiveConnName();
	}

	private void _updateActiveConnName() {
		int index = ((DefaultComboBoxModel) cmbConnName.getModel())
				.getIndexOf(activeConnection);
		if (index > -1) {
			cmbConnName.setSelectedIndex(index);
		}
	}

	private void _updateRmCtxBtn() {
		int selIdx = cmbCtxName.getSelectedIndex();
		boolean enable = cbCheckSql.isSelected() && selIdx > 0;
		btnRmCtx.setEnabled(enable);
	}

	
	private void _updateEditConnBtn() {
		int selIdx = cmbConnName.getSelectedIndex();
		boolean enable = cbCheckSql.isSelected() && selIdx > 0;
		btnEditConn.setEnabled(enable);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// JComboBox fires DESELECTED for the old item as well; reacting only to SELECTED handles
		// each change once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == cmbConnName) {
				_connNameChanged();
			} else if (e.getSource() == cmbCtxName) {
				_ctxNameChanged();
			}
		}
	}

	private void _ctxNameChanged() {
		Object ctxName = cmbCtxName.getSelectedItem();
		if (ctxName != null) {
			// Update combo box connection name
			String newConnName = ctxConnMap.getString(ctxName.toString());
			// A context with no mapping leaves the connection selection and activeConnection as
			// they were.
			if (newConnName != null) {
				cmbConnName.setSelectedItem(newConnName);
				activeConnection = newConnName;
			}
			_updateRmCtxBtn();
			_updateEditConnBtn();
		}
	}

	private void _connNameChanged() {
		Object ctxName = cmbCtxName.getSelectedItem();
		activeConnection = (String) cmbConnName.getSelectedItem();
		// Choosing a connection rebinds the selected context, NO_CONTEXT included, and stores the
		// NO_CONNECTION string rather than removing the entry. The NO_CONTEXT key is why
		// _updateCtxNames skips that name.
		putConnName(ctxName, activeConnection);
		_updateEditConnBtn();
	}

	private String getNewCtxName() {
		String result = null;
		JPanel panel = new JPanel();
		JLabel lbl = new JLabel();
		JTextField tf = new JTextField();
		String title = Res.getString(21);
		ResourceUtils.resLabel(lbl, tf, Res.getString(22) + "  ");
		tf.setText("");

		panel.setLayout(new BorderLayout());
		panel.add(lbl, BorderLayout.WEST);
		panel.add(tf, BorderLayout.CENTER);

		JEWTDialog dlg = new JEWTDialog(WindowUtils.parentFrame(this), title,
				7);
		String helpTopicID = "f1_sqljnewcontext_html";
		HelpSystem.getHelpSystem().registerTopic(panel, helpTopicID);
		dlg.setContent(panel);
		dlg.setInitialFocus(tf);

		// Returns null when the dialog is cancelled, else the typed text, possibly empty.
		if (dlg.runDialog()) {
			result = tf.getText();
		}
		return result;
	}

	/**
	 * Checking SQL needs a real connection (index 0 is SqljConfiguration.NO_CONNECTION) or at
	 * least one context besides NO_CONTEXT. Example: box checked, connection index 0 and a context
	 * model of size 1 returns true.
	 */
	private boolean _isSemanticSettingBad() {
		// checking SQL needs a selected connection or at least one
		// context besides SqljConfiguration.NO_CONTEXT
		return cbCheckSql.isSelected() && cmbConnName.getSelectedIndex() <= 0
				&& cmbCtxName.getModel().getSize() <= 1;
	}

	/**
	 * Any failure yields null, which is passed on to the connection editor as is.
	 */
	private String[] _getConnectionTypes() {
		try {
			return ConnectionManager.getInstance()
			.getConnectionTypeNamesForClass(
					"CLASS_DATABASE");
		} catch (final Exception ex) {
			return null;
		}
	}
}
