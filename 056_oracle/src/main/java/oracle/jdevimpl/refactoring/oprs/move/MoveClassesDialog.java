/*
 * Collects the package that classes or packages are to be moved to, plus three search options, for
 * the move refactoring. The constructor stores the title and starting package and then builds the
 * controls in init. updateOKButton enables OK only for a name that differs from the starting one,
 * unless setAllowSamePackage was called, and that passes the naming checks. The three check boxes
 * are loaded from and saved to a bit set kept under PREFERENCE_KEY using the masks 1, 2 and 4. A
 * browse button opens a package browser whose single choice replaces the field's text.
 */
package oracle.jdevimpl.refactoring.oprs.move;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * UI to move a set of classes or packages to another package
 */
public class MoveClassesDialog extends BaseDialog
  implements ActionListener {
  

  /**
   * Constructor
   * @param context
   * @param title  dialog title
   * @param initialPackageName initial value of new package edit field
   */
  public MoveClassesDialog(Context context, String title, String initialPackageName) {
    super(PREFERENCE_KEY, context);

    // Both fields are set before init, which fills the package field from _startingValue, the same
    // value updateOKButton compares against.
    _title = title;
    _startingValue = initialPackageName;
    init();
  }
  
  protected String getTitle() {
    return _title;
  }

  protected int getDefaultPreferences() {
    // Returns 2, so the default bit set has only the non-Java-files option on.
    return PREF_NON_JAVA_FILES;
  }

  protected void updateOKButton() {
    // Nothing is checked until the base dialog reports it is initialized, because the checks read
    // _pkgField.
    if( isInitialized() ) {
      String errorMsg = "";
      boolean isValid = true;
      String newPackage = getNewPackageName();

      // The first two rejections leave the message empty and just disable OK: with starting
      // package a.b, entering a.b again (same package not allowed) or a.b. gives no message, while
      // a name failing the package-identifier or reserved-word check shows the RPDLG message.
      if (_startingValue.equals(newPackage) && (!_allowSamePackage)) {
        isValid = false;
      }
      else if( newPackage.endsWith(".") ) {
        isValid = false;
      }
      else if( !NamingUtil.isPackageIdentifier(newPackage) ) {
        errorMsg = RefactoringArb.getString(RefactoringArb.RPDLG_INMESSAGE);
        isValid = false;
      }
      else if( NamingUtil.isJavaReservedWord(newPackage)) {
        errorMsg = RefactoringArb.getString(RefactoringArb.RPDLG_INMESSAGE);
        isValid = false;
      }

      setMessage(errorMsg, isValid);
      setOKButtonEnabled( isValid );
    }
  }

  protected void updateSettings(CopyableInteger data) {
    data.setBit(PREF_COMMENTS, isSearchInComments());
    data.setBit(PREF_NON_JAVA_FILES, isSearchInNonJavaFiles());
    data.setBit(PREF_PREVIEW, isPreview());
  }


  protected JComponent getDefaultFocusedComponent() {
    return _pkgField;
  }

  protected String getHelpTopicID() {
    return "f1_jrf_dmovetype_html";
  } 


  private void init() {
    JLabel pkgLabel = new JLabel();
    _pkgField = new JTextField(_startingValue);

    String pkgText = RefactoringArb.getString(RefactoringArb.MCDLG_MOVETO);
    ResourceUtils.resLabel( pkgLabel, _pkgField, pkgText);
    updateOnChanges( _pkgField );

    // Set up the package picker
    ClassPickerFactory.attach( _pkgField, getContext(), 2);

    _browsePackage = new JButton("..."); //$NON-NLS-1$
    _browsePackage.addActionListener(this);

    String searchInComments = RefactoringArb.getString(RefactoringArb.DLG_COMMENTS);
    _searchInComments = new JCheckBox();
    ResourceUtils.resButton( _searchInComments, searchInComments);

    String searchInNonJavaFiles =
      RefactoringArb.getString(RefactoringArb.DLG_NONJAVA);
    _searchNonJavaFiles = new JCheckBox();
    ResourceUtils.resButton( _searchNonJavaFiles , searchInNonJavaFiles);

    String previewText = RefactoringArb.getString(RefactoringArb.DLG_PREVIEW);
    _preview = new JCheckBox();
    ResourceUtils.resButton( _preview, previewText);

    JLabel message = new JLabel();
    // The message label takes the preview check box's preferred size so that it keeps a line's
    // height even while its text is empty.
    message.setPreferredSize(_preview.getPreferredSize());
    setMessageLabel(message);    

    // set state from persisted settings
    CopyableInteger data = getSettings();
    // Bits 1, 2 and 4 are the same masks updateSettings writes for comments, non-Java files and
    // preview, so a change on one side must be made on the other.
    _searchInComments.setSelected( data.isBitSet(1) );
    _searchNonJavaFiles.setSelected(  data.isBitSet(2) );
    _preview.setSelected( data.isBitSet(4) );

    Insets in = new Insets(2, 2, 2, 2);
    // Row 0 holds label, field and browse button, with only the field taking extra width; rows 1
    // to 3 hold the check boxes spanning nine columns, and the message sits in row 9 with both
    // weights 1 so it absorbs the leftover space.
    add(pkgLabel       , new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, in, 0, 0));
    add(_pkgField      , new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  in, 0, 0));
    add(_browsePackage , new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, in, 0, 0));


    add( _searchInComments,
         new GridBagConstraints(0, 1, 9, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 2, 0));

    add( _searchNonJavaFiles,
         new GridBagConstraints(0, 2, 9, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 2, 0));

    add( _preview,
         new GridBagConstraints(0, 3, 9, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 2, 0));

    // add one row to fill remaining space

    add( message , new GridBagConstraints(0, 9, 9, 1, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
  }

  private void whenBrowse() {
    Project project = getContext().getProject();
    // The field changes only when exactly one name comes back; any other length, such as an empty
    // result, leaves it as it was.
    String[] newPkgName = ClassPackageBrowserV2.browseClassOrPackage(this, project, 1, false);

    if( newPkgName.length == 1 ) {
      _pkgField.setText(newPkgName[0]);
    }
  }

  /**
   * @return the entered value in the New Package Name textfield
   */
  public String getNewPackageName() {
    return _pkgField.getText();
  }

  /**
   * @return true if the preview checkbox is selected
   */
  public boolean isPreview() {
    return _preview.isSelected();
  }

  public boolean isSearchInNonJavaFiles() {
    return _searchNonJavaFiles.isSelected();
  }

  /**
   * @return true if search in comments checkbox is selected
   */
  public boolean isSearchInComments() {
    return _searchInComments.isSelected();
  }


  public void actionPerformed(ActionEvent e) {
    Object  src = e.getSource();

    if( src == _browsePackage )
      whenBrowse();
  }

  /**
   * One-way switch: once called, a package equal to the starting one is no longer rejected; the
   * flag starts false.
   */
  public void setAllowSamePackage() {
    _allowSamePackage = true;
  }

  public static final String PREFERENCE_KEY = "MOVE_CLASSES_PREF";
    
  // Preference constants
  private static final int PREF_COMMENTS        = 1;    
  private static final int PREF_NON_JAVA_FILES  = 2;    
  private static final int PREF_PREVIEW         = 4;    
    

  // Controls
  private JTextField _pkgField;
  private JCheckBox _searchInComments;
  private JCheckBox _searchNonJavaFiles;
  private JCheckBox _preview;
  private JButton _browsePackage;
  private String _title;
  private String _startingValue;
  private boolean _allowSamePackage;

}
