/*
 * Shows a dialog where the user types semicolon-separated directory patterns, picks include or
 * exclude, and chooses whether to apply them under every subdirectory. Each confirmed pattern is
 * added to a PatternFilters object as an include or an exclude entry. The constructor creates and
 * lays out the widgets once. showDialog then relabels the subdirectory checkbox for the chosen
 * base directory, wraps the panel in a dialog, runs it, and calls commitTo only on confirmation.
 * The include and recurse choices are kept in static fields, so each new panel opens with the
 * choices from the last confirmed dialog.
 */
package oracle.jdevimpl.model;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.dialogs.JDevDialogHeader;
import oracle.jdeveloper.resource.ModelArb;

/**
 * Acts as the DocumentListener of its own pattern field, so typing or deleting text can toggle the
 * OK button of the dialog the panel is shown in.
 */
public class DirectoriesPatternFilterPanel
    extends JPanel
    implements DocumentListener
{
    /** ============ layout ============================================= */
    private GridBagLayout gridBag;
    private JLabel lblDirectories;
    private JRadioButton rbInclude;
    private JRadioButton rbExclude;
    private JTextField txtDirectories;
    private JCheckBox checkSubdirectories;
    private JDevDialogHeader dlgHeader;
    /**
     * Assigned in showDialog before the dialog runs; the listener methods check it for null
     * because text events can arrive while no dialog has been attached.
     */
    private JEWTDialog dialog;
    
    /**
     * Only creates the widgets; initializePanel labels, groups and places them, so this must run
     * first.
     */
    private void initComponents() {
        this.gridBag = new GridBagLayout();
        this.lblDirectories = new JLabel();
        this.rbInclude = new JRadioButton();
        this.rbExclude = new JRadioButton();
        this.txtDirectories = new JTextField();
        this.checkSubdirectories = new JCheckBox();
    }
  
    /** ============ state ============================================== */
    private static boolean recurse = false;
    /**
     * Together with recurse, shared by all instances and written only by commitTo; before any
     * commit a panel opens on exclude with subdirectories unchecked.
     */
    private static boolean show = false;
    
    /** ============ constants ========================================== */
    
    private static final String HELP_TOPIC ="f1_idedadddirectoryfilter_html";
    
    /**
     * A layout failure is only printed, so the constructor still returns a panel, which may be
     * partly built.
     */
    public DirectoriesPatternFilterPanel() 
    {
        // BUILD GUI
        initComponents();
        try
        {
            initializePanel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Show the dialog and commit changes.
     */
    public boolean showDialog(Component parent,
                              PatternFilters filters,
                              String selectedDir)
    {
        // map basedir to something sensible
        String directory = selectedDir;
        // Builds the display name for the checkbox label: "src/" becomes "src", and an empty
        // directory is replaced by a localized resource string. Only one trailing slash is
        // removed.
        if (selectedDir.endsWith("/"))
        {
            directory = selectedDir.substring(0, selectedDir.length()-1);
        }
        else if (directory.length() == 0)
        {
            directory = ModelArb.getString(76);
        }

        // localize checkbox
        ResourceUtils.resButton(this.checkSubdirectories,
                                ModelArb.format(73,
                                                directory));
                                                
        // build dialog
        HelpSystem.getHelpSystem().registerTopic(this, HELP_TOPIC);
        // If no dialog can be created the method returns false and leaves the filters unchanged,
        // the same result as a cancel.
        this.dialog = DialogUtil.createJEWTDialogOwnedBy(parent);
        if (dialog == null)
        {
          return false;
        }
        this.dialog.setDialogHeader(getDialogHeader());
        this.dialog.setContent(this);
        // OK starts disabled because the text field starts empty; insertUpdate and removeUpdate
        // enable it once the field holds any character.
        this.dialog.setOKButtonEnabled(false);
        this.dialog.setTitle(ModelArb.getString(68));
        this.dialog.setButtonMask(7);
        this.dialog.setInitialFocus(txtDirectories);
        this.dialog.setResizable(true);
        this.dialog.pack();
        
        // SHOW DIALOG AND UPDATE STATE
        boolean commit = this.dialog.runDialog();
        // The filters and the remembered static choices change only on confirmation; a cancel
        // leaves both as they were.
        if (commit)
        {
            // Passes the raw selectedDir rather than the display name, because commitTo adds its
            // own trailing slash.
            commitTo(filters, selectedDir);
        }
        dialog.dispose();
        return commit;
    }
    private void commitTo(PatternFilters filters, String selectedDirectory)
    {
        final String RECURSE_PATTERN = "**/";
        // prepare static parts of pattern
        if ((selectedDirectory.length() > 0) &&
            !selectedDirectory.endsWith("/"))
        {
            selectedDirectory += "/";
        }
        
        // store to filters
        boolean applyRecursively = this.checkSubdirectories.isSelected();
        boolean include = this.rbInclude.isSelected();
        String filterText = this.txtDirectories.getText();

        if (filterText.length() > 0)
        {
            // StringTokenizer skips empty tokens, so "a;;b" yields "a" and "b", and text made only
            // of semicolons adds nothing. Spaces around a token are kept as part of the pattern.
            StringTokenizer tokenizer =
                new StringTokenizer(filterText, ";");
                
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                String pattern = (applyRecursively ?
                                  selectedDirectory +
                                  RECURSE_PATTERN +
                                  token :
                                  selectedDirectory +
                                  token);
                if (include)
                {
                    filters.addInclude(pattern);
                }
                else
                {
                    filters.addExclude(pattern);
                }
            }
        }
        
        // store state
        show = include;
        // Saved only after a confirmed dialog; the next panel's initializePanel reads these values
        // to preselect its controls.
        recurse = applyRecursively;
    }
    /**
     * Builds the header lazily once per panel and reuses it if showDialog is called again.
     */
    private JDevDialogHeader getDialogHeader() {
        if (dlgHeader == null) {
            dlgHeader = new JDevDialogHeader();
            dlgHeader.setHeaderTitle(ModelArb.getString(78));
            dlgHeader.setHeaderDescription(ModelArb.getString(69));
        }
        return dlgHeader;
    }
    
    /**
     * Runs once from the constructor: it localizes the controls, restores the remembered choices,
     * attaches the text listener and places the controls in a grid.
     */
    private void initializePanel()
    throws Exception
    {
        // LOCALIZE
        ResourceUtils.resButton(this.rbInclude,
                                ModelArb.getString(71));
        ResourceUtils.resButton(this.rbExclude,
                                ModelArb.getString(72));
        ResourceUtils.resLabel(this.lblDirectories,
                               this.txtDirectories,
                               ModelArb.getString(70));
        // This label is overwritten in showDialog by a formatted version that includes the base
        // directory.
        ResourceUtils.resButton(this.checkSubdirectories,
                                ModelArb.getString(73));

        // GROUP RADIO BUTTONS
        ButtonGroup includeGroup = new ButtonGroup();
        includeGroup.add(this.rbInclude);
        includeGroup.add(this.rbExclude);

        // Exactly one radio button is preselected from the static choice, so commitTo always reads
        // a definite choice, where false means exclude.
        if (show)
        {
            this.rbInclude.setSelected(true);
        }
        else
        {
            this.rbExclude.setSelected(true);
        }
        this.checkSubdirectories.setSelected(recurse);

        // LISTEN TO TEXT FIELD
        this.txtDirectories.getDocument().addDocumentListener(this);

        // ADD SUBPANELS
        this.setLayout(this.gridBag);
        
        // With a RELATIVE row each component is stacked below what already sits in its columns, so
        // the order of the add calls sets the vertical order.
        int Y = GridBagConstraints.RELATIVE;
        int INDENT = 10;
        
        Insets emptyInsets = new Insets(0, 0, 0, 0);
        Insets header = new Insets(10, 0, 0, 0);
        Insets inset = new Insets(3, 0, 0, 0);

        this.add(this.rbInclude,
                 new GridBagConstraints(0, // column
                                        Y,  // row
                                        1, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.HORIZONTAL, // fill
                                        emptyInsets, // insets
                                        0,  // paddingX
                                        0));// padding Y

        this.add(this.rbExclude,
                 new GridBagConstraints(1, // column
                                        Y,  // row
                                        1, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.HORIZONTAL, // fill
                                        emptyInsets, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        this.add(this.lblDirectories,
                 new GridBagConstraints(0, // column
                                        Y,  // row
                                        1, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        header, // insets
                                        0,  // paddingX
                                        0));// padding Y
        // Spans both radio columns and stretches horizontally so long pattern lists stay visible.
        this.add(this.txtDirectories,
                 new GridBagConstraints(0, // column
                                        Y,  // row
                                        2, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.HORIZONTAL, // fill
                                        inset, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        // As the only component with nonzero weights, the checkbox takes all extra space on
        // resize, and its NORTHWEST anchor keeps the rows above packed at the top.
        this.add(this.checkSubdirectories,
                 new GridBagConstraints(0, // column
                                        Y,  // row
                                        2, // width
                                        1, // height
                                        1, // weightx
                                        1, // weighty
                                        GridBagConstraints.NORTHWEST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        header, // insets
                                        0,  // paddingX
                                        0));// padding Y

    }
    /**
     * Called when any change is made.
     */
    public void insertUpdate(DocumentEvent e)
    {
        // An empty document disables OK again, for example after the last character is deleted.
        if (this.dialog != null)
        {
            this.dialog.setOKButtonEnabled(e.getDocument().getLength() > 0);
        }
    }
    public void removeUpdate(DocumentEvent e)
    {
        if (this.dialog != null)
        {
            this.dialog.setOKButtonEnabled(e.getDocument().getLength() > 0);
        }
    }
    /**
     * Attribute changes do not change the text length, so the OK state needs no update here.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }
}
