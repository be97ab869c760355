/*
 * Options page for the monitors window's data settings. It stacks the column-chooser, sort, show
 * and hide subpanels built by a DataPanelSettingsPanel above a spacer. On entry and exit the page
 * loads and stores those subpanels through the DataPanelSettings held by the
 * MonitorsWindowSettings found in the traversal context under KEY_SETTINGS.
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

public final class MonitorsWindowDataSettingsPanel extends DefaultTraversablePanel {
    public MonitorsWindowDataSettingsPanel() {
        super();
        initFields();
        HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_monitorwindowsettingspanel_html");
        setLayout(new GridBagLayout());
        spacerLabel.setEnabled(false);
        GridBagConstraints gcc;

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each subpanel fills its own full
        // row. The same constraints object is reused, with gridy moved down one row each time.
        gcc =
new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5),
                                                                0, 0);
        add(dataPanel.makeChooseColumnsPanel(null), gcc);
        gcc.gridy++;
        // Every row after the first gets an 8-pixel top gap.
        gcc.insets.top = 8;
        add(dataPanel.makeSortPanel(null), gcc);
        gcc.gridy++;
        add(dataPanel.makeShowPanel(null), gcc);
        gcc.gridy++;
        add(dataPanel.makeHidePanel(null), gcc);
        gcc.gridy++;
        // The spacer takes the remaining vertical weight, which pins the subpanels to the top.
        gcc.weighty = 1.0;
        add(spacerLabel, gcc);
    }

    /**
     * Fills the subpanels from the data panel settings of the shared settings object.
     */
    public void onEntry(TraversableContext tc) {
        MonitorsWindowSettings settings = (MonitorsWindowSettings)tc.find(MonitorsWindowSettings.KEY_SETTINGS);
        dataPanel.onEntry(settings.getDataPanelSettings());
    }

    /**
     * Writes the subpanels' state back into the same settings object when the page is left.
     */
    public void onExit(TraversableContext tc) throws TraversalException {
        MonitorsWindowSettings settings = (MonitorsWindowSettings)tc.find(MonitorsWindowSettings.KEY_SETTINGS);
        dataPanel.onExit(settings.getDataPanelSettings());
    }

    private DataPanelSettingsPanel dataPanel;
    private JLabel spacerLabel;

    private void initFields() {
        dataPanel = new DataPanelSettingsPanel();
        spacerLabel = new JLabel();
    }
}
