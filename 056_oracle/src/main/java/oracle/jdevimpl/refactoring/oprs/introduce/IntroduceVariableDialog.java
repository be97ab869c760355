/*
 * Provides the shared panel for the introduce-variable dialogs, in which the user picks the new
 * variable's type, name, final modifier and whether to replace every occurrence. Subclasses supply
 * the title, the preference key and the name suggestions. init builds the layout, restores the
 * final preference from a settings bit and fills in suggested names. Each change to the name text
 * reruns updateOKButton, which validates the name and enables or disables OK. fillSuggestedNames
 * rebuilds the suggestions from the selected type but keeps a name the user has typed, and
 * updateSettings stores the final choice back.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;

public abstract class IntroduceVariableDialog extends IntroduceDialog {
  // Bit of the stored settings holding the "final" preference
  private static final int PREF_FINAL   = 1;

  private JComboBox _nameComponent;
  private JCheckBox _finalCheckbox;
  private DefaultListComboBoxModel _nameModel;
  /**
   * Set by the name field's document listener on every text change; fillSuggestedNames uses it to
   * keep a typed name instead of overwriting it with a suggestion.
   */
  private boolean _userChangedName;

  protected abstract String getTitle();

  protected abstract String getPreferenceKey();

  IntroduceVariableDialog(String preferenceKey, Context context,
                          SourceExpression expr,
                          SourceElement[] replacableExprs) {
    super(preferenceKey, context, expr, replacableExprs);
  }

  protected final JComponent getDefaultFocusedComponent() {
    return _nameComponent;
  }

  /**
   * Does nothing before initialization or when the editor item is null. An empty name disables OK
   * without a message. A name rejected by canIntroduceVariable disables OK and shows the reason. A
   * valid name starting with an upper-case letter, e.g. "Count", keeps OK enabled but shows a
   * lower-case hint.
   */
  protected final void updateOKButton() {
    if (isInitialized()) {
      String message = "";
      boolean valid = true;

      String name = getVariableName();
      if (name != null) {
        if (name.length() == 0) {
          valid = false;
        } else {
          String msg = canIntroduceVariable(_sourceElement, name);
          if (msg != null) {
            message = msg;
            valid = false;
          } else {
            // Variable name starts with an upper case letter
            if (Character.isUpperCase(name.charAt(0))) {
              message = RefactoringArb.getString(RefactoringArb.IVDLG_LCMESSAGE);
            }
          }
        }
  
        setMessage(message, valid);
        setOKButtonEnabled(valid);
      }
    }
  }

  /**
   * Checks run in order: identifier syntax, then reserved words, then a clash with names visible
   * at element through JotNaming. Returns null only when all three pass; otherwise it returns the
   * first failure's message, and a clash message is formatted with the name. The first two checks
   * share one message.
   */
  private static String canIntroduceVariable(SourceElement element, String name) {
    String message = null;

    if (!NamingUtil.isJavaIdentifier(name)) {
      message = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
    } else {
      if (NamingUtil.isJavaReservedWord(name)) {
        message = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
      } else {
        if (!JotNaming.canIntroduceVariable(element, name)) {
          Object[] args = { name };
          message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST), args);
        }
      }
    }

    return message;
  }

  /**
   * Only the PREF_FINAL bit is written; init reads the same bit back to preselect the checkbox.
   */
  protected final void updateSettings(CopyableInteger settings) {
    settings.setBit(PREF_FINAL, isFinal());
  }

  protected final void init() {
    setLayout(new GridBagLayout());

    final JLabel nameLabel = new JLabel();
    _nameModel = new DefaultListComboBoxModel();
    _nameComponent = new JComboBox(_nameModel);
    _nameComponent.setEditable(true);
    ResourceUtils.resLabel(nameLabel, _nameComponent, RefactoringArb.getString(RefactoringArb.IFDLG_NAME));
    ComboBoxEditor editor = _nameComponent.getEditor();
    Component editorComponent = editor.getEditorComponent();
    if (editorComponent instanceof JTextField) {
      JTextField nameTextField = (JTextField)editorComponent;
      Document document = nameTextField.getDocument();
      // Every callback marks the name as user-changed, including changes made by setItem in
      // fillSuggestedNames, which is why that method saves and restores the flag.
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
    }

    // createTypeComponent may return null, in which case the type row is left out and the grid
    // starts at the name row.
    JComboBox typeComponent = createTypeComponent();

    // Type combo and label
    JLabel typeLabel = null;
    if (typeComponent != null) {
      typeLabel = new JLabel();
      ResourceUtils.resLabel(typeLabel, typeComponent, RefactoringArb.getString(RefactoringArb.IFDLG_TYPE));
    }

    // Final checkbox
    _finalCheckbox = new JCheckBox();
    ResourceUtils.resButton(_finalCheckbox, RefactoringArb.getString(RefactoringArb.DECLARE_FINAL));

    // Replace duplicates item
    int occurenceCount = getOccurenceCount();
    // The replace-all checkbox is created only when there are at least two occurrences, and its
    // label is formatted with the count, e.g. 3.
    if (occurenceCount > 1) {
      _replaceAll = new JCheckBox();
      String label = RefactoringArb.getString(RefactoringArb.IFDLG_REPLACE_ALL);
      String formatedText = MessageFormat.format(label, Integer.toString(
                                                                         occurenceCount));
      ResourceUtils.resButton(_replaceAll, formatedText);
    }

    final JLabel message = new JLabel();
    message.setPreferredSize(_finalCheckbox.getPreferredSize());
    setMessageLabel(message);

    // Initialize UI from preferences
    CopyableInteger data = getSettings();
    boolean preferFinal = data.isBitSet(PREF_FINAL);

    _finalCheckbox.setSelected(preferFinal);

    // Grid rows are 0 type, 1 name, 2 final, 3 replace-all and 4 message. Column 1 takes the
    // horizontal stretch, and the lower rows share the vertical space.
    Insets i = new Insets(2, 2, 2, 2);
    if (typeComponent != null) {
      add(typeLabel,
          new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                                 GridBagConstraints.NONE, i, 0, 0));
      add(typeComponent,
          new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.HORIZONTAL, i, 0, 0));
    }

    add(nameLabel,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                               GridBagConstraints.NONE, i, 0, 0));
    add(_nameComponent,
        new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, i, 0, 0));
    add(_finalCheckbox,
        new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.SOUTHWEST,
                               GridBagConstraints.HORIZONTAL, i, 0, 0));
    if (_replaceAll != null) {
      add(_replaceAll,
          new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.SOUTHWEST,
                                 GridBagConstraints.HORIZONTAL, i, 0, 0));
    }
    add(message, new GridBagConstraints(0, 4, 2, 1, 1, 1, GridBagConstraints.SOUTHWEST,
                                        GridBagConstraints.HORIZONTAL, i, 0, 0));

    // Fill in the suggested names
    fillSuggestedNames();
  }

  /**
   * For an array type the suggestions come from its component type, e.g. String[] asks for names
   * for "String". The first suggestion is preselected, or "" if there are none, unless the user
   * has typed a name, in which case the current editor text is kept.
   */
  protected final void fillSuggestedNames() {
    JavaType type = getSelectedJavaType();
    JavaType baseType = type.isArray() ? type.getComponentType() : type;
    String typeName = baseType.getRawName();
    List names = getVariableNames(typeName);

    String selectedName;
    if (names.isEmpty()) {
      selectedName = "";
    } else {
      selectedName = names.get(0).toString();
    }

    // Captured before the model and editor are changed and restored afterwards, because those
    // changes fire the document listener, which would otherwise set the flag to true.
    boolean userChangedName = _userChangedName;
    ComboBoxEditor editor = _nameComponent.getEditor();
    Object currentName = editor.getItem();

    _nameModel.removeAllElements();
    for (int i = 0; i < names.size(); i++) {
      Object element = names.get(i);
      _nameModel.addElement(element);
    }

    Object newName = userChangedName ? currentName : selectedName;
    editor.setItem(newName);
    _userChangedName = userChangedName;
  }

  protected abstract List getVariableNames(String typeName);

  /**
   * Reads the editor's current item rather than the model's selection, so typed text that is not
   * in the list is returned as well.
   */
  public final String getVariableName() {
    ComboBoxEditor editor = _nameComponent.getEditor();
    Object item = editor.getItem();
    return item.toString();
  }

  public final boolean isFinal() {
    return _finalCheckbox.isSelected();
  }
}
