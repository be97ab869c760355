/*
 * Dialog that collects the package, name and members for a new superclass and reads them back for
 * the controller. init builds the widgets and the grid layout and must run before any getter,
 * since the text fields and check boxes are created there. The class overrides MoveUpDownDialog
 * hooks: updateOKButton validates the package and class name, and calculateDependencies maps each
 * element referenced by a method body or field initializer to the members that reference it.
 * actionPerformed enables preview only while replace-usages is checked, and opens a package
 * browser for the "..." button.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.extractsuperclass;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.MultiMap;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberInterfaceEntry;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveUpDownDialog;
import oracle.jdevimpl.refactoring.oprs.rename.RenamePackageDialog;

public class ExtractSuperclassDialog extends MoveUpDownDialog 
  implements ActionListener {
  
  /**
   * Passed to the base constructor as this dialog's preference key.
   */
  public static final String PREFERENCE_KEY = "EXTRACT_SUPER_PREF_KEY"; // NOL18N
  private JTextField _pkgName;
  private JTextField _className;
  private JCheckBox _replaceUsages;
  private JCheckBox _preview;
  private JButton _browsePackage;

  
  /**
   * Builds no widgets; every field stays null until init runs.
   */
  public ExtractSuperclassDialog(Context context, SourceClass sourceClass) {
    super(PREFERENCE_KEY, context, sourceClass);
  }

  /**
   * Always returns true, so the caller's init-and-run check depends only on runDialog.
   */
  public boolean init() {
    setPreferredSize(new Dimension(420, 240));

    JLabel pkgLabel = new JLabel();
    // The package field starts with the source class's own package, so by default the new
    // superclass sits beside its subclass.
    String subPackageName = getSourceSourceClass().getPackageName();
    _pkgName = new JTextField(subPackageName);
    ResourceUtils.resLabel(pkgLabel, _pkgName, 
                           RefactoringArb.getString(RefactoringArb.PACKAGE_NAME));
    updateOnChanges(_pkgName);
    ClassPickerFactory.attach(_pkgName, getContext(), 2);

    _browsePackage = new JButton("...");    // NOL18N
    _browsePackage.addActionListener(this);
    
    JLabel classNameLabel = new JLabel();
    _className = new JTextField();
    ResourceUtils.resLabel(classNameLabel, _className,
                           RefactoringArb.getString(RefactoringArb.CLASS_NAME));
    updateOnChanges(_className);


    // _members is inherited; the table is built by the base class's createTable.
    _members = createTable();
    JScrollPane scrollPane = new JScrollPane(_members);
    // Gives the viewport the table's background so the empty area below the rows matches the
    // table.
    scrollPane.getViewport().setBackground(_members.getBackground());
    JLabel membersLabel = new JLabel();
    ResourceUtils.resLabel(membersLabel, _members, 
                                RefactoringArb.getString(RefactoringArb.EIDLG_MEMBERS));
  
    _replaceUsages = new JCheckBox();
    ResourceUtils.resButton(_replaceUsages,
                            RefactoringArb.getString(RefactoringArb.REPLACE_USAGES));
    _replaceUsages.addActionListener(this);
    _preview = new JCheckBox();
    ResourceUtils.resButton(_preview, 
                            RefactoringArb.getString(RefactoringArb.PREVIEW));
    // Preview starts disabled and replace-usages unchecked; the controller only reads preview when
    // replace-usages is selected.
    _preview.setEnabled(false);
    _replaceUsages.setSelected(false);
    
    JLabel message = new JLabel();
    // The message label takes the text field's preferred size.
    message.setPreferredSize(_pkgName.getPreferredSize());
    this.setMessageLabel(message);

    // Layout the important things
    Insets insets = new Insets(2, 2, 2, 2);
    // Column 0 holds labels, column 1 the fields with weightx 1.0 to absorb extra width, and
    // column 2 the browse button. Rows 9 to 13 span two columns; only the scroll pane in row 10
    // has weighty, so it takes all extra height.
    this.add(pkgLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, insets,
                                              0, 0));
    this.add(_pkgName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL, insets,
                                              0, 0));
    this.add(_browsePackage, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, insets,
                                              0, 0));
    this.add(classNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, insets,
                                                    0, 0));
    this.add(_className, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, insets,
                                                0, 0));
    this.add(membersLabel, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  insets, 0, 0));
    this.add(scrollPane, new GridBagConstraints(0, 10, 2, 1, 1.0, 1.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.BOTH, insets,
                                                0, 0));
    this.add(_replaceUsages, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, insets,
                                                    0, 0));
    this.add(_preview, new GridBagConstraints(0, 12, 2, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL, insets,
                                              0, 0));
    this.add(message, new GridBagConstraints(0, 13, 2, 1, 1.0, 0.0,
                                             GridBagConstraints.SOUTHWEST,
                                             GridBagConstraints.HORIZONTAL, insets,
                                             0, 0));
    return true;
  }

  /**
   * Package checks come first: a trailing dot disables OK without a message, an invalid identifier
   * or reserved word gives an error, and uppercase letters give a warning. The class name is
   * checked only when the package has no error. Finally, no selected member disables OK. An error
   * is shown in place of any warning. Example: package "com.Acme" with name "base" raises both
   * warnings, but the class-name warning overwrites the package one, and OK is enabled if members
   * are selected.
   */
  protected void updateOKButton() {
    // Skipped until the base class reports itself initialized.
    if (isInitialized()) {
      String warningMessage = null;
      String errorMessage = null;
      boolean isValid = true;
      String packageName = getPackage();
      String superClassName = getSuperClassName();
      if (packageName.endsWith(".")) { // NOI18N
        isValid = false;
      } else if (!NamingUtil.isPackageIdentifier(packageName)) {
        errorMessage = RefactoringArb.getString(RefactoringArb.RPDLG_INMESSAGE);
        isValid = false;
      } else if (NamingUtil.isJavaReservedWord(packageName)) {
        errorMessage = RefactoringArb.getString(RefactoringArb.RPDLG_INMESSAGE);
        isValid = false;
      } else if (RenamePackageDialog.hasUpperCase(packageName)) {
        warningMessage = RefactoringArb.getString(RefactoringArb.RPDLG_LCMESSAGE);
      }
      if (errorMessage == null) {
        // An empty name disables OK silently rather than showing an error.
        if ( superClassName.length() == 0) {
          isValid = false;
        } else if (!NamingUtil.isJavaIdentifier(superClassName)) {
          errorMessage = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
          isValid = false;
        } else if (superClassName.lastIndexOf('$') >= 0) {
          errorMessage = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
          isValid = false;
        } else if (NamingUtil.isJavaReservedWord(superClassName)) {
          errorMessage = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
          isValid = false;
        } else if (isClassAlreadyPresent(superClassName)) {
          errorMessage = MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST),
                                              superClassName);
          isValid = false;
        } else if (!Character.isUpperCase(superClassName.charAt(0))) {
          warningMessage = RefactoringArb.getString(RefactoringArb.RCDLG_LCMESSAGE);
        }
      }
      if (!hasSelection()) {
        isValid = false;
      }
      if (errorMessage != null) {
        this.setMessage(errorMessage, false);
      } else {
        this.setMessage(warningMessage, true);
      }
      this.setOKButtonEnabled(isValid);
    }
  }
  
  /**
   * Builds the name from the current package field and resolves it through the source file's
   * JavaProvider. "com.acme" with "Base" looks up "com.acme.Base"; an empty package looks up
   * "Base" alone.
   */
  private boolean isClassAlreadyPresent(String text) {
    SourceClass sourceSourceClass = getSourceSourceClass();
    JavaProvider javaProvider =
      sourceSourceClass.getOwningSourceFile().getProvider();
    String pkg = getPackage();
    String fqName;
    if (pkg.length() == 0) {
      fqName = text;
    } else {
      fqName = pkg + '.' + text;
    }
    SourceClass newClass = javaProvider.getSourceClass(fqName);
    return newClass != null;
  }

  /**
   * Always true, so the OK button's enabled state is the only gate on closing.
   */
  protected boolean canClose() {
    return true;
  }

  protected String getDialogTitle() {
    return RefactoringArb.getString(RefactoringArb.EXTRACT_SUPERCLASS);
  }

  protected JComponent getDefaultFocusedComponent() {
    return _className;
  }

  protected String getHelpTopicID() {
    return "f1_jrf_dextractsuperclass_html"; // NOL18N
  }

  /**
   * The result is keyed by the dependency, with each method or field that uses it as a value.
   * Method bodies are analysed against the method's enclosing class, and field initializers
   * against the given class.
   */
  protected MultiMap calculateDependencies(SourceClass sourceClass) {
    List sourceMethods = sourceClass.getSourceMethods();
    MultiMap memberDependencies = new MultiMap();
    for (int i = 0; i < sourceMethods.size(); i++) {
      SourceMethod sourceMethod = (SourceMethod)sourceMethods.get(i);
      HashSet methodDependencies =
        calculateDependencies(sourceMethod.getEnclosingClass(),
                              sourceMethod.getBlock());
      Iterator iterator = methodDependencies.iterator();
      while (iterator.hasNext()) {
        SourceElement sourceElement = (SourceElement)iterator.next();
        memberDependencies.add(sourceElement, sourceMethod);
      }
    }
    Collection sourceFieldVariables = sourceClass.getSourceFieldVariables();
    Iterator itVariables = sourceFieldVariables.iterator();
    while (itVariables.hasNext()) {
      SourceFieldVariable sourceFieldVariable =
        (SourceFieldVariable)itVariables.next();
      SourceExpression initializer = sourceFieldVariable.getInitializer();
      HashSet initializerDependencies =
              calculateDependencies(sourceClass, initializer);
      Iterator iterator = initializerDependencies.iterator();
      while (iterator.hasNext()) {
        SourceElement sourceElement = (SourceElement)iterator.next();
        memberDependencies.add(sourceElement, sourceFieldVariable);
      }
    }
    return memberDependencies;
  }


  public String getSuperClassName() {
    return _className.getText();
  }

  public String getPackage() {
    return _pkgName.getText();
  }
  
  /**
   * Keeps the order of the pulled interface entries and returns an empty array when none are
   * pulled.
   */
  public JavaType[] getPulledInterfaces() {
    MoveMemberInterfaceEntry[] pulledInterfaceEntries =
      getPulledInterfaceEntries();
    JavaType[] ret = new JavaType[pulledInterfaceEntries.length];
    for (int i = 0; i < pulledInterfaceEntries.length; i++) {
      MoveMemberInterfaceEntry pulledInterfaceEntry =
        pulledInterfaceEntries[i];
      JavaType interfaceClass = pulledInterfaceEntry.getInterfaceClass();
      ret[i] = interfaceClass;
    }
    return ret;
  }

  public boolean hasReplaceUsages() {
    return _replaceUsages.isSelected();
  }

  public boolean hasPreview() {
    return _preview.isSelected();
  }

  /**
   * One listener serves both the replace-usages box and the browse button, told apart by event
   * source.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _replaceUsages) {
      _preview.setEnabled(_replaceUsages.isSelected());
    } else if (source == _browsePackage) {
      whenBrowse();
    }
  }

  /**
   * The browser starts from the current package text; only a result of exactly one name replaces
   * it, and any other length leaves the field unchanged.
   */
  private void whenBrowse() {
    Project project = getContext().getProject();
    String oldPkg = _pkgName.getText();
    String[] newPkgName = 
            ClassPackageBrowserV2.browseClassOrPackage(this, project, 1, false, null, oldPkg);
    if (newPkgName.length == 1) {
      _pkgName.setText(newPkgName[0]);
    }
  }
}
