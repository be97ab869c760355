package oracle.jdevimpl.refactoring.oprs.makestatic;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;

/**
 * Dialog that allows user to interact with the make static refactoring
 */
public class MakeStaticDialog
    extends BaseDialog
{

  /**
   * Key under which the base dialog stores this dialog's option bits between uses.
   */
  private static final String PREFERENCE_KEY = "MAKE_STATIC_DEFAULTS"; 

  @Override
  protected String getTitle() {
    return RefactoringArb.getString(RefactoringArb.MAKE_STATIC);
  }

  /**
   * Constructor
   * @param context IDE Context
   * @param sourceMethod Source method to be made static
   */
  public MakeStaticDialog(Context context, SourceMethod sourceMethod) {
    super(PREFERENCE_KEY, context);
    _sourceMethod = sourceMethod;
    // init() must run after _sourceMethod is set, because fillSuggestedNames reads its owning
    // class.
    init();
  }

  /**
   * Return the component to get focus by default
   */
  @Override
  protected JComponent getDefaultFocusedComponent() {
    return _nameComponent;
  }
  
  /**
   * Return default preferences when no stored preference is available yet 
   */
  @Override
  protected int getDefaultPreferences() {
    // No bits set, so the 'final' checkbox starts unchecked until a stored preference exists.
    return 0;
  }

  /**
   * Return help topic
   */
  @Override
  protected String getHelpTopicID() {
    return "f1_jrf_dmakestatic_html";
  }

  /**
   * Call to validate the variable introduction parameters
   * Overrides method of superclass and updates OK button
   * enable/disable and message text (depending on whether a
   * valid name for the variable was given)
   */
  @Override
  protected void updateOKButton() {

    // Until the base dialog reports it is initialized, the message and OK button are left
    // untouched.
    if (!isInitialized()) {
      return;
    }

    String msg = "";
    boolean enable = true;

    // Test variable introduction
    String name = getVariableName();

    // A null name indicates the panel was not full initialized yet
    // and we cannot validate anything.
    //
    if (name != null) {
      // A blank name disables OK but shows no message text.
      if (name.length() == 0) {
        enable = false;
      } else {
        // Make sure name can be introduced
        String error = canIntroduceVariable(_sourceMethod, name);
        if (error != null) {
            msg = error;
            enable = false;
        } else {
          // Warn if name starts with upper case letter
          if (Character.isUpperCase(name.charAt(0))) {
            // This is only a warning: enable stays true, so OK remains usable while the message is
            // shown.
            msg = RefactoringArb.getString(RefactoringArb.IVDLG_LCMESSAGE);
          }
        }
      }

      // Only reached for a non-null name, so a null name leaves the previous message and button
      // state as they were.
      setMessage(msg, enable);
      setOKButtonEnabled(enable);
    }
  }

  /**
   * Check if the specified variable name is valid, and if so,
   * that it can be introduced.
   * @returns Returns error message if the variable name is not accepted; else null
   */
  private static String canIntroduceVariable(SourceElement element, String name) {
    // Checks run in order and the first failure wins. Invalid identifiers and reserved words get
    // the same message; a name clash gets a message with the name filled in.
    String msg = null;

    // Must be valid java identifier
    if (!NamingUtil.isJavaIdentifier(name)) {
      msg = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
    }
    else if (NamingUtil.isJavaReservedWord(name)) {
      msg = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
    }
    // Must not clash with a visible variable or class name
    else if (!JotNaming.canIntroduceVariable(element, name)) {
      msg = MessageFormat.format
        (RefactoringArb.getString(RefactoringArb.EEXIST),
         new Object[] { name });
    }

    return msg;
  }

  /**
   * Update the settings with the options of this dialog
   * Overrides method of superclass
   */
  @Override
  protected void updateSettings(CopyableInteger settings) {
    // Luckily, our internal flags use one bit per GUI option.
    // Therefore, we need neither mapping nor masking.      
    settings.setBit(PREF_FINAL, isFinal());
  }

  /**
   * Initialize dialog and create GUI
   */
  protected void init() {

    setLayout(new GridBagLayout());

    // Create name entry widget
    JLabel nameLabel = new JLabel();
    _nameModel  = new DefaultListComboBoxModel();
    _nameComponent = new JComboBox(_nameModel);
    _nameComponent.setEditable(true);
    ResourceUtils.resLabel
      (nameLabel, _nameComponent,
       RefactoringArb.getString(RefactoringArb.IFDLG_NAME));
    // Change tracking is registered only when the editor component is a JTextField. For any other
    // editor, nothing is hooked here.
    ComboBoxEditor editor = _nameComponent.getEditor();
    Component c = editor.getEditorComponent();
    if (c instanceof JTextField) {
      JTextField field = (JTextField)c;
      updateOnChanges(field);
    }

    // Create final checkbox
    _finalCheckbox = new JCheckBox();
    ResourceUtils.resButton
      (_finalCheckbox,
       RefactoringArb.getString(RefactoringArb.DECLARE_FINAL));

    // Create message failed text
    JLabel message = new JLabel();
    // The empty message label takes the checkbox's preferred size, so its row keeps that size
    // before any text appears.
    message.setPreferredSize(_finalCheckbox.getPreferredSize());
    setMessageLabel(message);

    // Initialize option settings
    CopyableInteger settings = getSettings();
    // Restores the 'final' option from the stored settings, which updateSettings writes back under
    // the same bit.
    boolean b = settings.isBitSet(PREF_FINAL);
    _finalCheckbox.setSelected(b);

    // Create layout
    Insets insets = new Insets(2, 2, 2, 2);
    // Rows 1, 2 and 4 only fix the vertical order. The label sits right-aligned in column 0, and
    // the combo box takes all extra width.
    add(nameLabel,
        new GridBagConstraints(0, 1, 1, 1, 0, 0,
                               GridBagConstraints.NORTHEAST,
                               GridBagConstraints.NONE, insets, 0, 0));
    add(_nameComponent,
        new GridBagConstraints(1, 1, 1, 1, 1, 0,
                               GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
    // The checkbox and message span both columns and share the extra height equally (weighty 1
    // each).
    add(_finalCheckbox,
        new GridBagConstraints(0, 2, 2, 1, 1, 1,
                               GridBagConstraints.SOUTHWEST,
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(message,
        new GridBagConstraints(0, 4, 2, 1, 1, 1,
                               GridBagConstraints.SOUTHWEST,
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));

    // Fill the name's popup dialog with name suggestions
    fillSuggestedNames();
  }

  /**
   * Create and fill the list of suggested names.
   * The list of suggested names is automatically opened
   * as a popup dialog when the user presses the combo box arrow.
   */
  protected void fillSuggestedNames() {
    // Get type from element
    JavaClass type = _sourceMethod.getOwningClass();
    // Suggestions are derived from the owning class's name, not from the method's name.
    String typeName = type.getName();
    List names = JotNaming.suggestNamesFromCamelWord(typeName);
    // Cleared first so repeated calls do not pile up duplicate suggestions.
    _nameModel.removeAllElements();
    for (int i = 0; i < names.size(); i++) {
      Object name = names.get(i);
      _nameModel.addElement(name);
    }
  }

  /**
   * Return the entered variable name
   */
  public String getVariableName() {
    ComboBoxEditor editor = _nameComponent.getEditor();
    // Reads the editor's current content, so typed text counts even before it is committed as the
    // selection.
    Object name = editor.getItem();
    return name.toString();
  }

  /**
   * Return whether the checkbox for 'final' parameter was checked
   */
  public boolean isFinal() {
    return _finalCheckbox.isSelected();
  }

  // Name widget where user can enter variable name
  private JComboBox _nameComponent;
  
  // Checkbox that allows user to make parameter final
  private JCheckBox _finalCheckbox;

  private DefaultListComboBoxModel _nameModel;

  /**
   * Method which the user wants to make static
   */
  private SourceMethod _sourceMethod;

  /** 
   * 'final' preference
   */
  protected static final int PREF_FINAL = 1;
  
}
