/*
 * Shows a dialog that gathers what is needed to create an enum from a group of constants: a target
 * package, a class name, and which static final fields of the owning class to use. The tree lists
 * each static final field declared in the owning class of the given field whose resolved type
 * equals that field's type, with the given field checked at the start. updateOKButton accepts only
 * a valid package and class name together with at least one checked field. The preview choice is
 * stored in settings bit PREF_PREVIEW and read back when the dialog is built. Callers then read
 * getFqEnumName, getSelectedFields and hasPreview.
 */
package oracle.jdevimpl.refactoring.oprs.createenum;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.NameValidation;

public class CreateEnumDlg extends BaseDialog implements ActionListener
{
  public static final String PREFERENCE_KEY = "CREATE_ENUM_DEFAULTS";

  /**
   * Settings bit for the preview checkbox; updateSettings writes it and the end of init reads it.
   */
  private static final int PREF_PREVIEW = 1;

  private JTextField _pkgField;
  private JTextField _clsField;
  private JButton _browsePkg;
  private CustomJTree _customJTree;
  private JMutableTreeNode _root;
  /**
   * The field the command started from; it supplies the owning class, the type used to filter the
   * tree and the initial package.
   */
  private JavaField _javaField;
  private JCheckBox _preview;

  public CreateEnumDlg(Context context, JavaField javaField)
  {
    super(PREFERENCE_KEY, context);
    _javaField = javaField;
    init();
  }

  protected String getTitle()
  {
    return "Create Enumeration";
  }

  protected int getDefaultPreferences()
  {
    return 0;
  }

  protected void updateOKButton()
  {
    if (isInitialized())
    {
      String packageName = _pkgField.getText();
      String className = _clsField.getText();

      oracle.jdevimpl.refactoring.util.NameValidation nameValidation =
        NameValidation.validateClassName(getContext().getProject(),
                                         packageName, className, true);
      String message = nameValidation.getMessage();
      boolean isValid = nameValidation.isValid();
      // A name that passes validation still leaves OK disabled while no field is checked, and the
      // message is then null rather than a name error. getSelectedFields rescans the whole tree on
      // each call.
      if (isValid && getSelectedFields().length == 0)
      {
        message = null;
        isValid = false;
      }

      setMessage(message, isValid);
      setOKButtonEnabled(isValid);
    }
  }

  protected void updateSettings(CopyableInteger settings)
  {
    // Records the preview state in bit PREF_PREVIEW, the same bit init reads through getSettings
    // to preset the checkbox.
    settings.setBit(PREF_PREVIEW, _preview.isSelected());
  }

  protected JComponent getDefaultFocusedComponent()
  {
    return _clsField;
  }

  protected String getHelpTopicID()
  {
    return "f1_xxx";
  }

  private void init()
  {
    JLabel pkgLabel = new JLabel();
    _pkgField = new JTextField();
    ResourceUtils.resLabel(pkgLabel, _pkgField,
                           RefactoringArb.getString(RefactoringArb.PACKAGE));
    updateOnChanges(_pkgField);
    ClassPickerFactory.attach(_pkgField, getContext(), 0);

    _browsePkg = new JButton("...");
    // Only the browse button registers this dialog as its listener, so actionPerformed treats
    // every event as a browse request.
    _browsePkg.addActionListener(this);

    JLabel clsLabel = new JLabel();
    _clsField = new JTextField();
    ResourceUtils.resLabel(clsLabel, _clsField,
                           RefactoringArb.getString(RefactoringArb.CLASS));
    updateOnChanges(_clsField);

    // createRoot reads _javaField, which the constructor sets before it calls init.
    _root = createRoot();
    _customJTree = new CustomJTree(_root);
    // Hiding the root and its handles shows the fields as a flat list of checkboxes.
    _customJTree.setRootVisible(false);
    _customJTree.setShowsRootHandles(false);
    _customJTree.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
    updateOnTreeCellChecked(_customJTree);
    JScrollPane scrollPane = new JScrollPane(_customJTree);

    _preview = new JCheckBox();
    ResourceUtils.resButton(_preview, RefactoringArb.getString(RefactoringArb.DLG_PREVIEW));

    JLabel message = new JLabel();
    // A fixed preferred size, 400 wide and one text field high, keeps the message row's size the
    // same whatever text it shows.
    message.setPreferredSize(new Dimension(400, _pkgField.
      getPreferredSize().height));
    setMessageLabel(message);


    Insets insets = new Insets(2, 2, 2, 2);

    add(pkgLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    add(_pkgField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(_browsePkg, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    add(clsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    add(_clsField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    // The tree pane spans all three columns and is the only component with weighty 1, so it takes
    // any extra height.
    add(scrollPane, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
    add(_preview, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    add(message, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

    // The package field starts with the owning class's package, so the enum is proposed in the
    // same package as the class it comes from.
    JavaClass owningClass = _javaField.getOwningClass();
    String packageName = owningClass.getPackageName();
    _pkgField.setText(packageName);
    _preview.setSelected(getSettings().isBitSet(PREF_PREVIEW));
  }

  private JMutableTreeNode createRoot()
  {
    JMutableTreeNode root = new JMutableTreeNode("root");
    JavaClass owningClass = _javaField.getOwningClass();
    JavaType sourceFieldType = _javaField.getResolvedType();
    Collection declaredFields = owningClass.getDeclaredFields();
    Icon icon = JavaIcons.getIcon(2);
    for (Iterator iterator = declaredFields.iterator(); iterator.hasNext();)
    {
      JavaField javaField = (JavaField)iterator.next();
      // Only constants qualify. A field must be both static and final and have a resolved type
      // equal to that of _javaField, so static final ints RED and GREEN appear beside an int
      // source field, while a static final String or a non-final int does not.
      if (javaField.isStatic() && javaField.isFinal())
      {
        JavaType resolvedType = javaField.getResolvedType();
        if (sourceFieldType.equals(resolvedType))
        {
          String fieldName = javaField.getName();
          String typeName = resolvedType.getName();
          // A field RED whose type name is Color is shown as "RED:Color". The node's user object
          // keeps the JavaField so that getSelectedFields can return it.
          String text = fieldName + ":" + typeName;
          JTreeCellData treeCellData = new JTreeCellData(icon, text, true);
          treeCellData.setUserObject(javaField);
          // Only the field the dialog was opened for starts checked. If that field is not itself
          // static final it is not listed, and updateOKButton then rejects the input until the
          // user checks some field.
          treeCellData.setCheckBoxState(_javaField.equals(javaField));
          JMutableTreeNode mutableTreeNode = new JMutableTreeNode(treeCellData);
          root.add(mutableTreeNode);
        }
      }
    }
    return root;
  }

  public void actionPerformed(ActionEvent e)
  {
    whenBrowsePackage();
  }

  private void whenBrowsePackage()
  {
    String[] newType =
      ClassPackageBrowserV2.browseClassOrPackage(this, getContext().getProject(),
                                               2, false, null, _pkgField.getText());
    // Only a single returned entry replaces the package text; a null result or any other count
    // leaves the field unchanged.
    if (newType != null && newType.length == 1)
    {
      _pkgField.setText(newType[0]);
    }
  }

  public String getFqEnumName()
  {
    String pkgText = _pkgField.getText();
    String clsText = _clsField.getText();
    // Does no validation of its own; updateOKButton checks the same two fields.
    return Util.getFqClassName(pkgText, clsText);
  }

  public JavaField[] getSelectedFields()
  {
    ArrayList javaFields = new ArrayList();
    int childCount = _root.getChildCount();
    // Walks only the root's direct children, which are all the nodes createRoot builds. It keeps
    // the nodes whose checkbox state is true, in tree order, which follows the order of
    // getDeclaredFields.
    for (int i = 0; i < childCount; i++)
    {
      JMutableTreeNode child = (JMutableTreeNode)_root.getChildAt(i);
      JTreeCellData treeCellData = child.getModel();
      TriStateBoolean checkBoxState = treeCellData.getCheckBoxState();
      if (checkBoxState.isTrue())
      {
        JavaField javaField = (JavaField)treeCellData.getUserObject();
        javaFields.add(javaField);
      }
    }
    return (JavaField[])javaFields.toArray(new JavaField[javaFields.size()]);
  }

  public boolean hasPreview()
  {
    return _preview.isSelected();
  }
}
