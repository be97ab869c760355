/*
 * Builds the options page for the heap window and moves values between its controls and the
 * HeapWindowSettings found in the traversal context under KEY_SETTINGS. onEntry loads the controls
 * from those settings and onExit writes them back. The column, sort, show and hide sections come
 * from a DataPanelSettingsPanel, and the hide-unrelated checkbox is placed in the hide section but
 * stored in DataPanelSettings. The roots-only checkbox and maximum-depth spin box are added,
 * loaded and saved only when Version.DEBUG_BUILD is nonzero.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.ewt.spinBox.SpinBuddy;
import oracle.ide.Version;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public final class HeapWindowSettingsPanel extends DefaultTraversablePanel {
	private DataPanelSettingsPanel dataPanel;
	private JCheckBox hideUnrelatedCheckBox;
	private JCheckBox ignoreSoftWeakCheckBox;
	private JCheckBox rootsOnlyCheckBox;
	private JLabel maximumDepthLabel;
	private NumericSpinBox maximumDepthBox;
	private JLabel spacerLabel;

	private void initComponents() {
		dataPanel = new DataPanelSettingsPanel();
		hideUnrelatedCheckBox = new JCheckBox();
		ignoreSoftWeakCheckBox = new JCheckBox();
		rootsOnlyCheckBox = new JCheckBox();
		maximumDepthLabel = new JLabel();
		// Built from -1 and 1000, and -1 is also the default depth in HeapWindowSettings.
		maximumDepthBox = new NumericSpinBox(-1, 1000);
		spacerLabel = new JLabel();
	}

	public HeapWindowSettingsPanel() {
		initComponents();
		HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_heapwinsetpanel_html");
		setLayout(new GridBagLayout());

		ResourceUtils.resButton(hideUnrelatedCheckBox, DbgArb.getString(DbgArb.HEAP_SETTINGS_HIDE_UNRELATED_CHECKBOX));
		ResourceUtils.resButton(ignoreSoftWeakCheckBox, DbgArb.getString(DbgArb.HEAP_SETTINGS_IGNORE_SOFT_WEAK_CHECKBOX));
		ResourceUtils.resButton(rootsOnlyCheckBox, DbgArb.getString(DbgArb.HEAP_SETTINGS_SHOW_ROOTS_ONLY_CHECKBOX));
		ResourceUtils.resLabel(maximumDepthLabel, maximumDepthBox, DbgArb.getString(DbgArb.HEAP_SETTINGS_MAXIMUM_DEPTH));

		SpinBuddy buddy = maximumDepthBox.getSpinBuddy();
		// Only a text-field buddy can be aligned, so the digits sit at the right.
		if (buddy instanceof JTextField) {
			((JTextField) buddy).setHorizontalAlignment(JTextField.RIGHT);
		}

		spacerLabel.setEnabled(false);

		// One constraints object serves every row. A gridwidth of REMAINDER gives each section
		// a full row, and WEST with HORIZONTAL stretches it across. GridBagLayout keeps
		// its own copy on add, so later edits affect only rows added after them.
		GridBagConstraints constraints = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5),
				0, 0);

		// Zero insets, passed only to the column section and the extra panel, while the other
		// sections get null.
		Insets borderInsets = new Insets(0, 0, 0, 0);

		add(dataPanel.makeChooseColumnsPanel(borderInsets), constraints);
		constraints.gridy += 1;

		// Rows after the first get 8 pixels of space above them.
		constraints.insets.top = 8;

		add(dataPanel.makeSortPanel(null), constraints);
		constraints.gridy += 1;

		add(dataPanel.makeShowPanel(null), constraints);
		constraints.gridy += 1;

		// The hide-unrelated checkbox is handed to the hide section to be shown there.
		add(dataPanel.makeHidePanel(hideUnrelatedCheckBox), constraints);
		constraints.gridy += 1;

		add(makeExtraPanel(borderInsets), constraints);
		constraints.gridy += 1;

		// Only the empty spacer row has weighty 1.0, so it takes any spare height and the sections
		// above keep their natural size at the top.
		constraints.weighty = 1.0D;
		add(spacerLabel, constraints);
	}

	private JPanel makeExtraPanel(Insets borderInsets) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, borderInsets.left, 0, borderInsets.right));

		// y advances only after full-width rows, and the depth label and spin box share one row.
		// In a debug build the rows are 0, 1 and 2, with the label in column 0 and the box in
		// column 1.
		int y = 0;
		panel.add(ignoreSoftWeakCheckBox,
				new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		// Without a debug build, the panel holds only the soft/weak checkbox.
		if (Version.DEBUG_BUILD != 0) {
			panel.add(rootsOnlyCheckBox,
					new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
			panel.add(maximumDepthLabel,
					new GridBagConstraints(0, y, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
			panel.add(maximumDepthBox,
					new GridBagConstraints(1, y, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		}
		return panel;
	}

	public void onEntry(TraversableContext tc) {
		HeapWindowSettings settings = (HeapWindowSettings) tc.find(HeapWindowSettings.KEY_SETTINGS);

		DataPanelSettings dataPanelSettings = settings.getDataPanelSettings();
		dataPanel.onEntry(dataPanelSettings);
		// This flag lives in DataPanelSettings but its checkbox is owned here, so it is loaded
		// separately after dataPanel.onEntry.
		hideUnrelatedCheckBox.setSelected(dataPanelSettings.isHideUnrelated());

		ignoreSoftWeakCheckBox.setSelected(settings.isIgnoreSoftWeak());
		if (Version.DEBUG_BUILD != 0) {
			rootsOnlyCheckBox.setSelected(dataPanelSettings.isShowOnlyRootAncestors());
			maximumDepthBox.setIntValue(settings.getMaximumDepth());
		}
	}

	public void onExit(TraversableContext tc) throws TraversalException {
		HeapWindowSettings settings = (HeapWindowSettings) tc.find(HeapWindowSettings.KEY_SETTINGS);

		DataPanelSettings dataPanelSettings = settings.getDataPanelSettings();
		dataPanel.onExit(dataPanelSettings);
		// Written after dataPanel.onExit, so the checkbox's state is the value this field holds
		// when onExit returns.
		dataPanelSettings.setHideUnrelated(hideUnrelatedCheckBox.isSelected());

		settings.setIgnoreSoftWeak(ignoreSoftWeakCheckBox.isSelected());
		if (Version.DEBUG_BUILD != 0) {
			dataPanelSettings.setShowOnlyRootAncestors(rootsOnlyCheckBox.isSelected());
			settings.setMaximumDepth(maximumDepthBox.getIntValue());
		}
	}
}
