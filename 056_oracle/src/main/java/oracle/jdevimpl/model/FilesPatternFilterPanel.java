/*
 * Shows a dialog where the user checks file extensions in a list, can type more
 * semicolon-separated patterns, chooses show or hide, and chooses whether to apply them under
 * every subdirectory. Each confirmed choice becomes an include or an exclude pattern on a
 * PatternFilters object. The constructor creates and lays out the widgets. showDialog relabels the
 * subdirectory checkbox for the base directory, fills the extension list from the IDE's
 * document-extension settings on first use, runs the dialog and calls commitTo only on OK. While
 * the dialog is showing, OK is enabled only when the text field holds text or at least one list
 * item is checked. The show and recurse choices are kept in static fields, so each new panel
 * starts from the last confirmed choices.
 */
package oracle.jdevimpl.model;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.config.DocumentExtensions;
import oracle.ide.config.IdeSettings;
import oracle.ide.controls.checkboxlist.CheckBoxList;
import oracle.ide.controls.checkboxlist.CheckBoxListItemStateListener;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.dialogs.JDevDialogHeader;
import oracle.jdeveloper.resource.ModelArb;

/**
 * Listens to its own text field, list checkboxes and select/deselect buttons; every text and
 * checkbox event leads to enableOkButton.
 */
public class FilesPatternFilterPanel
extends JPanel
implements DocumentListener, CheckBoxListItemStateListener, ActionListener
{
    
    /* GUI ================================================================= */
    private GridBagLayout gridBagLayout1;
    private JLabel lblFileTypes;
    private JRadioButton rbShow;
    private JRadioButton rbHide;
    
    private CheckBoxListModel fileListModel;
    private CheckBoxList fileList;
    private JScrollPane listScroller;
    private JCheckBox checkSubdirectories;
    private JPanel buttonPanel;
    private JButton btnSelectAll;
    private JButton btnDeselectAll;
    
    private JLabel lblMoreFilters;
    private JLabel lblMoreFiltersHint;
    private JTextField txtMoreFilters;
    private JDevDialogHeader dlgHeader;
    /**
     * Non-null only while showDialog is running, because it is assigned before the dialog runs and
     * cleared after dispose; listener calls outside that window leave the OK button alone.
     */
    private JEWTDialog dialog;
    
    /**
     * Only creates the widgets and the list model; initializeUI wires and places them, so this
     * must run first.
     */
    private void initComponents()
    {
        this.gridBagLayout1 = new GridBagLayout();
        this.lblFileTypes = new JLabel();
        this.rbShow = new JRadioButton();
        this.rbHide = new JRadioButton();
        this.fileListModel = new CheckBoxListModel();
        this.fileList = new CheckBoxList();
        this.listScroller = new JScrollPane();
        this.checkSubdirectories = new JCheckBox();
        this.buttonPanel = new JPanel();
        this.btnSelectAll = new JButton();
        this.btnDeselectAll = new JButton();
        this.lblMoreFilters = new JLabel();
        this.lblMoreFiltersHint = new JLabel();
        this.txtMoreFilters = new JTextField();
    }
    
    /* STATE =============================================================== */
    
    private static boolean recurse = true;
    /**
     * Together with recurse, shared by all instances and written only by commitTo; before any
     * commit a panel starts on hide with subdirectories checked.
     */
    private static boolean show = false;
    
    /* CONSTANTS ============================================================ */
    
    private static final String HELP_TOPIC = "f1_idedaddfilefilter_html";
    
    /**
     * A layout failure is only printed, so the constructor still returns a panel, which may be
     * partly built.
     */
    public FilesPatternFilterPanel()
    {
        // BUILD GUI
        this.initComponents();
        try
        {
            this.initializeUI();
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
              // directory becomes a localized resource string. Only one trailing slash is removed.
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
                                      ModelArb.format(87,
                                                      directory));
        
              // initialize file type list
              this.initFileListModel();
              
        
              // build dialog
              HelpSystem.getHelpSystem().registerTopic(this, HELP_TOPIC);        
              // If no dialog can be created the method returns false and leaves the filters
              // unchanged, the same result as a cancel. The list model has already been filled by
              // this point.
              this.dialog = DialogUtil.createJEWTDialogOwnedBy(parent);
              if (dialog == null)
              {
                return false;
              }
              this.dialog.setDialogHeader(getDialogHeader());
              this.dialog.setContent(this);
              // OK starts disabled and is recomputed by enableOkButton on the next text edit or
              // checkbox change.
              this.dialog.setOKButtonEnabled(false);
              // Focus starts on the extension list, the main input of this dialog.
              this.dialog.setInitialFocus(this.fileList);
              this.dialog.setTitle(ModelArb.getString(77));
              this.dialog.setButtonMask(7);
              this.dialog.setResizable(true);
              this.dialog.pack();
        
              // SHOW DIALOG AND UPDATE STATE
              boolean commit = this.dialog.runDialog();
              // The filters and the remembered static choices change only on OK; a cancel leaves
              // both unchanged.
              if (commit)
              {
                  commitTo(filters, selectedDir);
              }
              this.dialog.dispose();
              // Clearing the field makes enableOkButton skip later listener callbacks instead of
              // touching the disposed dialog.
              this.dialog = null;
              return commit;
    }
    private void commitTo(PatternFilters filters, String selectedDirectory)
    {
        final String RECURSE_PATTERN = "**/";
        // prepare static parts of pattern
        if ((selectedDirectory.length() > 0) &&
            !selectedDirectory.endsWith("/"))
        {
            // Ensures exactly one slash between directory and token; an empty directory stays
            // empty, so the patterns have no leading slash.
            selectedDirectory += "/";
        }
        
        // store to filters
        boolean applyRecursively = this.checkSubdirectories.isSelected();
        boolean include = this.rbShow.isSelected();   
        // check all file types try each in list box
        List selection = this.fileListModel.getSelectionList();
        // A null selection list is treated as no checked items, and only the typed text is
        // applied.
        if (selection != null)
        {
            Iterator iter = selection.iterator();
            while (iter.hasNext())
            {
                TextPair textPair = (TextPair)iter.next();
                // The token is the item's display text from toString, not getFilterText, so a bare
                // extension such as ".java" is committed in its "*"-prefixed display form.
                String token = textPair.toString();
                String     pattern = (applyRecursively ?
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
        
        // check file types entered in the text box
        String filterText = this.txtMoreFilters.getText();

        if (filterText.length() > 0)
        {
            // StringTokenizer skips empty tokens, so "a;;b" yields two patterns. Spaces around a
            // token are kept as part of the pattern.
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
        // Saved only after OK; the next panel's initializeUI reads these values to preselect its
        // controls.
        recurse = applyRecursively;
    }
    /**
     * Builds the header lazily once per panel and reuses it on later showDialog calls.
     */
    private JDevDialogHeader getDialogHeader() {
        if (dlgHeader == null) {
            dlgHeader = new JDevDialogHeader();
            dlgHeader.setHeaderTitle(ModelArb.getString(78));
            dlgHeader.setHeaderDescription(ModelArb.getString(79));
        }
        return dlgHeader;
    }
    
    /**
     * Runs once from the constructor: it localizes the controls, attaches the button and text
     * listeners, restores the remembered choices, links list and scroller, and places everything
     * in the grid.
     */
    private void initializeUI()
    throws Exception
    {
        // LOCALIZE
        ResourceUtils.resButton(this.rbShow,
                                ModelArb.getString(81));
        ResourceUtils.resButton(this.rbHide,
                                ModelArb.getString(82));
        ResourceUtils.resLabel(this.lblFileTypes,
                              this.fileList,
                               ModelArb.getString(80));
        ResourceUtils.resLabel(this.lblMoreFilters,
                               this.txtMoreFilters,
                               ModelArb.getString(83));
        // Both the filter label and the hint label are tied to the same text field.
        ResourceUtils.resLabel(this.lblMoreFiltersHint,
                               this.txtMoreFilters,
                               ModelArb.getString(84));        
        // This label is overwritten in showDialog by a formatted version that includes the base
        // directory.
        ResourceUtils.resButton(this.checkSubdirectories,
                                ModelArb.getString(73));
        ResourceUtils.resButton(this.btnSelectAll,
                                ModelArb.getString(85));
        ResourceUtils.resButton(this.btnDeselectAll,
                                ModelArb.getString(86));
        // Both buttons share actionPerformed, which tells them apart by event source.
        this.btnSelectAll.addActionListener(this);
        this.btnDeselectAll.addActionListener(this);
        // LISTEN TO TEXT FIELD
        this.txtMoreFilters.getDocument().addDocumentListener(this);
        ButtonGroup includeGroup = new ButtonGroup();
        includeGroup.add(this.rbShow);
        includeGroup.add(this.rbHide);
        // Exactly one radio button is preselected from the static choice, so commitTo reads a
        // definite show or hide.
        if (show)
        {
            this.rbShow.setSelected(true);
        }
        else
        {
            this.rbHide.setSelected(true);
        }
        this.checkSubdirectories.setSelected(recurse);
        // MAP LIST MODEL
        this.fileList.setModel(this.fileListModel);
        // put the list into the scroll pane's viewport
        this.listScroller.getViewport().add(this.fileList, null); 
        // set up button panel
        this.buttonPanel.setLayout(new GridLayout(1, 2, 8, 8));
        // The 1x2 GridLayout gives the two buttons equal size, side by side.
        this.buttonPanel.add(this.btnSelectAll);
        this.buttonPanel.add(this.btnDeselectAll);
        
        // ADD SUBPANELS
        this.setLayout(this.gridBagLayout1);
        
        //ADD COMPONENTS TO GUI,, layout everything
        int Y = GridBagConstraints.RELATIVE;
        int INDENT = 10;
        
        Insets emptyInsets = new Insets(0, 0, 0, 0);
        Insets header = new Insets(10, 0, 0, 0);
        Insets inset = new Insets(3, 0, 0, 0);
        // The top inset separates the button row from the list, and the left inset keeps it
        // indented.
        Insets buttonPanelInsets = new Insets(8, 30, 0, 0);
        
        
        this.add(this.rbShow,
                 new GridBagConstraints(1, // column
                                        Y,  // row
                                        1, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        emptyInsets, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        this.add(this.rbHide,
                 new GridBagConstraints(2, // column
                                        Y,  // row
                                        1, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        emptyInsets, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        this.add(this.lblFileTypes,
                 new GridBagConstraints(1, // column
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
        

        // The list scroller is the only component with nonzero weights and fills BOTH ways, so it
        // takes all extra space when the dialog is resized.
        this.add(this.listScroller,
                 new GridBagConstraints(1, // column
                                        Y,  // row
                                        2, // width
                                        1, // height
                                        1, // weightx
                                        1, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.BOTH, // fill
                                        inset, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        // The EAST anchor right-aligns the button row under the list, since the button panel does
        // not stretch.
        this.add(this.buttonPanel,
                 new GridBagConstraints(1, // column
                                        Y,  // row
                                        2, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.EAST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        buttonPanelInsets, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        this.add(this.lblMoreFilters,
                 new GridBagConstraints(1, // column
                                        Y,  // row
                                        2, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        header, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        this.add(this.txtMoreFilters,
                 new GridBagConstraints(1, // column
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
        
        this.add(this.lblMoreFiltersHint,
                 new GridBagConstraints(1, // column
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
        // The recursion checkbox is added last, so it ends up as the bottom row.
        this.add(this.checkSubdirectories,
                 new GridBagConstraints(1, // column
                                        Y,  // row
                                        2, // width
                                        1, // height
                                        0, // weightx
                                        0, // weighty
                                        GridBagConstraints.WEST, // anchor
                                        GridBagConstraints.NONE, // fill
                                        header, // insets
                                        0,  // paddingX
                                        0));// padding Y
        
        
    }
    
    
    /**
     * Fills the list once per panel: a non-empty model returns at once, so reopening the dialog
     * keeps the earlier items and their checked state. Extensions are read from the
     * "document-extensions-options" settings entry.
     */
    private void initFileListModel()
    {
        // CHECK ALL POSSIBLE OPENABLE FILE EXTENSIONS
        if (this.fileListModel.getSize() > 0)
            return;
        
        IdeSettings ideSettings = Ide.getSettings();
        DocumentExtensions docExtensions = (DocumentExtensions)ideSettings.getData("document-extensions-options");
        
        // this prevents duplicate extension registration.
        List collected = new ArrayList(25);
        
        // LIST BUILT-IN FILE EXTENSIONS AND REGISTER AS CHECKBOXES WITH LOCAL STATE
        Collection docs = docExtensions.getDocuments();
        for (Iterator iterator = docs.iterator(); iterator.hasNext(); )
        {
            DocumentExtensions.DocRecord docRecord = (DocumentExtensions.DocRecord)iterator.next();
            List extensions = docRecord.getExtensions();
            int numExts = extensions.size();
            for (int i = 0; i < numExts; i++)
            {
                DocumentExtensions.ExtInfo extInfo = (DocumentExtensions.ExtInfo)extensions.get(i);
                String extension = extInfo.getExtension();
                // An extension shared by several document types is added only once. The check
                // compares the raw strings, so ".java" and "*.java" count as different entries.
                if (!collected.contains(extension))
                {
                    collected.add(extension);
                    // create TextPair to save ext template for generating ext with * incase user wants to see
                    TextPair textPair = new TextPair(extension);
                    this.fileListModel.addElement(textPair, null, true, false);
                }
            }
        }
        // The list is sorted once after all additions. The checkbox listener that follows is
        // attached only on this first fill because of the early return, so it is registered once.
        this.fileListModel.sort();
        
        // ADD LISTENER TO TRIGGER ENABLE/DISABLE OF OK BUTTON
        this.fileListModel.addCheckBoxStateListener(this);
    }
    /**
     * OK is enabled when the typed text is non-empty or any item is checked. For example, empty
     * text and no checked items disable it. Nothing happens while no dialog is showing.
     */
    private void enableOkButton()
    {
        if (this.dialog != null)
        {          
            boolean enabled = (this.txtMoreFilters.getText().length() > 0);
            this.dialog.setOKButtonEnabled(enabled || hasFileSelection());
        }
    }
    /**
     * Scans the model in order and stops at the first checked item; an empty list gives false.
     */
    private synchronized boolean hasFileSelection()
    {
        boolean selected = false;
        int length = this.fileListModel.getSize();
        for (int i = 0; i < length; i++)
        {
            if (this.fileListModel.isElementSelected(i))
            {
                selected = true;
                break;
            }
        }
        return selected;
    }
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        // Select all and deselect all change the model directly, and the list is repainted
        // explicitly to show the new checkbox states.
        if (obj == this.btnSelectAll) 
        {
            this.fileListModel.selectAll();
            this.fileList.repaint();
        }
        else if (obj == this.btnDeselectAll) 
        {
            this.fileListModel.deselectAll();
            this.fileList.repaint();
        }
    }
    
    /**
     * Called when any change is made.
     */
    public void insertUpdate(DocumentEvent e)
    {
        // Runs on every inserted character, so OK is enabled as soon as any text is typed.
        enableOkButton();
    }
    public void removeUpdate(DocumentEvent e)
    {
        enableOkButton();
    }
    /**
     * Attribute changes do not change the text, so the OK state needs no update here.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }
    
    // METHOD OF CheckboxListItemStateListener
    // called after a checkbox state is changed.
    public void stateChanged(Object source)
    {
        // The source is ignored because hasFileSelection rescans the whole model on each toggle.
        enableOkButton();
    }
    /**
     * Holds one extension string and lazily derives its list label, which commitTo also uses as
     * the pattern.
     */
    private static class TextPair
    {
         String   _filterText;
         String _displayText;

        public TextPair(String filterText)
        {
            _filterText = filterText;
        }
        public String getFilterText()
        {
            return _filterText;
        }
        public void setFilterText(String filterText) 
        {
            _filterText = filterText;
        }

        /**
         * The label is computed on the first call and cached. That first call may also rewrite
         * _filterText through parseFilterText.
         */
        public String toString()
        {
            if (_displayText == null)
            {
                parseFilterText();
            }
            return _displayText;
        }

        /**
         * Three cases: "*.java" with no wildcard after "*." keeps "*.java" as the label and stores
         * ".java" as the filter text; ".java" with no wildcard gets the label "*.java" and keeps
         * its filter text; any other form, such as "Makefile", is shown unchanged.
         */
        private void parseFilterText()
        {
            // THIS CODE IS JUST FOR DISPLAY IN THE FILE LIST BOX
            if (_filterText.startsWith("*.") && 
               (!WildcardURLFilter.hasWildcard(_filterText.substring(2))))
            {
                _displayText = _filterText;
                // Strips the leading "*" so getFilterText returns the bare form, e.g. ".java", for
                // input that started with "*.".
                setFilterText(_filterText.substring(1));
            }
            else if (_filterText.startsWith(".") && (!WildcardURLFilter.hasWildcard(_filterText)))
            {
                _displayText = "*" + _filterText;
            }
            else
            {
                _displayText = _filterText;
            }
        }
    }    
}
