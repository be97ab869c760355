/*
 * Builds the shared body of the rename dialogs: a labelled text field for the new name and check
 * boxes for searching comments, searching non-Java files and previewing. The constructor lays the
 * controls out once and preselects each box from a bit of the stored settings. updateSettings
 * writes the current choices back into those same bits. Subclasses supply the title, help topic
 * and validation, and call setOldName after this constructor returns to fill and select the field.
 * A subclass may drop the non-Java box by overriding useSearchNonJavaFiles.
 */
package oracle.jdevimpl.refactoring.oprs.rename;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

public abstract class RenameDialog extends BaseDialog
{
  /**
   * Bit masks into the stored settings integer, with values 1, 2 and 4, so each check box owns one
   * distinct bit.
   */
  private static final int PREF_COMMENTS = 1;
  private static final int PREF_NON_JAVA_FILES = (1 << 1);
  private static final int PREF_PREVIEW = (1 << 2);

  protected JTextField _textField;
  private JCheckBox _searchInComments;
  private JCheckBox _searchNonJavaFiles;
  private JCheckBox _preview;

  public RenameDialog(Context context, String preferenceKey)
  {
    super(preferenceKey, context);
    init();
  }

  public String getNewName()
  {
    return _textField.getText();
  }

  public boolean isSearchInComments()
  {
    return _searchInComments.isSelected();
  }

  public boolean isSearchInNonJavaFiles()
  {
    // The box exists only when useSearchNonJavaFiles returned true during construction; without it
    // this reports false, so updateSettings saves that bit as cleared.
    return _searchNonJavaFiles != null && _searchNonJavaFiles.isSelected();
  }

  public boolean hasPreview()
  {
    return _preview.isSelected();
  }

  protected void updateSettings(CopyableInteger settings)
  {
    settings.setBit(PREF_COMMENTS, isSearchInComments());
    settings.setBit(PREF_NON_JAVA_FILES, isSearchInNonJavaFiles());
    settings.setBit(PREF_PREVIEW, hasPreview());
  }

  protected JComponent getDefaultFocusedComponent()
  {
    return _textField;
  }

  /**
   * The value is 2, so by default only the non-Java files box starts checked, while comments and
   * preview start unchecked.
   */
  protected int getDefaultPreferences()
  {
    return PREF_NON_JAVA_FILES;
  }
  
  private void init()
  {
    final JLabel renameToLbl = new JLabel();
    _textField = new JTextField(30);
    updateOnChanges(_textField);
    ResourceUtils.resLabel(renameToLbl, _textField,
                           RefactoringArb.getString(RefactoringArb.DLG_TO));

    String commentsLabel = RefactoringArb.getString(RefactoringArb.DLG_COMMENTS);
    String searchNonJavaFilesLabel = RefactoringArb.getString(RefactoringArb.DLG_NONJAVA);
    String previewLabel = RefactoringArb.getString(RefactoringArb.DLG_PREVIEW);
    
    _searchInComments = new JCheckBox(StringUtils.stripMnemonic(commentsLabel));
    Util.setMnemonic(_searchInComments, commentsLabel);
    // This runs from the constructor before any subclass field is assigned, so an override must
    // not read subclass state.
    if (useSearchNonJavaFiles())
    {
        _searchNonJavaFiles = new JCheckBox(StringUtils.stripMnemonic(searchNonJavaFilesLabel));
        Util.setMnemonic(_searchNonJavaFiles, searchNonJavaFilesLabel);
    }
    _preview = new JCheckBox(StringUtils.stripMnemonic(previewLabel));
    Util.setMnemonic(_preview, previewLabel);

    final JLabel message = new JLabel();
    // The message label borrows the preview box's preferred size so it reserves one row of height
    // even while its text is empty.
    message.setPreferredSize(_preview.getPreferredSize());
    setMessageLabel(message);

    CopyableInteger data = getSettings();
    _searchInComments.setSelected(data.isBitSet(PREF_COMMENTS));
    if ( _searchNonJavaFiles != null )
        _searchNonJavaFiles.setSelected(data.isBitSet(PREF_NON_JAVA_FILES));
    _preview.setSelected(data.isBitSet(PREF_PREVIEW));

    final Insets insets = new Insets(2, 2, 2, 2);
    add(renameToLbl,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, insets, 0, 0));
    add(_textField,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));

    add(_searchInComments, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
    // When the box is absent, grid row 2 holds nothing and collapses to zero height, so preview
    // sits directly under comments.
    if ( _searchNonJavaFiles != null )
        add(_searchNonJavaFiles, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
    add(_preview, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));

    // message label that takes up the extra space so that the rest of the elements
    // are located to the top of the panel. 
    add(message,
        new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
  }
  
  /**
   * Fills the field with the old name and selects all of it, from position 0 to its length, so
   * typing replaces it; for "foo" the selection runs from 0 to 3.
   */
  protected void setOldName(String oldName)
  {
    _textField.setText(oldName);
    _textField.setCaretPosition(0);
    _textField.setSelectionEnd(oldName.length());
  }
  
  protected boolean useSearchNonJavaFiles( )
  {
      return true;
  }
}
