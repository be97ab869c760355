/*
 * Shows a dialog for moving an inner class out to a class of its own. It collects the new class
 * name and, when the inner class is not static, a field name and a parameter name. The constructor
 * records the inner class and its static flag, then calls init to build a three-row grid. init
 * prefills the class name and, for non-static classes, fills both editable combo boxes with names
 * derived from the owning class's name. Each registered edit reruns updateOKButton, which checks
 * the class name first and then the field name. The getters return null for the field and
 * parameter names when the class is static.
 */
package oracle.jdevimpl.refactoring.oprs.move;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;
import oracle.jdevimpl.refactoring.util.NameValidation;

public class MoveInnerDialog extends BaseDialog
{
  private static final String PREFERENCE_KEY = "MOVE_INNER_DEFAULTS";
  private final SourceClass _innerClass;
  /**
   * Cached once at construction. It decides whether the field and parameter combos are enabled,
   * listened to, prefilled and read by the getters.
   */
  private final boolean _isStaticClass;
  private JComboBox _fieldNameComponent;
  private DefaultListComboBoxModel _fieldNameModel;
  private JComboBox _paramNameComponent;
  private DefaultListComboBoxModel _paramNameModel;
  private JTextField _classNameComponent;

  protected String getTitle()
  {
    return RefactoringArb.getString(RefactoringArb.MOVE_INNER_CLASS);
  }

  public MoveInnerDialog(Context context, SourceClass innerClass)
  {
    super("MOVE_INNER_DEFAULTS", context);
    _innerClass = innerClass;
    _isStaticClass = _innerClass.isStatic();
    // init runs only after both fields are assigned, because it reads _innerClass and
    // _isStaticClass to choose which controls to enable and fill.
    init();
  }

  protected JComponent getDefaultFocusedComponent()
  {
    return _classNameComponent;
  }

  protected int getDefaultPreferences()
  {
    return 0;
  }

  protected String getHelpTopicID()
  {
    return "f1_jrf_dmoveinnerclass_html";
  }

  protected void updateOKButton()
  {
    // Leaves the message and the OK button untouched until the base dialog reports that it is
    // initialized.
    if (!isInitialized())
    {
      return;
    }
    String tMsg = null;
    boolean tOkEnabled = true;

    String className = getClassName();
    Project project = getContext().getProject();
    String fromPackage = _innerClass.getPackageName();
    // The class name is validated in the inner class's current package. If it is invalid, the
    // method shows that message and returns at once, so the field checks below never hide it.
    NameValidation tClassNameValidation =
      NameValidation.validateClassName(project, fromPackage, className, true);
    tMsg = tClassNameValidation.getMessage();
    tOkEnabled = tClassNameValidation.isValid();
    if (!tOkEnabled)
    {
      setMessage(tClassNameValidation.getMessage(), false);
      setOKButtonEnabled(false);
      return;
    }

    String fieldName = getFieldName();
    // A null field name occurs only for a static inner class. In that case the result of the
    // class-name check alone decides the message and the button.
    if (fieldName != null)
    {
      if (fieldName.length() == 0)
      {
        // An empty field name disables OK without a message of its own, so tMsg still holds the
        // class-name message.
        tOkEnabled = false;
      }
      else
      {
        String variableDeclin = canIntroduceVariable(fieldName);
        if (variableDeclin != null)
        {
          tMsg = variableDeclin;
          tOkEnabled = false;
        }
        else if (Character.isUpperCase(fieldName.charAt(0)))
        {
          tMsg = RefactoringArb.getString(RefactoringArb.IVDLG_LCMESSAGE);
        }
      }
    }
    setMessage(tMsg, tOkEnabled);
    setOKButtonEnabled(tOkEnabled);
  }

  private String canIntroduceVariable(String var)
  {
    // Returns null when var is usable; otherwise it returns the message for the first check that
    // fails. A non-identifier and a reserved word give the same message.
    String retMsg = null;
    if (!NamingUtil.isJavaIdentifier(var))
      retMsg = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
    else if (NamingUtil.isJavaReservedWord(var))
      retMsg = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
    else
    {
      // Reject the name if the inner class already has a matching "_"-prefixed field
      JavaField field = _innerClass.getField("_" + var);
      if (field != null)
        retMsg = MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST), new Object[] { var });
    }
    return retMsg;
  }

  /**
   * Left empty, so the settings passed in are not changed here.
   */
  protected void updateSettings(CopyableInteger settings)
  {
  }

  protected void init()
  {
    setLayout(new GridBagLayout());
    JLabel classNameLabel = new JLabel();
    _classNameComponent = new JTextField();
    ResourceUtils.resLabel(classNameLabel, _classNameComponent, RefactoringArb.getString(RefactoringArb.CLASS_NAME_2));
    updateOnChanges(_classNameComponent);

    JLabel fieldNameLabel = new JLabel();
    _fieldNameModel = new DefaultListComboBoxModel();
    _fieldNameComponent = new JComboBox(_fieldNameModel);
    _fieldNameComponent.setEditable(true);
    ResourceUtils.resLabel(fieldNameLabel, _fieldNameComponent, RefactoringArb.getString(RefactoringArb.FIELD_NAME));

    JLabel paramNameLabel = new JLabel();
    _paramNameModel = new DefaultListComboBoxModel();
    _paramNameComponent = new JComboBox(_paramNameModel);
    _paramNameComponent.setEditable(true);
    ResourceUtils.resLabel(paramNameLabel, _paramNameComponent, RefactoringArb.getString(RefactoringArb.PARAMETER_NAME));

    // A static inner class needs no field or parameter, so its combos are disabled and never
    // registered for updates.
    if (_isStaticClass)
    {
      _fieldNameComponent.setEnabled(false);
      _paramNameComponent.setEnabled(false);
    }
    else
    {
      updateOnChanges(_fieldNameComponent);
      updateOnChanges(_paramNameComponent);
    }

    JLabel message = new JLabel();
    // Borrowing the label's preferred size gives the message row a fixed height even when no
    // message is shown.
    message.setPreferredSize(fieldNameLabel.getPreferredSize());
    setMessageLabel(message);

    Insets tmpInsets = new Insets(2, 2, 2, 2);
    GridBagConstraints gbc = null;

    // Labels use anchor NORTHEAST with no fill. Editors use anchor NORTHWEST with
    // horizontal fill and weightx 1.0, so they take the spare width.
    gbc = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, tmpInsets, 0, 0);

    add(classNameLabel, gbc);

    gbc = new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, tmpInsets, 0, 0);

    add(_classNameComponent, gbc);

    gbc = new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, tmpInsets, 0, 0);

    add(fieldNameLabel, gbc);

    gbc = new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, tmpInsets, 0, 0);

    add(_fieldNameComponent, gbc);

    gbc = new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, tmpInsets, 0, 0);

    add(paramNameLabel, gbc);

    gbc = new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, tmpInsets, 0, 0);

    add(_paramNameComponent, gbc);

    // The message spans both columns at grid row 4, leaving row 3 empty. Its weighty of 1.0 takes
    // the spare vertical space, and the SOUTHWEST anchor keeps the text at the bottom.
    gbc = new GridBagConstraints(0, 4, 2, 1, 1.0D, 1.0D, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, tmpInsets, 0, 0);

    add(message, gbc);

    // The class name defaults to the inner class's own name. The user must then edit it, or accept
    // it, to pass validation.
    _classNameComponent.setText(_innerClass.getName());
    if (!_isStaticClass)
      fillSuggestedNames();
  }

  protected void fillSuggestedNames()
  {
    JavaClass owningClass = _innerClass.getOwningClass();
    String typeName = owningClass.getName();
    List names = JotNaming.suggestNamesFromCamelWord(typeName);
    // Clearing both models first lets repeated calls replace the old suggestions instead of adding
    // to them.
    _fieldNameModel.removeAllElements();
    _paramNameModel.removeAllElements();

    for (int i = 0; i < names.size(); i++)
    {
      String name = (String)names.get(i);

      // Each suggested base word is added to both lists in the same order. It is formatted once as
      // a field name and once as a variable name, so entry i in each list comes from the same
      // word.
      _fieldNameModel.addElement(JotNaming.FIELD_FORMATER.toString(name));
      _paramNameModel.addElement(JotNaming.VARIABLE_FORMATER.toString(name));
    }
  }

  public String getClassName()
  {
    String className = _classNameComponent.getText();
    return className;
  }

  public String getFieldName()
  {
    String retVal = null;
    if (!(_isStaticClass))
    {
      ComboBoxEditor editor = _fieldNameComponent.getEditor();
      // Reading the editor's item rather than the selected item picks up text the user has typed
      // but not yet committed.
      Object value = editor.getItem();
      retVal = value.toString();
    }
    return retVal;
  }

  public String getParameterName()
  {
    String retVal = null;
    if (!(_isStaticClass))
    {
      ComboBoxEditor editor = _paramNameComponent.getEditor();
      // Reads the parameter editor the same way as getFieldName, so typed but uncommitted text is
      // returned.
      Object value = editor.getItem();
      retVal = value.toString();
    }
    return retVal;
  }
}
