/*
 * A Swing panel that lets the user pick one macro from a registry, narrow the list by typed text,
 * read the macro's description and sample expansion, and fill in values for a parameterized macro.
 * populate builds the full sorted list, and filterList swaps in filtered copies of it. A selection
 * change rebuilds the detail areas and one input panel per parameter. Every change re-announces
 * the "complete" property, and runDialog uses it to enable the OK button. On OK, runDialog returns
 * the selected macro with the typed parameter values written into it.
 */
package oracle.ideimpl.externaltools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Ide;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.externaltools.macro.Parameter;
import oracle.ide.externaltools.macro.ParameterizedMacro;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Displayable;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;
import oracle.javatools.controls.SimpleListModel;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

public final class MacroPickerImpl extends JPanel implements MacroPicker {
    /**
     * Property name fired by fireCompleteChanged; the listener in runDialog matches on it to
     * enable or disable the OK button.
     */
    private static final String COMPLETE = "complete";

    private GridBagLayout layout;
    private JLabel lblHint;
    private JLabel lblMacro;
    private JScrollPane spMacro;
    private JLabel lblDescription;
    private JScrollPane spDescription;
    private JLabel lblSample;
    private JScrollPane spSample;
    private JList lstMacro;
    private JTextArea taDescription;
    private JTextArea taSample;
    /**
     * Holds only ParameterPanel children, and several methods cast each child, so any other
     * component added here would cause a ClassCastException. Its visibility also marks whether the
     * selected macro takes parameters.
     */
    private JPanel panParameters;

    private SearchField searchField;
    /**
     * The full sorted list from the last populate call, null before that; filterList builds its
     * filtered models from it and restores it when the search text is empty.
     */
    private SimpleListModel<MacroExpander> _allModel;

    // Creates the components and the parameter document listener.
    private void initFields() {
        layout = new GridBagLayout();
        lblHint = new JLabel();
        lblMacro = new JLabel();
        spMacro = new JScrollPane();
        lblDescription = new JLabel();
        spDescription = new JScrollPane();
        lblSample = new JLabel();
        spSample = new JScrollPane();
        lstMacro = new JList();
        taDescription = new JTextArea();
        taSample = new JTextArea();
        panParameters = new JPanel();
        searchField = new SearchField();
        // One listener is shared by every parameter field. An edit re-checks completeness and
        // refreshes the sample, since the sample depends on the parameter values pushed into the
        // macro.
        paramDocListener = new DocumentListener() {
            private void update() {
                fireCompleteChanged();
                updateSample();
            }

            public void insertUpdate(DocumentEvent event) {
                update();
            }

            public void changedUpdate(DocumentEvent event) {
                update();
            }

            public void removeUpdate(DocumentEvent event) {
                update();
            }
        };
    }

    /**
     * initFields must run before jbInit, because jbInit configures the components it creates; the
     * selection listener is attached only after the layout is built.
     */
    public MacroPickerImpl() {
        super();

        initFields();
        jbInit();
        addListSelectionListener(new DetailUpdateListener());
    }

    /**
     * Uses getSelectedMacro rather than the raw selection so the current field values are written
     * into a parameterized macro before its sample is computed against the last active view's
     * context. With no selection the area is emptied; the caret is reset so the text shows from
     * its start.
     */
    private void updateSample() {
        MacroExpander me = getSelectedMacro();
        String sample =
            me == null ? "" : me.getSampleExpansion(Ide.getMainWindow().getLastActiveView().getContext());
        taSample.setText(sample);
        taSample.setCaretPosition(0);
    }

    /**
     * Runs on each selection change: shows the long label, rebuilds or hides the parameter inputs,
     * then refreshes the sample and completeness.
     */
    private void updateDetails() {
        MacroExpander me = getSelectedMacroImpl();
        String description = me == null ? "" : me.getLongLabel();
        taDescription.setText(description);
        taDescription.setCaretPosition(0);
        lstMacro.requestFocus();

        // A parameterized macro gets fresh panels, one per supported parameter, after the old ones
        // are detached. Otherwise the panel is hidden, which areAllParametersSet treats as no
        // parameters required. Either way the dialog is re-packed so its size fits the change.
        if (me instanceof ParameterizedMacro) {
            disposeParameterPanel();
            ParameterizedMacro paramMacro = (ParameterizedMacro) me;
            Iterator i = paramMacro.getSupportedParameters().iterator();

            while (i.hasNext()) {
                Parameter parameter = (Parameter) i.next();
                ParameterPanel panel = new ParameterPanel(paramMacro, parameter);

                panParameters.add(panel);
            }

            panParameters.setVisible(true);
            packParentDialog();
        } else if (panParameters.isVisible()) {
            panParameters.setVisible(false);
            packParentDialog();
        }

        // Done after the parameter panels are rebuilt, because both the sample and the
        // completeness check read those panels.
        updateSample();
        fireCompleteChanged();
    }

    /**
     * Each child's document listener is detached before the children are removed, so discarded
     * fields no longer trigger updates.
     */
    private void disposeParameterPanel() {
        for (int i = 0; i < panParameters.getComponentCount(); ++i) {
            ParameterPanel parameterPanel =
                (ParameterPanel) panParameters.getComponent(i);

            parameterPanel.dispose();
        }

        panParameters.removeAll();
    }

    /**
     * Passing the negated value as the old value makes old and new always differ, so listeners are
     * notified on every call, even when completeness did not actually change.
     */
    private void fireCompleteChanged() {
        boolean complete = isComplete();
        firePropertyChange(COMPLETE, !complete, complete);
    }

    /**
     * validate lays out the added or removed parameter panels first, so pack sizes the dialog to
     * the new content; outside a Dialog nothing is packed.
     */
    private void packParentDialog() {
        validate();

        Dialog parent = getDialogParent(this);

        if (parent != null) {
            parent.pack();
        }
    }

    /**
     * True only when a macro is selected and every visible parameter field holds non-blank text; a
     * field containing "  " trims to empty and makes this false.
     */
    public boolean isComplete() {
        return getSelectedMacroImpl() != null && areAllParametersSet();
    }

    private boolean areAllParametersSet() {
        if (!panParameters.isVisible()) {
            return true;
        }

        for (int i = 0; i < panParameters.getComponentCount(); ++i) {
            ParameterPanel p = (ParameterPanel) panParameters.getComponent(i);
            if (!p.hasValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks up the parent chain and returns the first Dialog, which may be c itself, or null once
     * the chain runs out.
     */
    private Dialog getDialogParent(Component c) {
        if (c == null || c instanceof Dialog) {
            return (Dialog) c;
        }

        return getDialogParent(c.getParent());
    }

    private SimpleListModel getListModel() {
        return (SimpleListModel) lstMacro.getModel();
    }

    public void addListSelectionListener(ListSelectionListener lsl) {
        lstMacro.addListSelectionListener(lsl);
    }

    public void removeListSelectionListener(ListSelectionListener lsl) {
        lstMacro.removeListSelectionListener(lsl);
    }

    /**
     * Wraps this panel in a resizable dialog, sets the OK button to the current completeness and
     * keeps it in step through the COMPLETE property. Returns the selected macro with its
     * parameter values on OK, and null otherwise.
     */
    public MacroExpander runDialog(Component parent) {
        JEWTDialog jd =
            JEWTDialog.createDialog(parent, ExternalToolsArb.getString(ExternalToolsArb.MP_DIALOG_TITLE), 7);
        jd.setResizable(true);
        jd.setContent(this);
        jd.setOKButtonEnabled(isComplete());
        jd.setInitialFocus(lstMacro);

        PropertyChangeListener pcl =
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce) {
                    if (COMPLETE.equals(pce.getPropertyName())) {
                        jd.setOKButtonEnabled((Boolean) pce.getNewValue());
                    }
                }
            };

        addPropertyChangeListener(pcl);

        // The help topic is registered only when a help system exists.
        if (HelpSystem.getHelpSystem()!=null)
            HelpSystem.getHelpSystem().registerTopic(this, "f1_idedexternaltoolsmacros_html");

        // The finally block removes the listener, disposes the dialog and detaches the parameter
        // fields even if the dialog throws. It also runs after the return value has been computed.
        try {
            if (jd.runDialog()) {
                return getSelectedMacro();
            }
        } finally {
            removePropertyChangeListener(pcl);
            jd.dispose();
            disposeParameterPanel();
        }

        return null;
    }

    /**
     * A null type accepts macros for every tool type. With onlyDirectories set, only directory
     * macros are kept; otherwise every macro that passes the type check is kept. The result
     * replaces both _allModel and the list's model, and any text already in the search field is
     * not reapplied.
     */
    public void populate(MacroRegistry registry, ExternalToolType type,
                         boolean onlyDirectories) {


        List<MacroExpander> alMacros = new ArrayList<MacroExpander>();

        for (MacroExpander expander : registry.getMacros()) {
            if (type == null || expander.isAvailableForType(type)) {
                if (onlyDirectories && expander.isDirectoryMacro()) {
                    alMacros.add(expander);
                } else if (!onlyDirectories) {
                    alMacros.add(expander);
                }
            }
        }

        Comparator c =
            new Comparator() {
                Collator _collator;

                {
                    initFields();
                }

                private void initFields() {
                    _collator = Collator.getInstance();
                }

                public int compare(Object thisObject, Object thatObject) {
                    if (thisObject instanceof MacroExpander &&
                        thatObject instanceof MacroExpander) {
                        String thisString =
                            ((MacroExpander) thisObject).getShortLabel();
                        String thatString =
                            ((MacroExpander) thatObject).getShortLabel();

                        // Collator gives a locale-sensitive order rather than code-point order;
                        // for example "apple" sorts before "Banana", although 'B' has a lower code
                        // point than 'a'. Pairs that are not both MacroExpanders compare equal.
                        return _collator.compare(thisString, thatString);
                    }

                    return 0;
                }
            };

        Collections.sort(alMacros, c);
        _allModel = new SimpleListModel(alMacros);
        lstMacro.setModel(_allModel);
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Writes each panel's untrimmed text into the macro with setValue, in panel order, so the
     * returned macro carries the values currently typed. The same macro object is returned in both
     * branches.
     */
    public MacroExpander getSelectedMacro() {
        MacroExpander macro = getSelectedMacroImpl();

        if (macro instanceof ParameterizedMacro) {
            ParameterizedMacro pm = (ParameterizedMacro) macro;

            for (int i = 0; i < panParameters.getComponentCount(); ++i) {
                ParameterPanel parameterPanel =
                    (ParameterPanel) panParameters.getComponent(i);
                Parameter p = parameterPanel._parameter;

                pm.setValue(p, parameterPanel.getValue());
            }

            return macro;
        }

        return macro;
    }

    /**
     * The raw selection with no parameter values written; null when nothing is selected.
     */
    private MacroExpander getSelectedMacroImpl() {
        return (MacroExpander) lstMacro.getSelectedValue();
    }

    /**
     * Lays out a two-column grid. The hint spans row 0, the macro label and search field share row
     * 1, and the list in row 2 takes all extra height. Rows 3 to 7 hold the parameter panel, then
     * the description and sample labels with their areas.
     */
    private void jbInit() {

        this.setLayout(layout);

        ResourceUtils.resLabel(lblMacro, lstMacro, ExternalToolsArb.getString(ExternalToolsArb.MP_MACRO));
        ResourceUtils.resLabel(lblDescription, taDescription, ExternalToolsArb.getString(ExternalToolsArb.MP_DESCRIPTION));
        ResourceUtils.resLabel(lblSample, taSample, ExternalToolsArb.getString(ExternalToolsArb.MP_SAMPLE_EXPANSION));

        lblHint.setText(ExternalToolsArb.getString(ExternalToolsArb.MP_HINT));
        taDescription.setEditable(false);
        taDescription.setRows(3);
        taDescription.setOpaque(false);
        taDescription.setFont(lblHint.getFont());
        taDescription.setWrapStyleWord(true);
        taDescription.setLineWrap(true);
        taSample.setEditable(false);
        taSample.setRows(3);
        taSample.setOpaque(false);
        taSample.setLineWrap(true);
        lstMacro.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstMacro.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
                Component c =
                    super.getListCellRendererComponent(list, value, index,
                                                       isSelected,
                                                       cellHasFocus);

                if (value instanceof Displayable) {
                    // Set after the super call, because the super call has already put the value's
                    // toString text into the cell.
                    super.setText(((Displayable) value).getShortLabel());
                }

                return c;
            }
        });

        this.add(lblHint,
                 new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0),
                                        0, 0));
        this.add(lblMacro,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 0, 5, 0),
                                        0, 0));
        this.add(searchField,
                 new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 0),
                                        0, 0));
        spMacro.getViewport().add(lstMacro, null);
        this.add(spMacro,
                 new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(panParameters,
                 new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblDescription,
                 new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(5, 0, 5, 0),
                                        0, 0));
        spDescription.getViewport().add(taDescription, null);
        this.add(spDescription,
                 new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblSample,
                 new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(5, 0, 5, 0),
                                        0, 0));
        spSample.getViewport().add(taSample, null);
        this.add(spSample,
                 new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Stacks parameter panels vertically in parameter order, which is the order
        // getSelectedMacro and areAllParametersSet walk.
        panParameters.setLayout(new BoxLayout(panParameters,
                                              BoxLayout.Y_AXIS));
        panParameters.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        searchField.addSearchListener(new SearchListener() {
                public void searchPerformed(SearchEvent se) {
                    // The search text is lowercased here and filterList lowercases each label, so
                    // matching ignores case.
                    filterList(se.getSearchText().toLowerCase());
                }

                // Ignore these events.
                public void searchNextMatch(SearchEvent se) {
                }

                public void searchPreviousMatch(SearchEvent se) {
                }

                public void searchCategoryChanged(SearchEvent se) {
                }
            });
    }

    /**
     * Keeps each macro whose short label contains the text as a substring, in the sorted order of
     * _allModel; for example "dir" matches "Project Directory". A new model is built on every
     * call, and setModel on a JList clears its selection.
     */
    private void filterList(String searchText) {
        if (searchText.length() != 0) {
            SimpleListModel<MacroExpander> filteredModel = new SimpleListModel();

            for (MacroExpander expander : _allModel) {
                if (expander.getShortLabel().toLowerCase().contains(searchText)) {
                    filteredModel.addElement(expander);
                }
            }

            lstMacro.setModel(filteredModel);
        } else {
            lstMacro.setModel(_allModel);
        }
    }


    //
    //   INNER CLASSES
    //

    private class DetailUpdateListener implements ListSelectionListener {
        /**
         * A runtime failure while refreshing the details is shown in an exception dialog instead
         * of propagating out of the selection event.
         */
        public void valueChanged(ListSelectionEvent lse) {
            try {
                updateDetails();
            } catch (RuntimeException re) {
                ExceptionDialog.showExceptionDialog(MacroPickerImpl.this,
                                                    re);
            }
        }
    }

    /**
     * A label above a text field for one parameter of one macro. It registers the shared document
     * listener when built, and dispose must be called before the panel is discarded so that
     * listener is detached.
     */
    private class ParameterPanel extends JPanel {
        private final ParameterizedMacro _macro;
        private final Parameter _parameter;
        private JLabel _label;
        private JTextField _field;

        private void initFields() {
            _label = new JLabel();
            _field = new JTextField();
        }

        private ParameterPanel(ParameterizedMacro macro, Parameter parameter) {
            initFields();
            _macro = macro;
            _parameter = parameter;

            String text = _parameter.getLabel();

            // The colon is added before mnemonic handling, so a label "Name" is shown as "Name:".
            if (!text.endsWith(":")) {
                text += ':';
            }

            // The mnemonic key and its index are read while the marker is still in the text,
            // before stripMnemonic removes it. They are applied only when a key code of zero or
            // more was found.
            int mnemonicCode = StringUtils.getMnemonicKeyCode(text);
            int mnemonicIndex = StringUtils.getMnemonicIndex(text);

            text = StringUtils.stripMnemonic(text);

            _label.setText(text);

            if (mnemonicCode >= 0) {
                _label.setDisplayedMnemonic(mnemonicCode);
                _label.setDisplayedMnemonicIndex(mnemonicIndex);
            }

            _label.setLabelFor(_field);

            setLayout(new BorderLayout(0, 5));
            add(_label, BorderLayout.NORTH);
            add(_field, BorderLayout.CENTER);
            _field.getDocument().addDocumentListener(paramDocListener);
        }

        /**
         * Whitespace-only text counts as missing, but getValue still returns the untrimmed text.
         */
        public boolean hasValue() {
            return _field.getText().trim().length() > 0;
        }

        public String getValue() {
            return _field.getText();
        }

        public void dispose() {
            _field.getDocument().removeDocumentListener(paramDocListener);
        }
    }

    /**
     * Assigned in initFields before any ParameterPanel exists. Each panel adds and later removes
     * this same instance, so removal matches the earlier registration.
     */
    private DocumentListener paramDocListener;
}
