/*
 * Builds an options page that edits the ClassesWindowSettings object held in the traversable
 * context under "ClassesWindowOptions". The constructor creates and labels the controls, then
 * stacks three sub-panels in a GridBagLayout: column visibility, class-loader and package display,
 * and sort order. onEntry copies the settings into the controls, and onExit writes the controls
 * back into the settings. itemStateChanged keeps each tree/list radio pair enabled only while its
 * parent checkbox is selected. The combo box entries and the column-visibility array use the same
 * index order: 0 name, 1 count, 2 memory, 3 filename.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.runner.RunMgrArb;

/**
 * Option panel for the Classes window.
 * 
 */
public final class ClassesWindowSettingsPanel extends DefaultTraversablePanel implements ItemListener {

    /**
     * Constructs a new ClassesWindowSettingsPanel for tailoring window settings.
     * 
     */
    public ClassesWindowSettingsPanel() {

        // Ties this panel to its help topic.
        HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_classwinsetpanel_html");
        _showColumnNameCheckBox = new JCheckBox();
        _showColumnCountCheckBox = new JCheckBox();
        _showColumnMemoryCheckBox = new JCheckBox();
        _showColumnFilenameCheckBox = new JCheckBox();
        _showClassLoadersCheckBox = new JCheckBox();
        _showClassLoadersTreeRadio = new JRadioButton();
        _showClassLoadersListRadio = new JRadioButton();
        _showPackagesCheckBox = new JCheckBox();
        _showPackagesTreeRadio = new JRadioButton();
        _showPackagesListRadio = new JRadioButton();
        _sortLabel = new JLabel();
        _sortColumnComboBox = new JComboBox();
        _sortAscendingCheckBox = new JCheckBox();
        
        ResourceUtils.resButton(_showColumnNameCheckBox,      DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_COLUMN_NAME_CHECKBOX));
        ResourceUtils.resButton(_showColumnCountCheckBox,     DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_COLUMN_COUNT_CHECKBOX));
        ResourceUtils.resButton(_showColumnMemoryCheckBox,    DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_COLUMN_MEMORY_CHECKBOX));
        ResourceUtils.resButton(_showColumnFilenameCheckBox,  DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_COLUMN_FILENAME_CHECKBOX));
        ResourceUtils.resButton(_showClassLoadersCheckBox,    DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_CLASS_LOADERS_CHECKBOX));
        // Only the two parent checkboxes get this listener; the radios need none because their
        // enabled state depends only on these checkboxes.
        _showClassLoadersCheckBox.addItemListener(this);        
        ResourceUtils.resButton(_showClassLoadersTreeRadio,   DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_CLASS_LOADERS_TREE_RADIO));
        ResourceUtils.resButton(_showClassLoadersListRadio,   DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_CLASS_LOADERS_LIST_RADIO));
        // The ButtonGroup makes the tree and list radios mutually exclusive. It needs no field
        // because the buttons keep the group reachable.
        ButtonGroup classLoadersGroup = new ButtonGroup();
        classLoadersGroup.add(_showClassLoadersTreeRadio);
        classLoadersGroup.add(_showClassLoadersListRadio);
        ResourceUtils.resButton(_showPackagesCheckBox,        DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_PACKAGES_CHECKBOX));
        _showPackagesCheckBox.addItemListener(this);
        ResourceUtils.resButton(_showPackagesTreeRadio,       DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_PACKAGES_TREE_RADIO));
        ResourceUtils.resButton(_showPackagesListRadio,       DbgArb.getString(DbgArb.CLASSES_SETTINGS_SHOW_PACKAGES_LIST_RADIO));
        ButtonGroup _packagesGroup = new ButtonGroup();
        _packagesGroup.add(_showPackagesTreeRadio);
        _packagesGroup.add(_showPackagesListRadio);
        
        // The combo box is passed as the target of the sort label.
        ResourceUtils.resLabel(_sortLabel,_sortColumnComboBox, DbgArb.getString(DbgArb.CLASSES_SETTINGS_SORT_BY_LABEL));
        // This order must match the column indices used elsewhere, because onEntry and onExit
        // store the selected combo index directly as the sort column.
        String[] columnNames = new String[ 4 ];
        columnNames[ 0 ] = DbgArb.getString(DbgArb.CLASSES_COLUMN_NAME);
        columnNames[ 1 ] = DbgArb.getString(DbgArb.CLASSES_COLUMN_COUNT);
        columnNames[ 2 ] = DbgArb.getString(DbgArb.CLASSES_COLUMN_MEMORY);
        columnNames[ 3 ] = DbgArb.getString(DbgArb.CLASSES_COLUMN_FILENAME);
        _sortColumnComboBox.setModel(new NonNullableComboBoxModel(columnNames));
        ResourceUtils.resButton(_sortAscendingCheckBox,DbgArb.getString(DbgArb.CLASSES_SETTINGS_SORT_ASCENDING_CHECKBOX));

        //  Lay out all components
        setLayout(new GridBagLayout());
        // y counts grid rows; each y++ puts the next sub-panel on a new row.
        int y = 0;
        // makeChooseColumnsPanel fills borderInsets with its titled border's insets, and the later
        // panels use them to indent their content. The first add must therefore run before the
        // other two.
        Insets borderInsets = new Insets(0,0,0,0);
        add(makeChooseColumnsPanel(borderInsets), new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        // The 15-pixel top inset separates each later sub-panel from the one above it.
        add(makeMiscPanel(borderInsets),          new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
        add(makeSortPanel(borderInsets),          new GridBagConstraints(0, y++, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
        // This empty label has weighty 1, so it takes all spare vertical space and pushes the
        // sub-panels to the top.
        add(new JLabel(),                         new GridBagConstraints(0, y,   GridBagConstraints.REMAINDER, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    }
    
    /**
     * Builds the titled column-visibility group as a two-column grid. When borderInsets is
     * non-null, it also copies the border's insets into that object as an out-parameter.
     */
    private JPanel makeChooseColumnsPanel (Insets borderInsets) {
        // Column visibility panel       
        JPanel p = new JPanel(new GridLayout(0,2,0,0));       
        Border b = BorderFactory.createTitledBorder(RunMgrArb.getString(RunMgrArb.COMMON_SETTINGS_COLUMNS));
        p.setBorder(b);        
        // The null check makes the inset output optional; the constructor always passes an object.
        if (borderInsets != null) {
            Insets temp = b.getBorderInsets(p);
            borderInsets.top = temp.top;
            borderInsets.left = temp.left;
            borderInsets.bottom = temp.bottom;
            borderInsets.right = temp.right;
        }
        // With GridLayout(0,2), the four checkboxes fill two rows of two, left to right.
        p.add(_showColumnNameCheckBox);
        p.add(_showColumnCountCheckBox);
        p.add(_showColumnMemoryCheckBox);
        p.add(_showColumnFilenameCheckBox);
        return p;
    }

    /**
     * Places the class-loader group and the package group side by side, each a checkbox above an
     * indented pair of radios. It reads borderInsets without a null check, so the caller must pass
     * the object already filled in.
     */
    private JPanel makeMiscPanel(Insets borderInsets) { 

        JPanel p = new JPanel(new GridLayout(0,2,0,0));        
        // An empty border with the titled border's left and right insets lines this content up
        // with the column checkboxes above.
        p.setBorder(BorderFactory.createEmptyBorder(0, borderInsets.left, 0, borderInsets.right));
        
        JPanel sub;

        sub = new JPanel(new GridBagLayout());        
        int y = 0;
        sub.add(_showClassLoadersCheckBox,        new GridBagConstraints(0,y,1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // The empty label in column 1 has weightx 1, so it absorbs extra width and keeps the
        // checkbox at the left.
        sub.add(new JLabel(),                     new GridBagConstraints(1,y++,1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
       
        // A left inset of 20 indents the radios under their checkbox.
        sub.add(_showClassLoadersTreeRadio,        new GridBagConstraints(0,y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
        sub.add(_showClassLoadersListRadio,       new GridBagConstraints(0,y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
        p.add(sub); 

        sub = new JPanel(new GridBagLayout());       
        y = 0;
        sub.add(_showPackagesCheckBox,   new GridBagConstraints(0,y,1,1,   0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
        sub.add(new JLabel(),            new GridBagConstraints(1,y++,1,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
        
        sub.add(_showPackagesTreeRadio,   new GridBagConstraints(0,y++,1,1,   0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,20,0,5), 0, 0));
        sub.add(_showPackagesListRadio,  new GridBagConstraints(0,y,1,1,   0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,20,0,5), 0, 0));
        p.add(sub); 

        return p;

    }

    /**
     * Lays out the label, combo box and ascending checkbox in one row. Only the checkbox cell gets
     * weightx 1, so spare width goes to that cell, and with the WEST anchor the three controls
     * stay packed on the left.
     */
    private JPanel makeSortPanel (Insets borderInsets) {
        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createEmptyBorder(0, borderInsets.left, 0, borderInsets.right));
        GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0,0);
        p.add(_sortLabel,gbc);
        // Reusing gbc works because GridBagLayout stores a clone of the constraints on each add,
        // so only gridx and weightx need to change between cells.
        gbc.gridx++;
        p.add(_sortColumnComboBox,gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        p.add(_sortAscendingCheckBox,gbc);
        return p;
    }

    /**
     * Responds to checkbox selections. Enables/disables the subordinate radio buttons.
     */
    public void itemStateChanged(ItemEvent e) {
        // Only the two parent checkboxes are registered, and the identity comparison picks which
        // radio pair to update.
        Object source = e.getSource();
        if (source == _showClassLoadersCheckBox) {
            enableClassLoadersRadios();
        } else if (source == _showPackagesCheckBox) {
            enablePackagesRadios();
        }
    }
    
    /**
     * Changes only the enabled state, never the selection, so the tree/list choice is kept while
     * the checkbox is off.
     */
    private void enableClassLoadersRadios() {
        boolean enabled = _showClassLoadersCheckBox.isSelected();
        _showClassLoadersTreeRadio.setEnabled(enabled);
        _showClassLoadersListRadio.setEnabled(enabled);        
    }
    
    private void enablePackagesRadios() {
        boolean enabled = _showPackagesCheckBox.isSelected();
        _showPackagesTreeRadio.setEnabled(enabled);
        _showPackagesListRadio.setEnabled(enabled);        
    }
    
    /**
     * Called when entering the traversable panel
     */
    public void onEntry (TraversableContext tc) {
        
        // The cast assumes the context maps this key to a ClassesWindowSettings instance.
        ClassesWindowSettings settings = (ClassesWindowSettings)tc.find("ClassesWindowOptions"); //NOTRANS

        boolean [] columnVisible = settings.getColumnVisible();
        // The name column is always shown as selected and its checkbox is disabled, so it cannot
        // be hidden whatever columnVisible[0] holds.
        _showColumnNameCheckBox.setSelected(true);
        _showColumnNameCheckBox.setEnabled(false);
        _showColumnCountCheckBox.setSelected  (columnVisible[ 1 ]);
        _showColumnMemoryCheckBox.setSelected (columnVisible[ 2 ]);
        _showColumnFilenameCheckBox.setSelected (columnVisible[ 3 ]);
        
        _showClassLoadersCheckBox.setSelected(settings.isShowClassLoaders());
        // The tree flag selects exactly one radio, and the ButtonGroup clears the other.
        if (settings.isShowClassLoadersAsTree()) {
            _showClassLoadersTreeRadio.setSelected(true);
        } else {
            _showClassLoadersListRadio.setSelected(true);
        }
        // This is called explicitly because setSelected fires itemStateChanged only when the state
        // actually changes. If the loaded value matches the current one, no event fires and the
        // radios would keep a stale enabled state.
        enableClassLoadersRadios();
        
        _showPackagesCheckBox.setSelected(settings.isShowPackages());
        if (settings.isShowPackagesAsTree()) {
            _showPackagesTreeRadio.setSelected(true);
        } else {
            _showPackagesListRadio.setSelected(true);
        }
        enablePackagesRadios();

        // The stored sort column is used directly as the combo index; a value outside -1..3 makes
        // setSelectedIndex throw.
        _sortColumnComboBox.setSelectedIndex(settings.getSortColumn()); 
        _sortAscendingCheckBox.setSelected(settings.isSortAscending());
    }

    /**
     * Called when exiting the the traversable panel
     * 
     * @throws TraversalException not currently used
     */
    public void onExit (TraversableContext tc) throws TraversalException {

        ClassesWindowSettings settings = (ClassesWindowSettings)tc.find("ClassesWindowOptions"); //NOTRANS

        // The array is updated in place and no setter is called afterwards, so these changes reach
        // the settings only through the array that getColumnVisible returns.
        boolean [] columnVisible = settings.getColumnVisible();
        // The name column is always saved as visible, matching its disabled, selected checkbox.
        columnVisible[ 0 ] = true;
        columnVisible[ 1 ] = _showColumnCountCheckBox.isSelected();
        columnVisible[ 2 ] = _showColumnMemoryCheckBox.isSelected();
        columnVisible[ 3 ] = _showColumnFilenameCheckBox.isSelected();
       

        settings.setShowClassLoaders(_showClassLoadersCheckBox.isSelected());
        // The tree flags are saved even when their checkbox is off, so the layout choice is kept
        // for later.
        settings.setShowClassLoadersAsTree(_showClassLoadersTreeRadio.isSelected());        
        settings.setShowPackages(_showPackagesCheckBox.isSelected());
        settings.setShowPackagesAsTree(_showPackagesTreeRadio.isSelected());
        
        int sortColumn = _sortColumnComboBox.getSelectedIndex();
        // An index of -1 means nothing is selected, and in that case the previous sort column is
        // kept.
        if (sortColumn != -1) {
            settings.setSortColumn(sortColumn); 
        }
        settings.setSortAscending(_sortAscendingCheckBox.isSelected());
    }


    /**
     * These column checkboxes follow the same order as columnVisible indices 0 to 3.
     */
    private JCheckBox _showColumnNameCheckBox, 
                      _showColumnCountCheckBox, 
                      _showColumnMemoryCheckBox,
                      _showColumnFilenameCheckBox;
                      
    private JCheckBox _showClassLoadersCheckBox;
    private JRadioButton _showClassLoadersTreeRadio;
    private JRadioButton _showClassLoadersListRadio;
                      
    private JCheckBox _showPackagesCheckBox;
    private JRadioButton _showPackagesTreeRadio;
    private JRadioButton _showPackagesListRadio;
                      
    private JLabel    _sortLabel;
    /**
     * The selected index of this combo box is the sort column index.
     */
    private JComboBox _sortColumnComboBox;
    private JCheckBox _sortAscendingCheckBox;
    
}
