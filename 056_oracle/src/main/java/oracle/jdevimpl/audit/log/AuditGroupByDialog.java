/*
 * Shows a dialog with one checkbox row per view type of the results model's type filter, lets the
 * user choose which types are shown, and on OK passes only the changed choices to the filter.
 * While the dialog is open, this instance listens both to the type filter, adding a row for any
 * type that appears later, and to each row's checkbox, enabling OK only while some row differs
 * from its initial state. mnemonic gives each row label a distinct keyboard mnemonic where it can
 * and records each one in a shared buffer.
 */
package oracle.jdevimpl.audit.log;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.model.Workspaces;
import oracle.ide.resource.IdeArb;
import oracle.javatools.util.FormatBundle;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.swing.DialogFactory;
import oracle.jdevimpl.audit.util.Strings;

public class AuditGroupByDialog implements ChangeListener {
    private AuditTreeTableModel model;
    private JComponent panel;
    private JButton okButton;

    /** String of mnemonics already used. */
    private StringBuffer mnemonics = 
        new StringBuffer(IdeArb.getMnemonic(415));

    public AuditGroupByDialog(AuditTreeTableModel model) {
        super();
        this.model = model;
    }

    public void show() {
        panel = new JPanel(new GridLayout(0, 1, 0, 0));
        panel.setBorder(BorderFactory.createEtchedBorder());
        // Listening starts before the rows are built and stops once the dialog closes, so rows can
        // be added for types that appear while it is open.
        TypeFilter typeFilter = model.getFilter().getTypeFilter();
        typeFilter.addChangeListener(this);
        Class[] types = model.getFilter().getTypeFilter().getViewTypes();
        for (int i = 0; i < types.length; i++) {
            Class type = types[i];
            // Null entries and the Workspaces type get no row, and stateChanged skips them the
            // same way.
            if (type == null || type.equals(Workspaces.class)) {
                continue;
            }
            TypeCheckBox checkbox = new TypeCheckBox(typeFilter, type);
            panel.add(checkbox);
        }
        DialogFactory dialog = new DialogFactory();
        dialog.setTitle(bundle.get("results.group-by.audit.title"));
        dialog.setContent(panel);
        okButton = dialog.addOkButton(null);
        dialog.setDefaultButton(okButton);
        dialog.addCancelButton(null);
        dialog.setHelpTopic(bundle.get("results.group-by.audit.help"));
        JButton result = dialog.show();
        TypeFilter filter = model.getFilter().getTypeFilter();
        filter.removeChangeListener(this);
        if (result == okButton) {
            List visible = new ArrayList();
            List invisible = new ArrayList();
            Component[] components = panel.getComponents();
            for (int i = 0; i < components.length; i++) {
                // Every panel child is a TypeCheckBox, so this cast holds.
                TypeCheckBox checkbox = (TypeCheckBox)components[i];
                // Only rows changed from their initial state are passed, split into types to show
                // and types to hide; untouched types are not passed at all.
                if (checkbox.isModified()) {
                    (checkbox.isSelected() ? visible : invisible).add(checkbox.getType());
                }
            }
            filter.setVisible(visible, invisible);
        }

    }

    /**
     * Handles two sources: a change from the TypeFilter schedules rows for new types, and any
     * other change, which comes from a row's checkbox, re-checks whether OK should be enabled.
     */
    public void stateChanged(ChangeEvent event) {
        // refresh?
        if (!(event.getSource() instanceof TypeFilter)) {

            // determine if there are any changes
            Component[] checkboxes = panel.getComponents();
            boolean modified = false;
            // The loop stops at the first modified row, so OK is enabled when at least one row
            // differs from its initial state and disabled otherwise.
            for (int i = 0; i < checkboxes.length; i++) {
                TypeCheckBox checkbox = (TypeCheckBox)checkboxes[i];
                modified = checkbox.isModified();
                if (modified) {
                    break;
                }
            }
            okButton.setEnabled(modified);

            // try to add any missing elements
        } else
            SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TypeFilter filter = (TypeFilter)event.getSource();
                Class[] types =
                    model.getFilter().getTypeFilter().getViewTypes();
                // Types that have no row yet are treated as new.
                for (int i = 0; i < types.length;
                     i++) {
                    Class type = types[i];
                    if (type != null && !type.equals(Workspaces.class) &&
                        !hasRow(type)) {
                        TypeCheckBox checkbox =
                            new TypeCheckBox(filter, type);
                        panel.add(checkbox);
                    }
                }
            }
        });
    }

    private boolean hasRow(Class type) {
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (((TypeCheckBox)components[i]).getType().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a mnemonic for the supplied label. Mnemonics are used at most
     * once within a single dialog, where possible.
     *
     * @param label the label text with which to determine the mnemonic
     * @return the mnemonic character
     */
    private char mnemonic(String label) {
        // Letters are compared and stored in upper case.
        label = label.toUpperCase();

        String used = mnemonics.toString();

        // first letter
        char c = label.charAt(0);
        if (used.indexOf(c) < 0) {
            // Appending and then reading at the old length returns c itself while recording it as
            // used.
            return mnemonics.append(c).charAt(used.length());
        }

        // first letter of some word
        List words = Strings.tokens(label, ' ');
        // Starts at the second word because the first word's initial was just tried; for example
        // "JAVA CLASS" with J taken tries C next.
        for (int i = 1; i < words.size(); i++) {
            c = ((String)words.get(i)).charAt(0);
            if (used.indexOf(c) < 0) {
                return mnemonics.append(c).charAt(used.length());
            }
        }

        // any letter
        for (int i = 1; i < label.length(); i++) {
            c = label.charAt(i);
            if (used.indexOf(c) < 0) {
                return mnemonics.append(c).charAt(used.length());
            }
        }

        // fall back to the first letter, even though it is already used
        return label.charAt(0);
    }

    /**
     * Each row has a non-focusable bare checkbox and a labelled checkbox sharing one ButtonModel,
     * so clicking either one toggles both, and the state is read from iconCheckBox.
     */
    private class TypeCheckBox extends JPanel {
        private JCheckBox iconCheckBox;
        private JCheckBox labelCheckBox;
        private Class type;
        /**
         * The visibility when the row was created; isModified compares the current selection
         * against it.
         */
        private boolean initialState;

        public TypeCheckBox(TypeFilter filter, Class type) {
            super(new FlowLayout(FlowLayout.LEFT));
            this.type = type;
            initialState = filter.isVisible(type);
            String label = filter.getLabel(type);
            // mnemonic is called once per row in creation order, so earlier rows get the first
            // pick of letters.
            char mnemonic = mnemonic(label);
            Icon icon = filter.getIcon(type);
            String tip = filter.getSummary(type);

            iconCheckBox = new JCheckBox("", initialState);
            iconCheckBox.setFocusable(false);
            ButtonModel model = iconCheckBox.getModel();
            labelCheckBox = new JCheckBox(label, icon, initialState);
            // Because the model is shared, the change listener on iconCheckBox also fires for
            // clicks and mnemonics on the labelled box.
            labelCheckBox.setModel(model);
            labelCheckBox.setMnemonic(mnemonic);

            iconCheckBox.setToolTipText(tip);
            labelCheckBox.setToolTipText(filter.getSummary(type));

            add(iconCheckBox);
            add(labelCheckBox);

            iconCheckBox.addChangeListener(AuditGroupByDialog.this);
        }

        public Class getType() {
            return type;
        }

        public void setSelected(boolean selected) {
            iconCheckBox.setSelected(selected);
        }

        public boolean isSelected() {
            return iconCheckBox.isSelected();
        }

        public boolean isModified() {
            return initialState != isSelected();
        }

        @Override
        public float getAlignmentX() {
            return LEFT_ALIGNMENT;
        }
    }

    private static final FormatBundle bundle = 
        new FormatBundle(AuditBundle.class);
}
