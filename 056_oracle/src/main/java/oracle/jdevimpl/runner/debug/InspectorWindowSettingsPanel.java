/*
 * Builds the inspector window's options page from the four DataPanelSettingsPanel sections and a
 * bottom spacer, with no controls of its own. onEntry and onExit pass the DataPanelSettings of the
 * InspectorWindowSettings found under KEY_SETTINGS to the data panel to load and save.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public final class InspectorWindowSettingsPanel extends DefaultTraversablePanel {
	private DataPanelSettingsPanel dataPanel;
	private JLabel spacerLabel;

	private void initComponents() {
		dataPanel = new DataPanelSettingsPanel();
		spacerLabel = new JLabel();
	}

	public InspectorWindowSettingsPanel() {
		initComponents();
		HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_inspectorwinsetpanel_html");
		setLayout(new GridBagLayout());

		spacerLabel.setEnabled(false);

		// The constraints object is reused for every row, and GridBagLayout copies it on add. A
		// gridwidth of REMAINDER puts each section on its own full row.
		GridBagConstraints constraints = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5),
				0, 0);

		// Every section gets null where the heap and locals panels pass insets or an extra
		// checkbox.
		add(dataPanel.makeChooseColumnsPanel(null), constraints);
		constraints.gridy += 1;

		// Rows after the first get 8 pixels of space above them.
		constraints.insets.top = 8;

		add(dataPanel.makeSortPanel(null), constraints);
		constraints.gridy += 1;

		add(dataPanel.makeShowPanel(null), constraints);
		constraints.gridy += 1;

		add(dataPanel.makeHidePanel(null), constraints);
		constraints.gridy += 1;

		// Only the spacer row has weighty 1.0, so it absorbs spare height and keeps the sections
		// at the top.
		constraints.weighty = 1.0D;
		add(spacerLabel, constraints);
	}

	public void onEntry(TraversableContext tc) {
		InspectorWindowSettings settings = (InspectorWindowSettings) tc.find(InspectorWindowSettings.KEY_SETTINGS);

		DataPanelSettings dataPanelSettings = settings.getDataPanelSettings();
		dataPanel.onEntry(dataPanelSettings);
	}

	public void onExit(TraversableContext tc) throws TraversalException {
		InspectorWindowSettings settings = (InspectorWindowSettings) tc.find(InspectorWindowSettings.KEY_SETTINGS);

		DataPanelSettings dataPanelSettings = settings.getDataPanelSettings();
		// Writes straight into the settings object held by the context, and nothing else is
		// stored.
		dataPanel.onExit(dataPanelSettings);
	}
}
