/*
 * Preferences page for the smart data window settings. The constructor stacks rows in one GridBag
 * column: the column chooser, sort, show and hide panels from DataPanelSettingsPanel, then this
 * page's locations and lines spin boxes, then a spacer that takes the leftover height. onEntry
 * copies the SmartWindowSettings found in the TraversableContext into the controls. onExit writes
 * the control values back into that same object. The spin box limits are the same constants that
 * SmartWindowSettings.setNumberOfLocations and setNumberOfLines use.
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
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * This TraversablePanel implementation contains the user preferences for
 * data panel's and smart data panel's display options.
 */
public final class SmartWindowSettingsPanel extends DefaultTraversablePanel {
    private DataPanelSettingsPanel dataPanel;
    private JCheckBox sortExpressionsCheckBox;
    private JLabel locationsLabel;
    private NumericSpinBox locationsBox;
    private JLabel linesLabel;
    private NumericSpinBox linesBox;
    private JLabel spacerLabel;

    /**
     * Must run before anything else in the constructor, because every later step uses these
     * components.
     */
    private void initFields() {
        this.dataPanel               = new DataPanelSettingsPanel();
        this.sortExpressionsCheckBox = new JCheckBox();

        this.locationsLabel          = new JLabel();
        // The bounds come from SmartWindowSettings, so the box offers exactly the values the
        // setter accepts.
        this.locationsBox            = new NumericSpinBox(SmartWindowSettings.MIN_NUMBEROFLOCATIONS,
                                                          SmartWindowSettings.MAX_NUMBEROFLOCATIONS);

        this.linesLabel              = new JLabel();
        this.linesBox                = new NumericSpinBox(SmartWindowSettings.MIN_NUMBEROFLINES,
                                                          SmartWindowSettings.MAX_NUMBEROFLINES);

        this.spacerLabel             = new JLabel();
    }

    public SmartWindowSettingsPanel() {
        this.initFields();

        HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_smartdatawinsetpanel_html");
        this.setLayout(new GridBagLayout());

        ResourceUtils.resButton(sortExpressionsCheckBox,
                                           DbgArb.getString(DbgArb.SMART_SETTINGS_SORT_EXPRESSIONS_CHECKBOX));

        // Ties each label to its spin box, using the label text from the resource bundle.
        ResourceUtils.resLabel(locationsLabel, locationsBox,
                                          DbgArb.getString(DbgArb.SMART_SETTINGS_LOCATIONS));
        ResourceUtils.resLabel(linesLabel, linesBox,
                                          DbgArb.getString(DbgArb.SMART_SETTINGS_LINES));

        // right-align the numbers in the spin box text fields
        SpinBuddy buddy = locationsBox.getSpinBuddy();
        // getSpinBuddy returns the SpinBuddy interface, and only a JTextField buddy can be
        // right-aligned, so other buddy types keep their default alignment.
        if (buddy instanceof JTextField)
            ((JTextField)buddy).setHorizontalAlignment(JTextField.RIGHT);

        buddy = linesBox.getSpinBuddy();
        if (buddy instanceof JTextField)
            ((JTextField)buddy).setHorizontalAlignment(JTextField.RIGHT);

        spacerLabel.setEnabled(false);

        // One constraints object serves every row: gridy goes up per row, weightx 1.0 with
        // HORIZONTAL fill stretches each row, and a columnSpan of 0 (GridBagConstraints.REMAINDER)
        // makes each component end its row.
        GridBagConstraints constraints = new GridBagConstraints
          (0, 0                          // x, y
          ,0, 1                          // columnSpan, rowSpan
          , 1.0                          // weightx
          , 0.0                          // weighty
          , GridBagConstraints.WEST      // anchor
          , GridBagConstraints.HORIZONTAL//    fill
          , new Insets(0, 5, 0, 5)       //    insets
          , 0                            //    ipadx
          , 0);                          //    ipady

        // Zero insets are passed to both the chooser panel and makeSmartPanel, which turns them
        // into a zero-width left and right border so the two panels line up.
        Insets insets = new Insets(0, 0, 0, 0);

        this.add(dataPanel.makeChooseColumnsPanel(insets), constraints);

        // Sort panel
        constraints.gridy++;
        // GridBagLayout clones the constraints when a component is added, so this top inset of 8
        // affects only rows added from here on; the chooser row keeps 0.
        constraints.insets.top = 8;
        this.add(dataPanel.makeSortPanel(sortExpressionsCheckBox), constraints);

        // Show styles panel
        constraints.gridy++;
        this.add(dataPanel.makeShowPanel(null), constraints);

        // Hide styles panel
        constraints.gridy++;
        this.add(dataPanel.makeHidePanel(null), constraints);

        // Smart data window options panel
        constraints.gridy++;

        // adjust left, right insets to match the chooser panel
        this.add(makeSmartPanel(insets), constraints);

        // spacer label takes up the remaining vertical space
        constraints.gridy++;
        // Only the last row gets vertical weight, so extra height goes to the spacer and the rows
        // above stay packed at the top.
        constraints.weighty = 1.0;
        this.add(spacerLabel, constraints);
    }

    /**
     * Lays out a two-by-two grid: labels in column 0 and spin boxes in column 1, with a 5-pixel
     * top gap before the lines row. An empty label in column 2 has weightx 1.0, so it takes the
     * spare width and keeps the boxes against the left side.
     */
    private JPanel makeSmartPanel(Insets insets) {
        JPanel panel = new JPanel(new GridBagLayout());

        panel.setBorder(BorderFactory.createEmptyBorder(0, insets.left, 0, insets.right));

        int y = 0;
        // put locations spin box
        panel.add(locationsLabel,
                  new GridBagConstraints(
                    0, y,                             // x, y
                    1, 1,                             // columnSpan, rowSpan
                    0.0,                              // weightx
                    0.0,                              // weighty
                    GridBagConstraints.WEST,          // anchor
                    GridBagConstraints.NONE,          // fill
                    new Insets(0, 2, 0, 0),           // insets
                    0,                                // ipadx
                    0));                              // ipady

        panel.add(locationsBox,
                  new GridBagConstraints(
                    1, y,                             // x, y
                    1, 1,                             // columnSpan, rowSpan
                    0.0,                              // weightx
                    0.0,                              // weighty
                    GridBagConstraints.WEST,          // anchor
                    GridBagConstraints.NONE,          // fill
                    new Insets(0, 5, 0, 0),           // insets
                    0,                                // ipadx
                    0));                              // ipady

        y++;
        // put lines spin box
        panel.add(linesLabel,
                  new GridBagConstraints(
                    0, y,                             // x, y
                    1, 1,                             // columnSpan, rowSpan
                    0.0,                              // weightx
                    0.0,                              // weighty
                    GridBagConstraints.WEST,          // anchor
                    GridBagConstraints.NONE,          // fill
                    new Insets(5, 2, 0, 0),           // insets
                    0,                                // ipadx
                    0));                              // ipady

        panel.add(linesBox,
                  new GridBagConstraints(
                    1, y,                             // x, y
                    1, 1,                             // columnSpan, rowSpan
                    0.0,                              // weightx
                    0.0,                              // weighty
                    GridBagConstraints.WEST,          // anchor
                    GridBagConstraints.NONE,          // fill
                    new Insets(5, 5, 0, 0),           // insets
                    0,                                // ipadx
                    0));                              // ipady

        // add fill airlock
        panel.add(new JLabel(),
                  new GridBagConstraints(
                    2, y,                             // x, y
                    1, 1,                             // columnSpan, rowSpan
                    1.0,                              // weightx
                    0.0,                              // weighty
                    GridBagConstraints.WEST,          // anchor
                    GridBagConstraints.NONE,          // fill
                    new Insets(0, 0, 0, 0),           // insets
                    0,                                // ipadx
                    0));                              // ipady

        return panel;
    }

    public void onEntry(TraversableContext tc)
    {
        // Reads the working settings object from the traversal context under the same key that
        // SmartWindowSettings.getInstance uses.
        SmartWindowSettings swSettings =
          (SmartWindowSettings)tc.find(SmartWindowSettings.KEY_SETTINGS);

        // populate model -> view
        this.dataPanel.onEntry(swSettings.getDataPanelSettings());

        // Fills the controls from the model; the values saved in onExit come back through here the
        // next time the page is entered.
        this.sortExpressionsCheckBox.setSelected(swSettings.isSortExpressions());
        this.locationsBox.setIntValue(swSettings.getNumberOfLocations());
        this.linesBox.setIntValue(swSettings.getNumberOfLines());
    }

    public void onExit(TraversableContext tc)
               throws TraversalException
    {
        // Writes into the same object that onEntry read, so the page changes that object rather
        // than making a new one.
        SmartWindowSettings swSettings =
          (SmartWindowSettings)tc.find(SmartWindowSettings.KEY_SETTINGS);

        // update view -> model
        this.dataPanel.onExit(swSettings.getDataPanelSettings());

        swSettings.setSortExpressions(this.sortExpressionsCheckBox.isSelected());

        // Each spin box is read in its own try block, so a failed read of the locations value
        // still lets the lines value be saved.
        try
        {
            int numberOfLocations = this.locationsBox.getIntValue();
            // Even when a value is read, the setter drops anything outside 1..10 and keeps the
            // previous count.
            swSettings.setNumberOfLocations(numberOfLocations);
        }
        catch(Exception ex)
        {
            // keep the old value on invalid input
        }

        try
        {
            int numberOfLines = this.linesBox.getIntValue();
            swSettings.setNumberOfLines(numberOfLines);
        }
        catch(Exception ex)
        {
            // keep the old value on invalid input
        }
    }
}
