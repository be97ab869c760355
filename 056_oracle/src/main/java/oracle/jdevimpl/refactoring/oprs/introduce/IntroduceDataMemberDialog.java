/*
 * Shows the dialog that turns a selected expression into a new field or, when built as a constant,
 * a new constant, and collects its type, its name, whether to replace every occurrence and, for
 * fields, where the value is assigned. The inherited runDialog calls init, which builds the
 * components and picks an initial assignment placement from the saved preference bits. init then
 * fills the name box with suggestions for the selected type. Edits to the name feed validation,
 * and changes of type feed the suggestions. updateSettings writes the chosen placement back into
 * the settings only when the user clicked a placement button.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.controls.VerticalFlowLayout;
import oracle.ide.util.BitField;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;
import oracle.jdevimpl.refactoring.util.NameValidation;

public final class IntroduceDataMemberDialog extends IntroduceDialog implements ActionListener{
  /**
   * Placement codes returned by getAssignPlacement; they are plain 1, 2 and 3, not bit masks, so
   * they are never stored directly in the preference bits.
   */
  public static final int ASSIGN_IN_METHOD = 1;
  public static final int ASSIGN_IN_DECL = 2;
  public static final int ASSIGN_IN_CTOR = 3;

  /**
   * Bits kept in the persisted settings integer, one per placement; updateSettings maps placement
   * 3 (constructor) to bit 0x0004, for example.
   */
  private static final int PREF_ASSIGN_IN_METHOD = 0x0001;
  private static final int PREF_ASSIGN_IN_DECL = 0x0002;
  private static final int PREF_ASSIGN_IN_CTOR = 0x0004;

  /**
   * When true no assignment panel is built, naming follows the constant rules, and
   * getAssignPlacement always reports ASSIGN_IN_DECL.
   */
  private final boolean _constant;

  public static final String PREFERENCE_KEY =  "INTRODUCE_FIELD_PREFS"; // NLS STRING

  private JComboBox _nameComponent;
  private DefaultListComboBoxModel _nameModel;

  /**
   * Set by every edit of the name text, including edits made by code, so fillSuggestedNames saves
   * and restores it around its own edits.
   */
  private boolean _userChangedName;
  private JRadioButton _radioMethod;
  private JRadioButton _radioDecl;
  private JRadioButton _radioCtor;
  /**
   * Only a user click on a placement button sets this, because programmatic setSelected fires no
   * ActionEvent, so preselected defaults are not saved back as preferences.
   */
  private boolean _userHasChangedAssignment;

  public IntroduceDataMemberDialog(Context context,
                               SourceElement expression,
                               boolean constant,
                               SourceElement[] replacableExpressions) {
    super(PREFERENCE_KEY, context, expression, replacableExpressions);
    _constant = constant;
  }

  protected void init() {
    CopyableInteger settings = getSettings();

    JLabel nameLabel = new JLabel();

    _nameModel = new DefaultListComboBoxModel();
    _nameComponent = new JComboBox(_nameModel);
    _nameComponent.setEditable(true);
    ResourceUtils.resLabel(nameLabel,
                           _nameComponent,
                           RefactoringArb.getString(RefactoringArb.IFDLG_NAME));
    ComboBoxEditor editor = _nameComponent.getEditor();
    JTextField nameTextField = (JTextField)editor.getEditorComponent();
    Document document = nameTextField.getDocument();
    // Every change to the typed name revalidates it and marks it as user-edited, so later type
    // changes do not overwrite it.
    document.addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateOKButton();
        _userChangedName = true;
      }
      public void removeUpdate(DocumentEvent e) {
        updateOKButton();
        _userChangedName = true;
      }
      public void changedUpdate(DocumentEvent e) {
        updateOKButton();
        _userChangedName = true;
      }
    });

    int occurenceCount = getOccurenceCount();
    // A single occurrence needs no replace-all choice, so the checkbox stays null and isReplaceAll
    // reports false; with 3 occurrences the label is formatted with "3".
    if(occurenceCount > 1){
      _replaceAll = new JCheckBox();
      String label = RefactoringArb.getString(RefactoringArb.IFDLG_REPLACE_ALL);
      String formatedText = MessageFormat.format(label, new Object[]{Integer.toString(occurenceCount)});
      ResourceUtils.resButton(_replaceAll, formatedText);
    }
    // Null when there are zero or one candidate types, and then no type row is shown.
    JComboBox typeComponent = createTypeComponent();
    JLabel typeLabel = null;
    if(typeComponent != null){
      typeLabel = new JLabel();
      ResourceUtils.resLabel(typeLabel, typeComponent,RefactoringArb.getString(RefactoringArb.IFDLG_TYPE));
    }
    // The static flag of the enclosing member and the anonymous flag of its class decide below
    // whether a constructor can hold the assignment.
    SourceMember parentMember = Util.getAncestorOfClass(SourceMember.class, _sourceElement);
    boolean isStatic = BitField.isSet(parentMember.getModifiers(), Modifier.STATIC);
    SourceClass enclosingClass = parentMember.getEnclosingClass();
    boolean isAnonymous = enclosingClass.isAnonymous();

    // Assignment panel
    JPanel assignPanel;
    if(!_constant){
      boolean isInConstructorCall = Util.isInCallToConstructor(_sourceElement);
      boolean dependsOnLocal = IntroduceController.dependsOnLocal(_sourceElement );
      boolean hasConstructors = hasConstructors();
      boolean isInFieldInitializer = Util.getAncestorOfClass( SourceFieldVariable.class, _sourceElement ) != null;

      // Each flag disables one radio button; for example an expression inside a field initializer
      // leaves only the declaration option, and even that is disabled when dependsOnLocal reports
      // a local dependency.
      boolean canAssignInMethod = !isInConstructorCall && !isInFieldInitializer;
      boolean canAssignInDecl = !dependsOnLocal; //In context (maybe) cannot use local in field decl
      // Constructor assignment needs the class to declare at least one constructor, and anonymous
      // classes, static members, local dependencies and field initializers each rule it out.
      boolean canAssignInCtor = hasConstructors && !isAnonymous && !dependsOnLocal && !isStatic && !isInFieldInitializer;

      assignPanel = new JPanel(new VerticalFlowLayout());
      assignPanel.setBorder(BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.INITIALIZATION)));

      ButtonGroup buttonGroup = new ButtonGroup();
      String assMtdLabel = RefactoringArb.getString(RefactoringArb.CURRENT_METHOD);
      _radioMethod = new JRadioButton();
      ResourceUtils.resButton(_radioMethod, assMtdLabel);
      _radioMethod.setEnabled( canAssignInMethod );
      buttonGroup.add(_radioMethod);
      assignPanel.add(_radioMethod);
      _radioMethod.addActionListener(this);

      String assDeclLabel = RefactoringArb.getString(RefactoringArb.FIELD_DECLARATION);
      _radioDecl = new JRadioButton();
      ResourceUtils.resButton(_radioDecl, assDeclLabel);
      _radioDecl.setEnabled( canAssignInDecl );
      buttonGroup.add(_radioDecl);
      assignPanel.add(_radioDecl);
      _radioDecl.addActionListener(this);

      String assCtorLabel = RefactoringArb.getString(RefactoringArb.CONSTRUCTOR_S);
      _radioCtor = new JRadioButton();
      _radioCtor.setEnabled( canAssignInCtor );
      ResourceUtils.resButton(_radioCtor, assCtorLabel);
      buttonGroup.add(_radioCtor);
      assignPanel.add(_radioCtor);
      _radioCtor.addActionListener(this);

      // Saved preferences are tried in the order declaration, constructor, method, and a preferred
      // placement that is disabled here is skipped.
      if(canAssignInDecl && settings.isBitSet(PREF_ASSIGN_IN_DECL)){
        _radioDecl.setSelected(true);
      }else if(canAssignInCtor && settings.isBitSet(PREF_ASSIGN_IN_CTOR)){
        _radioCtor.setSelected(true);
      }else if(canAssignInMethod && settings.isBitSet(PREF_ASSIGN_IN_METHOD)){
        _radioMethod.setSelected(true);
      }

      // If no enabled preference matched, the first enabled button in the order method,
      // declaration, constructor is chosen; when all three are disabled nothing is selected,
      // getAssignPlacement returns 0 and updateOKButton keeps OK disabled.
      if(buttonGroup.getSelection() == null){
        if(_radioMethod.isEnabled()){
          _radioMethod.setSelected(true);
        }else if(_radioDecl.isEnabled()){
          _radioDecl.setSelected(true);
        }else if(_radioCtor.isEnabled()){
          _radioCtor.setSelected(true);
        }
      }

    }else{
      assignPanel = null;
    }

    JLabel message = new JLabel();
    // Gives the message row the name label's preferred size, so it takes space even while it holds
    // no text.
    message.setPreferredSize(nameLabel.getPreferredSize());
    setMessageLabel(message);

    Insets insets = new Insets(2,2,2,2);

    // Add type
    if(typeComponent != null){
      // Rows are fixed: type 0, name 1, replace-all 2, assignment 3, message 9; GridBagLayout
      // gives rows with no components no height, so absent components leave no gap.
      add(typeLabel,
          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                 GridBagConstraints.NORTHEAST,
                                 GridBagConstraints.NONE,
                                 insets, 0, 0));
      add(typeComponent,
          new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL,
                                 insets, 0, 0));
    }

    // Add name
    add(nameLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.NORTHEAST,
                               GridBagConstraints.NONE,
                               insets, 0, 0));
    add(_nameComponent,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                               GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL,
                               insets, 0, 0));

    if(_replaceAll != null){
      add(_replaceAll,
          new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                                 GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL,
                                 insets, 0, 0));
    }

    if(assignPanel != null){
      add(assignPanel,
          new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL,
                                 insets, 0, 0));
    }

    // Weight 1 on both axes with a south-west anchor pushes the message to the bottom-left of any
    // extra space.
    add(message,
        new GridBagConstraints( 0, 9, 2, 1, 1, 1,
                                GridBagConstraints.SOUTHWEST,
                                GridBagConstraints.HORIZONTAL,
                                insets, 0, 0));

    // Runs last because it needs _nameComponent and the type component created above.
    fillSuggestedNames();
  }

  private boolean hasConstructors() {
    // Looks up the class from the element's parent; the result is true when
    // getDeclaredConstructors of that class is non-empty.
    SourceClass sourceClass =
      Util.getAncestorOfClass( SourceClass.class, _sourceElement.getParent() );
    Collection declaredConstructors = sourceClass.getDeclaredConstructors();
    return !declaredConstructors.isEmpty();
  }

  protected JComponent getDefaultFocusedComponent() {
    return _nameComponent;
  }

  protected String getHelpTopicID() {
    return _constant ? "f1_jrf_dintroduceconst_html" : "f1_jrf_dintroducefield_html"; // NLS STRING
  }

  protected void updateOKButton() {
    // Does nothing until isInitialized reports true, because the name document fires events while
    // init and fillSuggestedNames are still building the dialog.
    if(isInitialized()){
      String varName = getFieldName();

      // Validate
      NameValidation nameValidation =
        NameValidation.validateFieldName(varName, _constant, _sourceElement);
      String message = nameValidation.getMessage();
      boolean isValid = nameValidation.isValid();

      // Placement 0 means no assignment button could be selected, so even a valid name leaves OK
      // disabled while the validation message is still shown.
      if( getAssignPlacement() == 0 ) {
        isValid = false;
      }
      setMessage(message, isValid );
      setOKButtonEnabled(isValid);
    }
  }

  protected String getTitle() {
    return _constant ?
      RefactoringArb.getString(RefactoringArb.IFDLG_CONSTANT_TITLE) :
      RefactoringArb.getString(RefactoringArb.IFDLG_TITLE);
  }

  /**
   * Without saved settings only the method bit is set, so init selects assignment in the current
   * method whenever that button is enabled.
   */
  protected int getDefaultPreferences(){
    return  PREF_ASSIGN_IN_METHOD;
  }

  protected void updateSettings(CopyableInteger settings) {
    // Exactly one of the three bits ends set, or none when placement is 0; for example choosing
    // the declaration (2) sets 0x0002 and clears 0x0001 and 0x0004.
    if(_userHasChangedAssignment){
      int assignPlacement = getAssignPlacement();
      settings.setBit(PREF_ASSIGN_IN_METHOD, assignPlacement == ASSIGN_IN_METHOD);
      settings.setBit(PREF_ASSIGN_IN_DECL, assignPlacement == ASSIGN_IN_DECL);
      settings.setBit(PREF_ASSIGN_IN_CTOR, assignPlacement == ASSIGN_IN_CTOR);
    }
  }

  protected void fillSuggestedNames() {
    JavaType selectedJavaType = getSelectedJavaType();
    // For arrays, names are suggested from the component type, so a String[] expression gets names
    // based on String.
    if (selectedJavaType.isArray()) {
      //Get component type
      selectedJavaType = selectedJavaType.getComponentType();
    }

    String rawName = selectedJavaType.getRawName();
    List names =
      _constant ? JotNaming.suggestConstantNames(_sourceElement, rawName)
                : JotNaming.suggestFieldNames(_sourceElement, rawName);

    // An empty suggestion list leaves the preferred name as the empty string.
    String preferredName = names.isEmpty() ? "" : names.get(0).toString(); // NLS STRING

    // Captured first and restored at the end, so this refill itself never counts as a user edit.
    boolean userChangedName = _userChangedName;

    ComboBoxEditor editor = _nameComponent.getEditor();
    Object currentName = editor.getItem();

    _nameModel.removeAllElements();
    for (int i = 0; i < names.size(); i++) {
      Object name = names.get(i);
      _nameModel.addElement (name);
    }

    // Keep what the user typed; refilling the model fires document events
    Object newName = userChangedName ? currentName : preferredName;
    editor.setItem(newName);
    _userChangedName = userChangedName;
  }

  /**
   * Get the field name (what the user has just finished entering).
   **/
  public String getFieldName() {
    ComboBoxEditor editor = _nameComponent.getEditor();
    Object item = editor.getItem();
    // Returns whatever the editor holds as text, possibly empty; validation happens in
    // updateOKButton, not here.
    return item.toString();
  }

  /**
   * Constants always return ASSIGN_IN_DECL. Otherwise the selected placement is returned, or 0
   * when no button is selected.
   */
  public int getAssignPlacement(){
    if(!_constant){
      return _radioMethod.isSelected() ? ASSIGN_IN_METHOD :
        _radioDecl.isSelected() ? ASSIGN_IN_DECL :
        _radioCtor.isSelected() ? ASSIGN_IN_CTOR : 0;
    }
    return ASSIGN_IN_DECL;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // Any click on one of the three placement buttons, even a re-click of the selected one, marks
    // the assignment as user-chosen for updateSettings.
    if(source == _radioMethod || source == _radioDecl || source == _radioCtor){
      _userHasChangedAssignment = true;
    }
  }
}
