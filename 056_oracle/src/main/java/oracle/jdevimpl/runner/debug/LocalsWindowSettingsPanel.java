/*
 * Builds the locals window's options page and moves values between its controls and the
 * LocalsWindowSettings found in the traversal context under KEY_SETTINGS. The column, sort, show
 * and hide sections come from a DataPanelSettingsPanel, and each of the last three carries one
 * locals checkbox. The values of those checkboxes are stored on LocalsWindowSettings itself, not
 * in its DataPanelSettings. onEntry loads the controls and onExit writes them back.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public final class LocalsWindowSettingsPanel extends DefaultTraversablePanel {
	private DataPanelSettingsPanel dataPanel;
	private JCheckBox sortVarsByNameCheckBox;
	private JCheckBox showStaticFolderCheckBox;
	private JCheckBox hideOutOfScopeVarsCheckBox;
	private JLabel spacerLabel;

	private void initComponents() {
		dataPanel = new DataPanelSettingsPanel();
		sortVarsByNameCheckBox = new JCheckBox();
		showStaticFolderCheckBox = new JCheckBox();
		hideOutOfScopeVarsCheckBox = new JCheckBox();
		spacerLabel = new JLabel();
	}

	public LocalsWindowSettingsPanel() {
		initComponents();
		HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_datawindowsettingspanel_html");
		setLayout(new GridBagLayout());

		ResourceUtils.resButton(sortVarsByNameCheckBox, DbgArb.getString(DbgArb.LOCALS_SETTINGS_SORT_VARS_BY_NAME_CHECKBOX));
		ResourceUtils.resButton(showStaticFolderCheckBox, DbgArb.getString(DbgArb.LOCALS_SETTINGS_SHOW_STATIC_FOLDER_CHECKBOX));
		ResourceUtils.resButton(hideOutOfScopeVarsCheckBox, DbgArb.getString(DbgArb.LOCALS_SETTINGS_HIDE_OUT_OF_SCOPE_VARS_CHECKBOX));

		spacerLabel.setEnabled(false);

		// One constraints object serves every row. GridBagLayout copies it on add, so bumping
		// gridy afterwards moves only the next row. A gridwidth of REMAINDER makes each
		// section a full row.
		GridBagConstraints constraints = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5),
				0, 0);

		add(dataPanel.makeChooseColumnsPanel(null), constraints);
		constraints.gridy += 1;

		// Rows after the first get 8 pixels of space above them.
		constraints.insets.top = 8;

		// Each checkbox goes into the section it relates to: sort by name with sorting, static
		// folder with showing, and out-of-scope with hiding.
		add(dataPanel.makeSortPanel(sortVarsByNameCheckBox), constraints);
		constraints.gridy += 1;

		add(dataPanel.makeShowPanel(showStaticFolderCheckBox), constraints);
		constraints.gridy += 1;

		add(dataPanel.makeHidePanel(hideOutOfScopeVarsCheckBox), constraints);
		constraints.gridy += 1;

		// Only the spacer row has weighty 1.0, so it takes spare height and keeps the sections at
		// the top.
		constraints.weighty = 1.0D;
		add(spacerLabel, constraints);
	}

	public void onEntry(TraversableContext tc) {
		LocalsWindowSettings settings = (LocalsWindowSettings) tc.find(LocalsWindowSettings.KEY_SETTINGS);

		dataPanel.onEntry(settings.getDataPanelSettings());
		// The three checkboxes are loaded after the data panel, straight from the
		// LocalsWindowSettings flags.
		sortVarsByNameCheckBox.setSelected(settings.isSortVarsByName());
		showStaticFolderCheckBox.setSelected(settings.isShowStaticFolder());
		hideOutOfScopeVarsCheckBox.setSelected(settings.isHideOutOfScopeVars());
	}

	public void onExit(TraversableContext tc) throws TraversalException {
		LocalsWindowSettings settings = (LocalsWindowSettings) tc.find(LocalsWindowSettings.KEY_SETTINGS);

		dataPanel.onExit(settings.getDataPanelSettings());
		// Written after dataPanel.onExit, on the same settings object the context holds.
		settings.setSortVarsByName(sortVarsByNameCheckBox.isSelected());
		settings.setShowStaticFolder(showStaticFolderCheckBox.isSelected());
		settings.setHideOutOfScopeVars(hideOutOfScopeVarsCheckBox.isSelected());
	}
}
