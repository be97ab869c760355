/*
 * Builds a Swing page that edits two parts of an Ant run configuration: a table of property name
 * and value pairs, and a list of property file paths. loadFrom copies the configuration into the
 * table and list, and saveTo writes them back as parallel lists in display order. Add and Edit
 * open a modal dialog built around one shared name/value panel, and closing that dialog is vetoed
 * unless both fields are filled. Selection listeners keep the Edit and Remove buttons in step with
 * the selection. The inRemove flag mutes those updates while rows are being deleted, and a single
 * update runs once deletion ends.
 */
package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.sort.Sort;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.AntArb;
import oracle.jdevimpl.ant.externaltools.AntExternalToolType;

/**
 * Page for specifying build properties
 */
public class AntPropertiesPage extends AntRunConfigurationPage {
    // Property table and its panel
    private NiceTable propertyTable;
    /**
     * Content of the add and edit dialogs, built on first use by createPropertyDialog and reused
     * afterwards; the panel of the same name in jbInit is a local variable and is never stored
     * here.
     */
    private JPanel propertyPanel;

    // Property file list
    private JList fileList;
    
    // These controls are class members so they can be enabled and disabled
    // depending on the contents of and selections in the list and table
    private JTextField propertyNameField;
    /**
     * Like the name field above, this is created only inside createPropertyPanel, so both fields
     * are null until the first add or edit dialog is built.
     */
    private JTextField propertyValueField;
    /**
     * Enabled only while at least one table row is selected; see updatePropertyButtons.
     */
    private JButton removePropertyButton;
    /**
     * Enabled only while exactly one table row is selected, because editProperty works on a single
     * row.
     */
    private JButton editPropertyButton;
    /**
     * Enabled only while the file list has a selection.
     */
    private JButton removeFileButton;

    // The buildfile for this run configuration
    private URL buildfile;
    
    // Directory of the last property file that the user selected
    private URL lastPropertyFile;
    
    // Suppresses button updates while rows are being removed
    private boolean inRemove;

    /**
     * Called by the constructor before jbInit, so inRemove is false by the time jbInit's calls to
     * the update methods check it.
     */
    private void initFields() {
        inRemove = false;
    }
    
    /**
     * Help topics for the add and edit property dialogs
     */
    private static final String ADD_PROPERTY_HELP_TOPIC = 
        "f1_ant_add_property_dlg_html";
    /**
     * Both help topics are applied to the one shared dialog panel each time a dialog is built, so
     * the panel always carries the topic of the dialog now showing.
     */
    private static final String EDIT_PROPERTY_HELP_TOPIC = 
        "f1_ant_edit_property_dlg_html";
    
    /**
     * The property table has two columns, the property name and the value
     */
    private static final int INDEX_NAME = 0;
    /**
     * Column positions used both to read and to write model cells; they must match the order of
     * the column names given to the table model in jbInit.
     */
    private static final int INDEX_VALUE = 1;
    
    /**
     * Page connector keys
     */
    private static final String[] PROPERTY_KEYS =
        new String[] {"propertyNames",
                      "propertyValues",
                      "propertyFiles"};
    
    /**
     * Create a new page for specifying build properties
     */
    public AntPropertiesPage() {
        // Fields are reset before the controls are built, because jbInit already calls the button
        // update methods that read inRemove.
        super();
        initFields();
        jbInit();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Overriding AntRunConfigurationPage
    ///////////////////////////////////////////////////////////////////////////

    public String[] getPropertyKeys() {
        // Returns the same shared array on every call, so callers must not modify it.
        return PROPERTY_KEYS;
    }
    
    /**
     * Populate controls from the run configuration.
     */
    public void loadFrom(AntRunConfiguration antConfiguration) {
        // Kept so that addPropertyFile can open its chooser in the buildfile's directory when no
        // property file has been picked yet.
        buildfile = antConfiguration.getBuildfile();
        
        // Load property table
        DefaultTableModel tableModel = 
            (DefaultTableModel)propertyTable.getModel();
        // Rows are removed one at a time from the front until the model is empty, which discards
        // anything left from an earlier load.
        while (tableModel.getRowCount() > 0) {
            tableModel.removeRow(0);
        }
        Iterator names = 
            antConfiguration.getPropertyNames().iterator();
        Iterator values =
            antConfiguration.getPropertyValues().iterator();
        // Names drive the loop, and one value is taken for each name, so the pairs are matched by
        // position: the third name gets the third value.
        while (names.hasNext()) {
            String property = (String)names.next();
            String value = (String)values.next();
            tableModel.addRow(new String[] {property, value});
        }
        // The first row is selected so Edit and Remove have a target right after loading.
        if (tableModel.getRowCount() > 0) {
            propertyTable.setRowSelectionInterval(0, 0);
        }
        
        // Load property file list
        DefaultListModel listModel = (DefaultListModel)fileList.getModel();
        listModel.clear();
        Iterator files = antConfiguration.getPropertyFiles().iterator();
        while (files.hasNext()) {
            listModel.addElement((String)files.next());
        }
        if (listModel.size() > 0) {
            fileList.setSelectedIndex(0);
        }
        
        // Called explicitly because loading an empty configuration changes no selection and so
        // fires no listener, which would leave the buttons in their previous state.
        updatePropertyButtons();
        updateFileButtons();
    }
    
    /**
     * Store control contents into the run configuration.
     */
    public void saveTo(AntRunConfiguration antConfiguration) {
        // Save property table
        DefaultTableModel tableModel = 
            (DefaultTableModel)propertyTable.getModel();
        // Rows are read in model order, which is also display order because sorting is turned off
        // in jbInit.
        int rowCount = tableModel.getRowCount();
        String[] names = new String[rowCount];
        String[] values = new String[rowCount];
        for (int i = 0; i < rowCount; i++) {
            names[i] = (String)tableModel.getValueAt(i, INDEX_NAME);
            values[i] = (String)tableModel.getValueAt(i, INDEX_VALUE);
        }
        // The two lists are parallel: index i of the names belongs to index i of the values.
        antConfiguration.setPropertyNames(Arrays.asList(names));
        antConfiguration.setPropertyValues(Arrays.asList(values));
        
        // Save property file list
        ListModel listModel = fileList.getModel();
        // File paths are stored as the platform path strings that addPropertyFile placed in the
        // list.
        int fileCount = listModel.getSize();
        String[] files = new String[fileCount];
        for (int i = 0; i < fileCount; i++) {
            files[i] = (String)listModel.getElementAt(i);
        }
        antConfiguration.setPropertyFiles(Arrays.asList(files));
    }
    
    /**
     * Focus starts on the property table.
     */
    public Component getInitialFocus() {
        return propertyTable;
    }
    
    /**
     * The page title comes from the resource bundle.
     */
    public String getPageName() {
        return AntArb.getString(47);
    }
    
    /**
     * The page has no required input, so it always reports itself complete and valid.
     */
    public boolean isComplete() {
        return true;
    }
    
    public boolean validateOptions() {
        return true;
    }

    /**
     * Help topic for the page as a whole, separate from the two dialog topics.
     */
    public String getPageHelpTopicID() {
        return "properties_html";
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Creating the controls
    ///////////////////////////////////////////////////////////////////////////
    
    private void jbInit() {
        // Create the instructions label in the north position
        JLabel instructions = new JLabel();
        // Wrapping the text in html lets the label break long instructions across lines instead of
        // widening the page.
        instructions.setText("<html>" +
                             AntArb.getString(48) + 
                             "</html>");
        
        // Create the property table
        propertyTable = new NiceTable();
        // Sorting and column reordering are off, so view rows and columns line up with the model;
        // removeProperty and editProperty rely on this when they use selected view rows directly
        // as model indexes.
        propertyTable.setResizeColumnOnDoubleClick(false);
        propertyTable.setColumnSelectorAvailable(false);
        propertyTable.setSorted(false);
        propertyTable.getTableHeader().setReorderingAllowed(false);
        
        // Set not-editable table model
        String[] columnNames = {
           AntArb.getString(50),
           AntArb.getString(51)
        };
        // Cells cannot be edited in place, so every change goes through the add or edit dialog and
        // its name/value validation.
        propertyTable.setModel(new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        
        // Set the table cell renderer and usual Swing fluff
        propertyTable.getColumnModel().getColumn(0).
            setCellRenderer(new PropertyCellRenderer());
        // Each selection change re-evaluates which property buttons are enabled.
        propertyTable.getSelectionModel().
            addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updatePropertyButtons();
                }
        });
        // Without horizontal scrolling the columns are sized to the visible width of the table.
        JScrollPane scrollPane = new JScrollPane(propertyTable);
        scrollPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        JLabel propertyTableLabel = new JLabel();
        ResourceUtils.resLabel(propertyTableLabel,
                               propertyTable,
                               AntArb.getString(49));
        
        // Create the button bar that accompanies the table
        ButtonBar propertyButtons = new ButtonBar();
        propertyButtons.setOrientation(SwingConstants.VERTICAL);
        propertyButtons.setAlignment(1);
        
        // The add property button
        JButton addButton = new JButton();
        ResourceUtils.resButton(addButton,
                                AntArb.getString(52));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addProperty();
            }
        });
        propertyButtons.add(addButton);
        
        // The edit property button
        editPropertyButton = new JButton();
        ResourceUtils.resButton(editPropertyButton,
                                AntArb.getString(54));
        editPropertyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editProperty();
            }
        });
        propertyButtons.add(editPropertyButton);
        
        // The remove property button
        removePropertyButton = new JButton();
        ResourceUtils.resButton(removePropertyButton,
                                AntArb.getString(53));
        removePropertyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeProperty();
            }
        });
        propertyButtons.add(removePropertyButton);
                    
        // At this point the table is empty, so this disables both Edit and Remove.
        updatePropertyButtons();
        
        // Create the property file list
        fileList = new JList(new DefaultListModel());
        // Each selection change re-evaluates whether the Remove file button is enabled.
        fileList.getSelectionModel().
                addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateFileButtons();
                    }
        });
        JScrollPane fileScrollPane = new JScrollPane(fileList);
        JLabel propertyFilesLabel = new JLabel();
        ResourceUtils.resLabel(propertyFilesLabel,
                               fileList,
                               AntArb.getString(60));
                               
        // Create the buttons for the property files
        ButtonBar fileButtons = new ButtonBar();
        fileButtons.setOrientation(SwingConstants.VERTICAL);
        fileButtons.setAlignment(1);
        
        JButton addFileButton = new JButton();
        ResourceUtils.resButton(addFileButton,
                                AntArb.getString(61));
        addFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addPropertyFile();
            }
        });
        fileButtons.add(addFileButton);
        
        removeFileButton = new JButton();
        ResourceUtils.resButton(removeFileButton,
                                AntArb.getString(62));
        removeFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removePropertyFile();
            }
        });
        fileButtons.add(removeFileButton);
        
        // The list is empty at this point, so Remove starts disabled.
        updateFileButtons();
        
        // Create the main panel
        setLayout(new BorderLayout(0, 15));
        add(instructions, BorderLayout.NORTH);
        
        JPanel gridPanel = new JPanel();
        // Two rows of equal height, one holding the property table and one holding the file list,
        // with 10 pixels between them.
        gridPanel.setLayout(new GridLayout(2, 1, 0, 10));
        
        // Create the panel with the property table
        JPanel propertyPanel = new JPanel();
        propertyPanel.setLayout(new BorderLayout(8, 3));
        propertyPanel.add(propertyTableLabel, BorderLayout.NORTH);
        propertyPanel.add(scrollPane, BorderLayout.CENTER);
        propertyPanel.add(propertyButtons, BorderLayout.EAST);
        gridPanel.add(propertyPanel);

        // Create the panel with the file list
        JPanel filePanel = new JPanel();
        filePanel.setLayout(new BorderLayout(8, 3));
        filePanel.add(propertyFilesLabel, BorderLayout.NORTH);
        filePanel.add(fileScrollPane, BorderLayout.CENTER);
        filePanel.add(fileButtons, BorderLayout.EAST);
        gridPanel.add(filePanel);
        
        add(gridPanel, BorderLayout.CENTER);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Property action handlers
    ///////////////////////////////////////////////////////////////////////////
    
    private void addProperty() {
        // createPropertyDialog must run before the fields are touched, because on the first call
        // it is what creates propertyNameField and propertyValueField.
        JEWTDialog propertyDialog = 
            createPropertyDialog(AntArb.getString(55),
                                 ADD_PROPERTY_HELP_TOPIC);
        try {
            // Clear out values from a previous run of the add dialog
            propertyNameField.setText(null);
            propertyValueField.setText(null);
            // A row is added only when runDialog returns true; otherwise the table is left
            // unchanged.
            if (propertyDialog.runDialog()) {
                // Add the new property to the table model
                DefaultTableModel model = 
                    (DefaultTableModel)propertyTable.getModel();
                model.addRow(new String[] {
                    propertyNameField.getText(), propertyValueField.getText()
                });
                
                // Select the new row and show it
                int row = model.getRowCount() - 1;
                // The new row is always the last one, for example index 3 after adding to a table
                // of three rows.
                propertyTable.setRowSelectionInterval(row, row);
                propertyTable.scrollToSelection();
            }
        }
        finally {
            // Only the dialog is disposed; the shared panel survives and is placed into the next
            // dialog.
            propertyDialog.dispose();
        }
    }
    
    private void removeProperty() {
        DefaultTableModel model = 
            (DefaultTableModel)propertyTable.getModel();
        // Selected indexes are view rows, and they match model rows because sorting is disabled.
        int[] rows = propertyTable.getSelectedRows();
        if (rows != null) {
            try {
                // Each removeRow fires selection events, and the flag stops those events from
                // updating the buttons midway through the loop.
                inRemove = true;
                // Sort the rows in descending order so we process the
                // rows in descending order and don't need to worry
                // about the rows collapsing under us and invalidating
                // the selection indexes.
                Sort.qSort(rows, rows.length, false);
                // After the loop, row holds the last index removed, which is the smallest. For
                // example, with rows 1 and 3 selected in five rows, 3 and then 1 are removed, and
                // row 1 (formerly row 2) becomes selected. With an empty selection the loop does
                // nothing and row 0 is selected if any rows exist.
                int row = 0;
                for (int i = 0; i < rows.length; i++) {
                    row = rows[i];
                    model.removeRow(row);
                }
                // Select next property
                row = Math.min(row, propertyTable.getRowCount() - 1);
                // A negative value means the table is now empty, so nothing is selected.
                if (row >= 0) {
                    propertyTable.setRowSelectionInterval(row, row);
                    propertyTable.scrollToSelection();
                }
            }
            finally {
                // The flag is reset in finally, and the buttons are then updated once against the
                // final selection.
                inRemove = false;
                updatePropertyButtons();
            }
        }
    }
    
    private void editProperty() {
        // Only the first selected row is edited; the Edit button is enabled only when exactly one
        // row is selected.
        int[] rows = propertyTable.getSelectedRows();
        if (rows != null && rows.length > 0) {
            int row = rows[0];
            DefaultTableModel model = 
                (DefaultTableModel)propertyTable.getModel();
            // Create the dialog
            JEWTDialog propertyDialog = 
                createPropertyDialog(AntArb.getString(56),
                                     EDIT_PROPERTY_HELP_TOPIC);
    
            // The shared fields are filled from the chosen row before the dialog opens, replacing
            // whatever the last dialog left in them.
            try {
                // Run the dialog, apply the results
                propertyNameField.setText(
                    (String)model.getValueAt(row, INDEX_NAME));
                propertyValueField.setText(
                    (String)model.getValueAt(row, INDEX_VALUE));
                // On acceptance, both cells of the same row are overwritten in place, so the row
                // keeps its position.
                if (propertyDialog.runDialog()) {
                    model.setValueAt(propertyNameField.getText(), 
                                     row, INDEX_NAME);
                    model.setValueAt(propertyValueField.getText(), 
                                     row, INDEX_VALUE);
                }
            }
            finally {
                propertyDialog.dispose();
            }
        }
    }
    
    private JEWTDialog createPropertyDialog(String title, 
                                            String helpTopic) {
        // Create panel if necessary
        if (propertyPanel == null) {
            // The panel is built once and then reused by every add and edit dialog.
            propertyPanel = createPropertyPanel();
        }
        
        HelpUtils.setHelpID(propertyPanel, helpTopic);
        // A new dialog is created on each call, and the caller disposes of it.
        JEWTDialog dialog = JEWTDialog.createDialog(this, 
                                                title, 
                                                7);
        
        // Validate input for the dialog
        dialog.addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent e) 
                    throws PropertyVetoException {
                // Only events that close the dialog are checked; throwing from validateProperty
                // vetoes the close and keeps the dialog open.
                if (JEWTDialog.isDialogClosingEvent(e)) {
                    validateProperty(e);
                }
            }
        });
        dialog.setContent(propertyPanel);
        // Focus starts in the name field.
        dialog.setInitialFocus(propertyNameField);
        return dialog;
    }
    
    private JPanel createPropertyPanel() {
        JPanel panel = new JPanel();
        
        // Create controls
        JLabel nameLabel = new JLabel();
        JLabel valueLabel = new JLabel();
        // Both fields are sized at 20 columns; the GridBag fill lets them grow beyond that.
        propertyNameField = new JTextField(20);
        propertyValueField = new JTextField(20);
        JButton valueMacroButton = new JButton();
        valueMacroButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The macro button inserts into the value field only, never the name field.
                chooseMacro(propertyValueField);
            }
        });
        
        ResourceUtils.resLabel(nameLabel,
                               propertyNameField,
                               AntArb.getString(57));
        ResourceUtils.resLabel(valueLabel,
                               propertyValueField,
                               AntArb.getString(58));
        
        ResourceUtils.resButton(valueMacroButton,
                                AntArb.getString(59));
                                
        ///////////////////////////////////////////////////////////////////////
        // Lay out the controls
        ///////////////////////////////////////////////////////////////////////
                
        // Set the layout for the panel
        panel.setLayout(new GridBagLayout());
        // A single constraints object is reused for every control, so each field that changes must
        // be reset before the next add.
        GridBagConstraints gbc = new GridBagConstraints();

        // Add controls to the first row
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 3, 5);
        gbc.weightx = 0;
        // The first row uses the default relative grid position: the label sits at its natural
        // width and the name field takes the extra width.
        panel.add(nameLabel, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        panel.add(propertyNameField, gbc);
        
        // Add controls to the second row
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 3, 5);
        panel.add(valueLabel, gbc);
        // RELATIVE makes the value field the next-to-last cell of its row, leaving the final cell
        // for the macro button.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        panel.add(propertyValueField, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        // REMAINDER ends the row, and the right inset of 0 keeps the button flush with the panel
        // edge.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 3, 0);
        panel.add(valueMacroButton, gbc);
        return panel;
    }
    
    private void chooseMacro(JTextField field) {
        // Get the macro picker for this external tool type
        MacroRegistry registry = 
            ExternalToolManager.getExternalToolManager().getMacroRegistry();
        // The picker is looked up for the Ant external tool type, so it offers the macros
        // registered for Ant runs.
        MacroPicker picker =
           registry.getPicker(new AntExternalToolType(), false);
        // Use picker to select the macro
        MacroExpander macro = picker.runDialog(this);
        // A null result leaves the field unchanged.
        if (macro != null) {
            // Insert macro at caret position
            try {
                // The macro text is inserted at the caret, so existing text is kept. For example,
                // a caret after "dir=" places the macro immediately after that text.
                field.getDocument().insertString(
                    field.getCaretPosition(), macro.toMacroString(), null);
            }
            catch (BadLocationException ble) {
                // An invalid caret offset is reported in an exception dialog rather than
                // propagated.
                ExceptionDialog.showExceptionDialog(this, ble);
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Button handlers
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Enable/disable buttons depending on selection.
     */
    private void updatePropertyButtons() {
        // Skipped while a removal loop is running; the removal method calls this again once the
        // loop has finished.
        if (!inRemove)
        {
            int count = propertyTable.getSelectedRowCount();
            removePropertyButton.setEnabled(count > 0);
            // Editing needs exactly one row, while removing accepts any number of selected rows.
            editPropertyButton.setEnabled(count == 1);
        }    
    }
    
    private void updateFileButtons() {
        if (!inRemove) 
        {
            // getSelectedIndex returns -1 when nothing is selected, which disables Remove.
            int index = fileList.getSelectedIndex();
            removeFileButton.setEnabled(index != -1);
        }    
    }
    
    /**
     * Validates the property name and value pair.  Both values need to be 
     * specified to create a valid property.
     */
    private void validateProperty(PropertyChangeEvent e) 
            throws PropertyVetoException {
        String name = propertyNameField.getText();
        String value = propertyValueField.getText();
        // A null or empty value in either field fails. For example, a name "x" with an empty value
        // shows the error message and vetoes the close.
        if ((name != null && name.length() != 0) &&
            (value != null && value.length() != 0)) {
            return;
        }
        else {
            // The message is shown before the veto so the user learns why the dialog did not
            // close.
            MessageDialog.error(this,
                                AntArb.getString(76),
                                AntArb.getString(77),
                                null);
            throw new PropertyVetoException("Name or value not specified", e);
        }
    }

    private void addPropertyFile() {
        // The chooser opens in the directory of the last property file picked. If there is none,
        // it opens in the buildfile's directory, and if neither is known, in the chooser's own
        // default location.
        URL dir = lastPropertyFile;
        if (dir == null && buildfile != null) {
            dir = URLFileSystem.getParent(buildfile);
        }
        URLChooser chooser;
        if (dir != null) {
            chooser = DialogUtil.newURLChooser(dir);
        }
        else {
            chooser = DialogUtil.newURLChooser();
        }
        URLFilter filter;
        // Create filter so only files ending in .properties are shown
        filter = new DefaultURLFilter(
            AntArb.getString(64), 
            ".properties");
        // The filter is both added to the choosable filters and made current, so only files ending
        // in .properties are shown at first.
        chooser.addChooseableURLFilter(filter);
        chooser.setURLFilter(filter);
        int result = 
            chooser.showOpenDialog(
                this, 
                AntArb.getString(63));
        if (result == URLChooser.APPROVE_OPTION) {
            // Add the selected file to the list
            URL[] urls = chooser.getSelectedURLs();
            DefaultListModel model = (DefaultListModel)fileList.getModel();
            // start records where new entries begin, so that only the newly added files get
            // selected.
            int start = model.size();
            for (int i = 0; i < urls.length; i++) {
                URL url = urls[i];
                String file = URLFileSystem.getPlatformPathName(url);
                // Don't add duplicates
                if (!model.contains(file)) {
                    model.addElement(file);
                }
            }
            int end = model.size() - 1;
            // end is at least start only if something was added. For example, with two entries
            // already present and three files chosen, one of them a duplicate, indexes 2 to 3 are
            // selected; if every file was a duplicate, end is 1 and the selection stays unchanged.
            if (end >= start) {
                fileList.setSelectionInterval(start, end);
            }
            updateFileButtons();
            // Only the first chosen file's parent directory is remembered as the next starting
            // directory.
            lastPropertyFile = URLFileSystem.getParent(urls[0]);
        }
    }
    
    private void removePropertyFile() {
        // JList returns the selected indices in ascending order.
        int[] selection = fileList.getSelectedIndices();
        DefaultListModel model = (DefaultListModel)fileList.getModel();
        try
        {
            // Suppresses button updates from the selection events that each model.remove fires.
            inRemove = true;
            // Iterate in reverse order so we don't need 
            // to deal with modified indexes
            int index = 0;
            // Walking from the end removes higher indexes first, so the lower indexes still
            // waiting to be removed keep pointing at the right entries.
            for (int i = selection.length - 1; i >= 0; i--) {
                index = selection[i];
                model.remove(index);
            }
            // Select next element
            index = Math.min(index, fileList.getModel().getSize() - 1);
            // index holds the smallest removed position. For example, removing indexes 0 and 2
            // from four entries leaves two, and index 0 is selected; a negative result means the
            // list is empty.
            if (index >= 0) {
                fileList.setSelectedIndex(index);
            }
        }
        finally
        {
            inRemove = false;
            // A single update in finally sets the Remove file button from the final selection.
            updateFileButtons();
        }    
    }

    /**
     * This is the cell renderer for property names; it provides an icon
     * to show the property name.
     */
    private class PropertyCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value,
                                                       boolean isSelected, 
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column) {
            // The superclass call sets the text, colors and border for this cell; the icon is
            // added afterwards.
            super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
            // The renderer is one shared label that is returned for every name cell, so every cell
            // in that column gets the same property icon.
            setIcon(CommonIconsUtils.getPropertyIcon());
            return this;
        }
    }
}
