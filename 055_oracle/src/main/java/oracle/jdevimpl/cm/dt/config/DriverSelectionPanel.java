/*
 * Offers a combo box of JDBC driver entries read from the driver registry options, plus New and
 * Edit buttons that open DriverEditPanel dialogs to create or change an entry. The outer panel
 * installs a single inner DriverClassSelect as its driver panel, and the inner panel reports each
 * selection change back through the outer updateSelection. Setting a driver by class name reuses
 * the newest matching entry in the combo model or appends a new one, so the model can grow beyond
 * the registry it was loaded from.
 */
package oracle.jdevimpl.cm.dt.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import oracle.ide.Ide;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;

/**
 * Allows user to select a driver.
 */
public class DriverSelectionPanel
  extends BaseDriverPanel {

    /**
     * Both buttons share one ActionListener, so these commands let actionPerformed tell a New
     * click from an Edit click.
     */
    private static final String NEW_CMD = "new";
    private static final String EDIT_CMD = "edit";

    /**
     * Create DriverSelectionPanel.
     */
    public DriverSelectionPanel() {
        // Hands the base panel the combo-box driver chooser built below.
        setDriverPanel(new DriverClassSelect());
    }

    /**
     * Allows user to select driver from comboBox.
     */
    private final class DriverClassSelect
      extends BaseDriverPanel.DriverClassPanel
      implements ActionListener, ItemListener {

        // fields
        private NonNullableComboBoxModel mdlDriver;
        private JComboBox cmbDriver;
        private JButton btnNew;
        private JButton btnEdit;

        /**
         * Initialize fields, prior to working with LayoutManagers and
         * GUI designers.
         */
        private void initFields() {
            mdlDriver = new NonNullableComboBoxModel();
            cmbDriver = new JComboBox();
            btnNew = new JButton();
            btnEdit = new JButton();
        }

        /**
         * Construct a DriverClassSelect panel.
         */
        private DriverClassSelect() {
            initFields();

            // add entries to model
            Ide.getSettings();
            // With no options available the combo starts empty; setSelectedDriver can still append
            // entries later.
            DriverOptions connOpts = DriverOptions.getDriverOptions();
            if (connOpts != null) {
                // Registry order is kept in the model, so later entries sit at higher indexes,
                // which setSelectedDriver relies on when it scans from the end.
                List entries = connOpts.getDriverRegistry();
                // loop through and add entries
                for (Iterator iter = entries.iterator();
                     iter.hasNext();
                    ) {
                    OtherJdbcDriverEntry entry =
                      (OtherJdbcDriverEntry)iter.next();
                    mdlDriver.addElement(entry);
                }
            }

            // LayoutManager
            setLayout(new GridBagLayout());

            // add other widgets
            cmbDriver.setModel(mdlDriver);
            // Item events fire both for user choices and for setSelectedItem calls on the model,
            // so updateSelection also runs when the selection is changed in code.
            cmbDriver.addItemListener(this);
            // setup new button
            ResourceUtils.resButton(btnNew, 
              DriverArb.getString(DriverArb.DRIVER_SELECTION_PANEL_NEW_BUTTON));
            btnNew.addActionListener(this);
            // setup edit button
            ResourceUtils.resButton(btnEdit, 
              DriverArb.getString(DriverArb.DRIVER_SELECTION_PANEL_EDIT_BUTTON));
            btnEdit.addActionListener(this);
            cmbDriver.setModel(mdlDriver);

            // add actionCommands for new/edit buttons
            btnNew.setActionCommand(NEW_CMD);
            // These commands must match NEW_CMD and EDIT_CMD, or actionPerformed ignores the
            // click.
            btnEdit.setActionCommand(EDIT_CMD);

            // add widgets
            add(cmbDriver, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 0, 0, 0), 0, 0));
            add(btnNew, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 12, 0, 0), 0, 0));
            add(btnEdit, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 12, 0, 0), 0, 0));
        }

        /**
         * Set the selected combo box item based on driver String.
         */
        public void setSelectedDriver(
          String driver) {
            // Scan pre-loaded model by walking backwards (newest
            // entry first) for instance matching driver String.
            OtherJdbcDriverEntry entry = null;
            // Scans from the last index down so that the most recently added entry wins when
            // several share a class name; with entries [a.Driver, b.Driver, a.Driver], a request
            // for a.Driver selects index 2.
            for (int i = mdlDriver.getSize() - 1;
                 i >= 0;
                 i--) {
                OtherJdbcDriverEntry possibleEntry =
                  (OtherJdbcDriverEntry)mdlDriver.getElementAt(i);
                if (ModelUtil.areEqual(driver, possibleEntry.getDriverClass())) {
                    entry = possibleEntry;
                    break;
                }
            }
            // If we didn't find one, create one, store it.
            if (entry == null) {
                // An unknown class name becomes a new entry appended to the model, so a second
                // call with the same name finds it and does not add another.
                entry = new OtherJdbcDriverEntry();
                entry.setDriverClass(driver);
                mdlDriver.addElement(entry);
            }
            // Refresh combo box.
            mdlDriver.setSelectedItem(entry);
            // Reports the chosen entry to the outer panel even when it was already the selected
            // item, a case in which no item event fires.
            DriverSelectionPanel.this.updateSelection(entry);
        }

        /**
         * Get selected driver class name.
         */
        public String getSelectedDriver() {
            OtherJdbcDriverEntry entry =
              (OtherJdbcDriverEntry)mdlDriver.getSelectedItem();
            // Answers null when the model has no selected item, for instance an empty registry
            // with no driver set yet.
            return entry != null
                   ? entry.getDriverClass()
                   : null;
        }

        /**
         * Answer the component responsibe for displaying and changing
         * connection driver.
         */
        public Component getDefaultComponent() {
            return cmbDriver;
        }

        /**
         * Listen for new selection.
         */
        public void itemStateChanged(
          ItemEvent e) {
            DriverSelectionPanel.this.
              updateSelection((OtherJdbcDriverEntry)mdlDriver.getSelectedItem());
        }

        /**
         * Handle user action.
         */
        public void actionPerformed(
          ActionEvent e) {
            String cmd = e.getActionCommand();
            if (NEW_CMD.equals(cmd)) {
                OtherJdbcDriverEntry entry =
                  DriverEditPanel.createNewDriverEntry(this);
                // A null result leaves the combo unchanged; otherwise selecting the new entry
                // fires an item event that reports it.
                if (entry != null) {
                    mdlDriver.addElement(entry);
                    mdlDriver.setSelectedItem(entry);
                }
            } else if (EDIT_CMD.equals(cmd)) {
                OtherJdbcDriverEntry entry =
                  (OtherJdbcDriverEntry)mdlDriver.getSelectedItem();
                // The same entry object stays selected after editing, so no item event reports the
                // change; updateSelection is called directly when editDriverEntry answers true.
                if (entry != null &&
                    DriverEditPanel.editDriverEntry(this, entry)) {
                    DriverSelectionPanel.this.updateSelection(entry);
                }
            }
        }

        public void setEnabled(
          boolean enabled) {
            // The combo and both buttons follow the panel's own enabled state, so none of them
            // stays active while the panel is disabled.
            cmbDriver.setEnabled(enabled);
            btnNew.setEnabled(enabled);
            btnEdit.setEnabled(enabled);
            super.setEnabled(enabled);
        }
    }
}
