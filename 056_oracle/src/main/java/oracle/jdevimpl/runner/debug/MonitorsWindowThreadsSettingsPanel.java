/*
 * Options page for the monitors window's threads settings. It shows only the threads column
 * chooser above a spacer, and loads and saves it through the ThreadsPanelSettings of the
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

public final class MonitorsWindowThreadsSettingsPanel extends DefaultTraversablePanel {
    public MonitorsWindowThreadsSettingsPanel() {
        super();
        initFields();
        HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_monitorwindowthreadsetpanel_html");
        setLayout(new GridBagLayout());
        spacerLabel.setEnabled(false);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the chooser spans the full row.
        GridBagConstraints gc = new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
        add(threadsPanel.makeChooseColumnsPanel(null), gc);
        gc.gridy++;
        // The spacer takes the spare vertical weight, which keeps the chooser at the top.
        gc.weighty = 1.0;
        add(spacerLabel, gc);
    }

    /**
     * Copies the shared threads settings into the chooser.
     */
    public void onEntry(TraversableContext tc) {
        MonitorsWindowSettings settings = (MonitorsWindowSettings)tc.find(MonitorsWindowSettings.KEY_SETTINGS);
        threadsPanel.onEntry(settings.getThreadsPanelSettings());
    }

    /**
     * Stores the chooser's state back into the shared settings when the page is left.
     */
    public void onExit(TraversableContext tc) throws TraversalException {
        MonitorsWindowSettings settings = (MonitorsWindowSettings)tc.find(MonitorsWindowSettings.KEY_SETTINGS);
        threadsPanel.onExit(settings.getThreadsPanelSettings());
    }

    ThreadsPanelSettingsPanel threadsPanel;
    JLabel spacerLabel;

    private void initFields() {
        threadsPanel = new ThreadsPanelSettingsPanel();
        spacerLabel = new JLabel();
    }
}
