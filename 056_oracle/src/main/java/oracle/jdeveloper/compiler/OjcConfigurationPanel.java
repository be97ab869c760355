package oracle.jdeveloper.compiler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.controls.GridBagConstraints2;
import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Encodings;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.PropertyStorage;

/**
 * Implements the behavior of the compiler options panel.
 */
public class OjcConfigurationPanel extends ProjectSettingsTraversablePanel
    implements ActionListener
{
    JCheckBox      debugInfoCheckBox;
    JCheckBox      showWarningsCheckBox;
    JCheckBox      showUnusedImportWarningsCheckBox;
    JCheckBox      showPartialImportWarningsCheckBox;
    JCheckBox      showObjectDotStaticWarningsCheckBox;
    JCheckBox      showDeprecationsCheckBox;
    JCheckBox      showSelfDeprecationsCheckBox;
    JCheckBox      useJavacCheckBox;
    JCheckBox      alwaysGenClassesCheckBox;
    JLabel         excludeClassesLabel;
    JTextField     excludedClassesTextField;
    JLabel         copyResLabel;
    JTextField     copyResTextField;
    JCheckBox      reverseCopyResCheckBox;
    JLabel         encodingLabel;
    JComboBox      encodingComboBox;
    JLabel         targetLabel;
    JComboBox      targetComboBox;
    JLabel         sourceLabel;
    JComboBox      sourceComboBox;

    GridBagLayout  gridBagLayout1;
    JPanel         jPanel1;
    GridBagLayout  gridBagLayout2;

    // Keeps track of selection state. Used to correctly enable and disable
    // components based on state and other selections.
    ItemSelectableTracker deprecationTracker;
    ItemSelectableTracker warningTracker;

    private String previousEncoding = null;

    private void initFields() {
        debugInfoCheckBox         = new JCheckBox();
        showWarningsCheckBox      = new JCheckBox();

        showUnusedImportWarningsCheckBox = new JCheckBox();
        showPartialImportWarningsCheckBox = new JCheckBox();
        showObjectDotStaticWarningsCheckBox = new JCheckBox();
        showDeprecationsCheckBox  = new JCheckBox();
        showSelfDeprecationsCheckBox = new JCheckBox();
        useJavacCheckBox          = new JCheckBox();
        alwaysGenClassesCheckBox  = new JCheckBox();

        excludeClassesLabel       = new JLabel();
        excludedClassesTextField  = new JTextField();

        copyResLabel              = new JLabel();
        copyResTextField          = new JTextField();
        reverseCopyResCheckBox    = new JCheckBox();

        encodingLabel             = new JLabel();
        encodingComboBox          = new JComboBox<String>( new String[] {} );

        targetLabel               = new JLabel();
        targetComboBox            = new JComboBox<String>( new String[] {} );
        sourceLabel               = new JLabel();
        sourceComboBox            = new JComboBox<String>( new String[] {} );

        gridBagLayout1            = new GridBagLayout();
        jPanel1                   = new JPanel();
        gridBagLayout2            = new GridBagLayout();

        // Must be built before warningTracker, which nests it; building it later would hand a null
        // tracker to the warnings tracker.
        deprecationTracker = new ItemSelectableTracker(
                                 showDeprecationsCheckBox,
                                 new Component[] {
                                     showSelfDeprecationsCheckBox
                                 }
                             );

        // The warnings box governs the three import and static warning boxes and, through the
        // nested tracker, the deprecation pair.
        warningTracker = new ItemSelectableTracker(
                             showWarningsCheckBox,
                             new Component[] {
                                 showUnusedImportWarningsCheckBox,
                                 showPartialImportWarningsCheckBox,
                                 showObjectDotStaticWarningsCheckBox
                             },
                             new ItemSelectableTracker[] {
                                 deprecationTracker
                             }
                         );
    }

    /**
     * The set of properties managed by this panel, and in the memento
     */
    private static final String[] PROPERTY_KEYS = new String[] {
        "showWarnings",
        "showUnusedImportWarnings",
        "showPartialImportWarnings",
        "showObjectDotStaticWarnings",
        "showDeprecations",
        "showSelfDeprecations",
        "debugInformation",
        "useJavac",
        "source",
        "target",
        "internalEncoding",
        "excludedClasses",
        "copyRes",
        "reverseCopyRes"
    };

    // ----------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------
    /**
     * Constructs the panel
     */
    public OjcConfigurationPanel() {
        // jbInit labels and lays out these components, so they must exist first.
        initFields();

        try {
            // A failure here is only printed; the panel is still constructed, possibly with part
            // of its layout missing.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------------------------------------
    // ProjectSettingsTraversablePanel methods
    // ----------------------------------------------------------------------
    /**
     * Return the datakey for the Compiler Settings
     * @return The association data key
     */
    public String getDataKey() { return OjcConfiguration.DATA_KEY; }

    /**
     * Return the property keys that are managed by this panel. They are the
     * property names understood by <code>oracle.jdeveloper.compiler.OjcConfiguration</code>
     * @return An array of property keys supported by this panel
     */
    public String[] getPropertyKeys() { return PROPERTY_KEYS; }

    /**
     * Updates the GUI using settings retrieved from the storage corresponding to a specific
     * project.
     * @param tc The TraversableContext object from which the data will be updated
     */
    public void onProjectPanelEntry(TraversableContext tc)
    {
        // The default project gets its own help topic; a null context falls through to the
        // ordinary one.
        if ( tc != null && isDefaultProject( tc ) ) {
            setHelpID("f1_com_proset_compilerdpp_html");
        } else {
            setHelpID("f1_com_proset_compiler_html");
        }

        OjcConfiguration ojcConfiguration = getOjcConfiguration(tc);
        loadFrom(ojcConfiguration);

        // The listeners are added only after the GUI has been loaded and are
        // removed again in onExit, so loading values does not fire them.
        targetComboBox.addActionListener(this);
        sourceComboBox.addActionListener(this);
    }

    /**
     * Updates the settings using the current values of the upper panel section
     * and saves the results.
     * @param tc The TraversableContext object to which the data will be stored
     */
    @Override
    public void onExit(TraversableContext tc)
    {
        OjcConfiguration ojcConfiguration = getOjcConfiguration(tc);
        commitTo(ojcConfiguration);

        // Pairs with the registration in onProjectPanelEntry. Without it, each re-entry would add
        // this listener again and one selection would be handled several times; it also keeps the
        // next loadFrom from firing the correction while the combo boxes are refilled.
        targetComboBox.removeActionListener(this);
        sourceComboBox.removeActionListener(this);
    }

    /**
     * Helper method retrieving a Compiler Settings configuration.
     * @param tc Context used to determine which storage is used to retrieve the configuration
     */
    private static OjcConfiguration getOjcConfiguration(TraversableContext tc) {
        PropertyStorage propertyData = getPropertyData(tc);
        return OjcConfiguration.getInstance(propertyData);
    }

    /**
     * Event listener method for the warning checkboxes, the use javac checkbox
     * and the source and target combo boxes
     */
    public void actionPerformed( ActionEvent e )
    {
        Object obj = e.getSource();
        if ( obj == this.showDeprecationsCheckBox ||
             obj == this.showWarningsCheckBox )
        {
            // Toggling the warnings or deprecations box may change its dependents through the
            // trackers; while javac is selected, those dependents are disabled again after every
            // toggle.
            if (useJavacCheckBox.isSelected()) {
                showUnusedImportWarningsCheckBox.setEnabled(false);
                showPartialImportWarningsCheckBox.setEnabled(false);
                showObjectDotStaticWarningsCheckBox.setEnabled(false);
                showSelfDeprecationsCheckBox.setEnabled(false);
            }
        }
        else if ( obj == this.targetComboBox ||
                  obj == this.sourceComboBox )
        {
            String target = (String)targetComboBox.getSelectedItem();
            if (target != null) {
                String source = (String)sourceComboBox.getSelectedItem();
                if (source != null) {
                    String incompatible = null;
                    // "Default" pairs only with "Default": a Default source forces a Default
                    // target, and a concrete source with a Default target forces the target to the
                    // source value.
                    if (source.equals("Default")) {
                        if (!target.equals("Default"))
                            incompatible = "Default";
                    }
                    else if (target.equals("Default")) {
                        incompatible = source;
                    }
                    else {
                        // If the source is newer than the target, raise the
                        // target to the source release.
                        if ( (source.compareTo(target) > 0) &&
                             (source.compareTo("1.4") >= 0) )
                        {
                            // Releases compare as strings, so source "1.5" with target "1.4"
                            // raises the target to "1.5"; a source below "1.4", such as "1.3" over
                            // "1.2", is left as chosen.
                            incompatible = source;
                        }
                    }
                    if (incompatible != null) {
                        // Setting the target fires this listener again; on that pass source and
                        // target agree, so the correction stops after one step.
                        targetComboBox.setSelectedItem(incompatible);
                    }
                }
            }
        }
        else if ( obj == this.useJavacCheckBox )
        {
            this.actionPerformed_useJavacCheckBox();
        }
    }

    /**
     * Helper method generating a semicolon-separated string from an array of strings
     * @param strArray An array of strings to serialize
     */
    private String toStringList(String[] strArray) {
        // A null array yields "", and {"a","b"} yields "a;b".
        String retStr = "";
        if (strArray != null) {
          StringBuffer strBuf = new StringBuffer();
          for (int i=0; i<strArray.length; i++) {
            strBuf.append(strArray[i]).append(";");
          }
          // Drops the trailing separator; an empty array appended nothing and stays "".
          if (strArray.length > 0) {
            int lastCharIndex = (strBuf.length() - 1);
            strBuf.deleteCharAt(lastCharIndex);
          }
          retStr = strBuf.toString();
        }
        return retStr;
    }

    // Populate the specified combo box with strings in the specified array
    // and select the specified element.
    private void populateComboBox( JComboBox box,
                                   String[]  list,
                                   String    element ) {
        // Clearing first keeps repeated visits to the panel from duplicating items; list must not
        // be null.
        box.removeAllItems();
        int count = list.length;

        // Adding to an emptied combo box selects the first item, so when element is not in list
        // the first entry stays selected.
        for ( int i=0; i<count; i++  )
            box.addItem(list[i]);

        // Select the given element.
        box.setSelectedItem(element);
    }

    /**
     * Updates the upper panel section of the GUI
     * @param c A OjcConfiguration object from which new values will be retrieved to update
     *          the GUI
     */
    private void loadFrom( OjcConfiguration c )
    {
        this.populateComboBox( this.targetComboBox,
                               c.getTargets(),
                               c.getTargetString() );

        this.populateComboBox( this.sourceComboBox,
                               c.getSources(),
                               c.getSourceString() );

        debugInfoCheckBox.setSelected(c.isDebugInformation());
        showWarningsCheckBox.setSelected(c.isShowWarnings());
        showUnusedImportWarningsCheckBox.setSelected(c.isShowUnusedImportWarnings());
        showPartialImportWarningsCheckBox.setSelected(c.isShowPartialImportWarnings());
        showObjectDotStaticWarningsCheckBox.setSelected(c.isShowObjectDotStaticWarnings());
        showDeprecationsCheckBox.setSelected(c.isShowDeprecations());
        showSelfDeprecationsCheckBox.setSelected( c.isShowSelfDeprecations() );
        // Dependent on ShowWarnings and ShowDeprecations.
        showSelfDeprecationsCheckBox.setEnabled(
                c.isShowWarnings() && c.isShowDeprecations()
                );
        // Must be set before the final call below, which reads this box; that call runs last, so
        // its enabled states take effect over those set above.
        useJavacCheckBox.setSelected(c.isUseJavac());
        alwaysGenClassesCheckBox.setSelected(c.isAlwaysGenClasses());

        excludedClassesTextField.setText(toStringList(c.getExcludedClasses()));

        copyResTextField.setText(toStringList(c.getCopyRes()));
        reverseCopyResCheckBox.setSelected(c.getReverseCopyRes());

        // Initialize the encoding combobox.
        String enc = c.getInternalEncoding();
        Encodings.initComboBox(encodingComboBox, true, enc);

        // Allow support for disabling components that depend on use javac
        // value.
        actionPerformed_useJavacCheckBox();
    }

    /**
     * Helper method retrieving an array of strings from a semicolon-separated string<br>
     * This method performs the opposite functionality of <code>toStringList</code>
     * @param strList The semicolon-separated string containing serialized array of strings to retrieve<br>
     *                (e.g "a;b;c")
     */
    private String[] toStringArray(String strList) {
        // StringTokenizer skips empty tokens: "a;;b;" gives {"a","b"} and "" gives an empty array.
        StringTokenizer st = new StringTokenizer(strList, ";");
        // countTokens is read before any token is taken, so the array is sized exactly.
        String[] retArray = new String[st.countTokens()];
        for (int i=0; st.hasMoreTokens(); i++) {
          retArray[i] = st.nextToken();
        }
        return retArray;
    }

    /**
     * Store the current values of the panel into the specified Configuration.
     */
    private void commitTo(OjcConfiguration c)
    {
        c.setTarget( (String)targetComboBox.getSelectedItem() );
        c.setSource( (String)sourceComboBox.getSelectedItem() );

        c.setDebugInformation(debugInfoCheckBox.isSelected());
        c.setShowWarnings(showWarningsCheckBox.isSelected());
        c.setShowUnusedImportWarnings(showUnusedImportWarningsCheckBox.isSelected());
        c.setShowPartialImportWarnings(showPartialImportWarningsCheckBox.isSelected());
        c.setShowObjectDotStaticWarnings(showObjectDotStaticWarningsCheckBox.isSelected());
        c.setShowDeprecations(showDeprecationsCheckBox.isSelected());
        c.setShowSelfDeprecations( showSelfDeprecationsCheckBox.isSelected() );
        c.setUseJavac(useJavacCheckBox.isSelected());
        c.setAlwaysGenClasses(alwaysGenClassesCheckBox.isSelected());
        c.setExcludedClasses(toStringArray(excludedClassesTextField.getText()));

        c.setCopyRes(toStringArray(copyResTextField.getText()));
        c.setReverseCopyRes(reverseCopyResCheckBox.isSelected());

        // Encodings
        // The encoding is only stored once the combo box has loaded its
        // encodings.
        if ( Boolean.TRUE.equals(encodingComboBox.getClientProperty("encodings-loaded")) ) {
            String encoding = (String)encodingComboBox.getSelectedItem();
            c.setInternalEncoding("Default".equals(encoding) ? "Default" : encoding);
        }
    }

    /**
     * An action performed on the <i>Use javac</i> checkbox may enable or disable
     * various components that are only enabled when it is unchecked.
     */
    private void actionPerformed_useJavacCheckBox() {
        // Also called from loadFrom, so the enabled states match the loaded setting before any
        // click. Each control here is enabled only when javac is unselected, and the warning
        // boxes also only when their parent boxes are selected.
        this.showUnusedImportWarningsCheckBox.setEnabled( ! this.useJavacCheckBox.isSelected() && this.showWarningsCheckBox.isSelected() );
        this.showPartialImportWarningsCheckBox.setEnabled( ! this.useJavacCheckBox.isSelected() && this.showWarningsCheckBox.isSelected() );
        this.showObjectDotStaticWarningsCheckBox.setEnabled( ! this.useJavacCheckBox.isSelected() && this.showWarningsCheckBox.isSelected() );
        this.showSelfDeprecationsCheckBox.setEnabled( ! this.useJavacCheckBox.isSelected() && this.showWarningsCheckBox.isSelected() && this.showDeprecationsCheckBox.isSelected() );
        this.excludeClassesLabel.setEnabled( ! this.useJavacCheckBox.isSelected() );
        this.excludedClassesTextField.setEnabled( ! this.useJavacCheckBox.isSelected() );
        this.alwaysGenClassesCheckBox.setEnabled( ! this.useJavacCheckBox.isSelected() );
    }

    /**
     * Initialize all the elements of the GUI
     * @exception Exception Error during initialization
     */
    private void jbInit() throws Exception
    {
        // L10N: resource handling
        ResourceUtils.resButton( debugInfoCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_DEBUG_INFO) );

        // L10N: resource handling
        ResourceUtils.resButton( showWarningsCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_SHOW_WARNINGS) );

        // L10N: resource handling
        ResourceUtils.resButton( showUnusedImportWarningsCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_SHOW_UNUSED_IMPORT_WARNINGS) );

        // L10N: resource handling
        ResourceUtils.resButton( showPartialImportWarningsCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_SHOW_PARTIAL_IMPORT_WARNINGS) );

        // L10N: resource handling
        ResourceUtils.resButton( showObjectDotStaticWarningsCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_SHOW_OBJECT_DOT_STATIC) );

        // L10N: resource handling
        ResourceUtils.resButton( showDeprecationsCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_SHOW_DEPRECATED) );

        // L10N: resource handling
        ResourceUtils.resButton( showSelfDeprecationsCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_SHOW_SELF_DEPRECATED) );

        // L10N: resource handling
        ResourceUtils.resButton( useJavacCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_USE_JAVAC) );

        // L10N: resource handling
        ResourceUtils.resButton( alwaysGenClassesCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_ALWAYS_GEN_CLASSES) );

        // L10N: resource handling
        ResourceUtils.resLabel( excludeClassesLabel, excludedClassesTextField,
                    CompArb.getString(CompArb.OJC_CONFIG_PANE_EXCLUDE_CLASS) );

        // L10N: resource handling
        ResourceUtils.resLabel( copyResLabel, copyResTextField,
                         CompArb.getString(CompArb.OJC_CONFIG_PANE_COPY_RES_TYPES) );

        // L10N: resource handling
        ResourceUtils.resButton( reverseCopyResCheckBox,
                     CompArb.getString(CompArb.OJC_CONFIG_PANE_REVERSE_COPY_RES) );

        // L10N: resource handling
        ResourceUtils.resLabel( encodingLabel, encodingComboBox,
                         CompArb.getString(CompArb.OJC_CONFIG_PANE_ENCODING) );

        // L10N: resource handling
        ResourceUtils.resLabel( targetLabel, targetComboBox,
                                CompArb.getString(CompArb.OJC_CONFIG_PANE_TARGET_PREFIX) );

        // L10N: resource handling
        ResourceUtils.resLabel( sourceLabel, sourceComboBox,
                                CompArb.getString(CompArb.OJC_CONFIG_PANE_SOURCE_PREFIX) );

        // Relative row: each component goes below the previous one.
        int y_ = -1;

        // indent for deprecations treeview (indented once)
        int indent1 = 18;

        // indent for deprecations treeview (indented twice)
        int indent2 = indent1 + indent1;

        // Add the items to the proper layouts.

        jPanel1.setLayout(gridBagLayout2);

        // Columns 0 and 1 hold the warnings box and its three indented dependents, one per row.
        jPanel1.add(showWarningsCheckBox,
              new GridBagConstraints2(0, y_, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 1, 0));
        jPanel1.add(showUnusedImportWarningsCheckBox,
              new GridBagConstraints2(0, y_, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, indent1, 0, 20), 1, 0));
        jPanel1.add(showPartialImportWarningsCheckBox,
              new GridBagConstraints2(0, y_, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, indent1, 0, 20), 1, 0));
        jPanel1.add(showObjectDotStaticWarningsCheckBox,
              new GridBagConstraints2(0, y_, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, indent1, 0, 20), 1, 0));

        // With gridx given and gridy RELATIVE, GridBagLayout places a component below the last one
        // added in its columns. Columns 2 and 3 are still empty, so this box starts on the top row
        // beside the warnings box, and the next two stack under it.
        jPanel1.add(debugInfoCheckBox,
              new GridBagConstraints2(2, y_, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 0));

        jPanel1.add(useJavacCheckBox,
              new GridBagConstraints2(2, y_, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 0));

        jPanel1.add(alwaysGenClassesCheckBox,
              new GridBagConstraints2(2, y_, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 0));

        // Spanning columns 0 to 3, it goes below the lower stack: the left one holds four rows and
        // the right three, so it lands on row 4.
        jPanel1.add(showDeprecationsCheckBox,
              new GridBagConstraints2(0, y_, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, new Insets(0, indent1, 0, 20), 1, 0));

        jPanel1.add(showSelfDeprecationsCheckBox,
              new GridBagConstraints2(0, y_, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, indent2, 0, 20), 1, 0));

        // The top inset of 8 separates the release row from the check boxes above.
        jPanel1.add(sourceLabel,
              new GridBagConstraints2(0, y_, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
        // An ipadx of 10 widens the combo box beyond its preferred size.
        jPanel1.add(sourceComboBox,
              new GridBagConstraints2(1, y_, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(8, 5, 0, 0), 10, 0));

        jPanel1.add( targetLabel,
              new GridBagConstraints2(2, y_, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
        jPanel1.add( targetComboBox,
              new GridBagConstraints2(3, y_, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(8, 5, 0, 0), 10, 0));

        this.setLayout(gridBagLayout1);

        // First, add the compiler panel.
        // ----------------------------------------------
        this.add(jPanel1,
              new GridBagConstraints2(0, y_, 5, 1, 1.0, 0.0, GridBagConstraints.WEST,
                  GridBagConstraints.BOTH, new Insets(0, 0, 8, 0), 0, 0));
        // ----------------------------------------------

        // Next, add the Internal Encoding Group.
        // ----------------------------------------------
        this.add( encodingLabel,
              new GridBagConstraints2(0, y_, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        this.add( encodingComboBox,
              new GridBagConstraints2(0, y_, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                      GridBagConstraints.HORIZONTAL, new Insets(2, 0, 8, 0), 0, 0));
        // ----------------------------------------------

        
        // Next, add the Excluded Classes Group.
        // ----------------------------------------------
        this.add(excludeClassesLabel,                    // JLabel
              new GridBagConstraints2(0, y_, 5, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(excludedClassesTextField,               // JTextField
              new GridBagConstraints2(0, y_, 5, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 0, 6, 0), 0, 0));
        // ----------------------------------------------

        // Next, add the Copy Resources group.
        // ----------------------------------------------
        this.add(copyResLabel,                    // JLabel
              new GridBagConstraints2(0, y_, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Columns 3 and 4 were last used by the excluded classes field, so this box shares the row
        // of copyResLabel, which spans only columns 0 to 2.
        this.add(reverseCopyResCheckBox,          // JCheckBox
              new GridBagConstraints2(3, y_, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        // The only component with vertical weight: it takes the spare height, and with a NORTHWEST
        // anchor and no vertical fill the rows above stay packed at the top.
        this.add(copyResTextField,                // JTextField
              new GridBagConstraints2(0, y_, 5, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // ----------------------------------------------

        //add the listeners

        this.useJavacCheckBox.addActionListener( this );
        // These check box listeners are added once and kept for the panel's life, unlike the combo
        // box listeners that come and go with each visit.
        this.showDeprecationsCheckBox.addActionListener( this );
        this.showWarningsCheckBox.addActionListener( this );
    }
}
