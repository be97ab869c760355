/*
 * Routes rename actions on the element under the caret to a rename of a class, method, field,
 * local variable or package. update enables the action by element type code and, for most codes,
 * by whether the owning file may be refactored. handleEvent maps the same codes to a when* method.
 * Each when* method runs its dialog, turns the chosen name and search options into criteria, and
 * runs a search operation with optional preview. Class and package renames go through the
 * move-classes operation. A field rename can also rename a getter and setter found through the
 * coding-style field prefix and suffix.
 */
package oracle.jdevimpl.refactoring.oprs.rename;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameVariableCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigController;
import oracle.jdevimpl.refactoring.oprs.move.MoveClassesOperation;
import oracle.jdevimpl.refactoring.oprs.move.MoveController;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameFieldDialog;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameMethodDialog;

/**
 * Has no fields; every helper is static, so nothing carries over between update and handleEvent
 * calls.
 */
public class RenameController implements Controller {

  //= Event Handlers ==========================================================

  public boolean update(IdeAction action, Context context) {
    // Stays false when the context, workspace or project is missing, so the action is disabled but
    // update still returns true.
    boolean canHandle = false;
    ElementAt elementAt = null;
    if ((context != null) && 
        (context.getWorkspace() != null) && 
        (context.getProject() != null)) {
      elementAt = ElementAt.findElementAt(context);
      // A missing element maps to -1 and falls to the default branch.
      int type = (elementAt != null) ? elementAt.getElementType() : -1;
      switch (type) {
      // handleEvent treats code 1 as a class and code 2 as a method whose enclosing class is
      // renamed, so both only need the element's owning file to be refactorable.
      case 1:
      case 2:
        {
          canHandle = canRename(context, elementAt);
        }
        break;
      // Codes 3, 4 and 7 are members; besides the file check, canRenameMember rejects members of
      // anonymous classes.
      case 3:
      case 4:
      case 7:
        {
          JavaMember javaMember = (JavaMember)elementAt.getJavaElement();
          canHandle = canRenameMember(context, javaMember);
        }
        break;
      // Code 5 checks the local variable's file with the Util.canRefactor overload that takes no
      // context.
      case 5:
        {
          SourceElement sourceElement = elementAt.getSourceElement();
          SourceFile sourceFile = sourceElement.getOwningSourceFile();
          URL url = sourceFile.getURL();
          canHandle = Util.canRefactor(url);
        }
        break;
      case 6:
        {
          // Always true here; the package's real checks run in checkCanRenamePackage when the
          // action fires.
          canHandle = canRenamePackage();
        }
        break;
      // Unknown codes return false before the action's enabled state is changed.
      default:
        return false;
      }
    }
    action.setEnabled(canHandle);
    return true;
  }


  private static boolean canRename(Context context, ElementAt elementAt) {
    JavaElement javaElement = elementAt.getJavaElement();
    boolean ret = canRename(context, javaElement);
    return ret;
  }

  /**
   * An element with no source element cannot be renamed; otherwise the answer depends only on its
   * owning file's URL and the context.
   */
  private static boolean canRename(Context context, 
                                   JavaElement javaElement) {
    boolean ret = false;
    SourceElement sourceElement = javaElement.getSourceElement();
    if (sourceElement != null) {
      SourceFile sourceFile = sourceElement.getOwningSourceFile();
      URL url = sourceFile.getURL();
      ret = Util.canRefactor(context, url);
    }
    return ret;
  }

  public boolean handleEvent(IdeAction action, Context context) {
    // Uses the same type codes as update and returns false when the element is missing or its code
    // is unknown.
    ElementAt elementAt = ElementAt.findElementAt(context);
    int type = (elementAt != null) ? elementAt.getElementType() : -1;
    switch (type) {
    case 1:
      {
        SourceClass sourceClass = 
          (SourceClass)elementAt.getSourceElement();
        if (sourceClass != null) {
          whenRenameClass(context, sourceClass);
        }
      }
      break;
    case 2:
      {
        // Code 2 renames the class that encloses the method, not the method itself.
        SourceMethod sourceMethod = (SourceMethod)elementAt.getSourceElement();
        if (sourceMethod != null) {
          // rename enclosing class
          SourceClass declaringClass = sourceMethod.getEnclosingClass();
          whenRenameClass(context, declaringClass);
        }
      }
      break;
    case 3:
      {
        SourceMethod sourceMethod = (SourceMethod)elementAt.getSourceElement();
        if (sourceMethod != null) {
          // The method is renamed only if confirmSourceMethod returns a non-null method.
          SourceMethod realMethod = 
            MetSigController.confirmSourceMethod(sourceMethod);
          if (realMethod != null) {
            whenRenameMethod(context, realMethod);
          }
        }
      }
      break;
    case 4:
    case 7:
      {
        // Codes 4 and 7 both cast to SourceMemberVariable and take the same field rename path.
        SourceMemberVariable sourceMemberVariable =
          (SourceMemberVariable)elementAt.getSourceElement();
        if (sourceMemberVariable != null) {
          whenRenameField(context, sourceMemberVariable);
        }
      }
      break;
    case 5:
      {
        // Local variables go straight to their dialog, without the checkCanRefactor message used
        // for classes.
        SourceVariable sourceVariable = 
          (SourceVariable)elementAt.getSourceElement();
        SourceFile sourceFile = sourceVariable.getOwningSourceFile();
        whenRenameVariable(context, sourceVariable, sourceFile);
      }
      break;
    case 6:
      {
        // Packages come from getJavaPackage rather than from the source element.
        JavaPackage javaPackage = elementAt.getJavaPackage();
        whenRenamePackage(context, javaPackage);
      }
      break;
    default:
      return false;
    }
    return true;
  }

  /**
   * When the element cannot be refactored, CANNOT_REFACTOR_0 with the file's platform path is shown and
   * false is returned.
   */
  private static final boolean checkCanRefactor(SourceElement element) {
    if (Util.canRefactor(element)) {
      return true;
    }
    SourceFile owningSourceFile = element.getOwningSourceFile();
    URL url = owningSourceFile.getURL();
    JOptionPane.showMessageDialog
      (Ide.getMainWindow(),
       MessageFormat.format
       (RefactoringArb.getString(RefactoringArb.CANNOT_REFACTOR_0),
        URLFileSystem.getPlatformPathName(url)
       )
      );
    return false;
  }

  //= Public Methods ==========================================================

  //--------------------------------------------------------------
  // class refactorings
  //--------------------------------------------------------------

  public static boolean canRenameClass(Context context, 
                                       SourceClass sourceClass) {
    // Same file-based test that update applies to codes 1 and 2.
    return canRename(context, sourceClass);
  }

  public static void whenRenameClass(Context context, 
                                     SourceClass sourceClass) {
    // When the file cannot be refactored, checkCanRefactor shows its path and nothing else
    // happens.
    if (checkCanRefactor(sourceClass)) {

      RenameClassDialog renameToDialog = 
        new RenameClassDialog(context, sourceClass);
      if (renameToDialog.runDialog()) {

        String newName = renameToDialog.getNewName();
        boolean searchInComments = renameToDialog.isSearchInComments();
        boolean searchInNonJavaFiles = 
          renameToDialog.isSearchInNonJavaFiles();

        String packageName = sourceClass.getPackageName();
        // The simple name, which is the tail of the qualified name that the next step replaces.
        String oldName = sourceClass.getName();
        String oldFqName = sourceClass.getQualifiedName();
        // Replaces the trailing simple name: qualified "com.x.Foo" with name "Foo" and new name
        // "Bar" gives "com.x.Bar".
        String newFqName = 
          oldFqName.substring(0, oldFqName.length()-oldName.length()) +
          newName;

        // Both titles come from resource strings; the short one takes the old qualified name, the
        // long one takes the old and new qualified names.
        String shortTitle = MessageFormat.format(RefactoringArb.getString
          (50), oldFqName);
        String longTitle = MessageFormat.format(RefactoringArb.getString
          (51), 
           oldFqName, newFqName);
        MoveClassesCriteria criteria = new MoveClassesCriteria
          (searchInComments, searchInNonJavaFiles, longTitle, shortTitle);

        Project project = context.getProject();
        JavaManager javaManager = JavaManager.getJavaManager(project);
        // If the class cannot be found again by its qualified name,
        // its file is not where its package says it should be.
        SourceClass reSearchedClass = javaManager.getSourceClass(oldFqName);
        if (reSearchedClass == null) {
          SourceFile owningSourceFile = sourceClass.getOwningSourceFile();
          criteria.hintMisplacedFile(owningSourceFile);
        }

        // class names relative to the package
        int beginIndex = packageName.length();
        if (beginIndex > 0) {
          ++beginIndex;
        }
        // The rename is expressed as a move within the same package, from the old relative name to
        // the new one.
        criteria.addClassMove(javaManager,
                              packageName, oldFqName.substring(beginIndex),
                              packageName, newFqName.substring(beginIndex));
        SearchOperationImpl searchOperation = 
          new MoveClassesOperation(context, criteria);
        Util.setOperationHints(searchOperation, sourceClass, false);
        // The preview flag is read from the dialog only after the criteria are complete and is
        // passed to runRefactoring.
        boolean preview = renameToDialog.hasPreview();

        searchOperation.runRefactoring(preview);
      }
    }
  }

  //--------------------------------------------------------------
  // method refactorings
  //--------------------------------------------------------------

  public static boolean canRenameMethod(Context context, 
                                        SourceMethod sourceMethod) {
    return canRenameMember(context, sourceMethod);
  }

  public static void whenRenameMethod(Context context,
                                      SourceMethod sourceMethod) {
    // No checkCanRefactor message is shown here; handleEvent only reaches this method for a method
    // confirmed by confirmSourceMethod.
    RenameMethodDialog renameMethodDialog = 
      new RenameMethodDialog(context, sourceMethod);
    if (renameMethodDialog.runDialog()) {

      String newName = renameMethodDialog.getNewName();
      boolean searchInComments = renameMethodDialog.isSearchInComments();
      boolean searchInNonJavaFiles = renameMethodDialog.isSearchInNonJavaFiles();

      MethodDescription methodDescription = new MethodDescription(sourceMethod);
      // The method is described once, and the criteria carry it together with the new name and
      // both search options.
      RenameMethodCriteria criteria = new RenameMethodCriteria
        (methodDescription, newName, searchInComments, searchInNonJavaFiles);
      SearchOperationImpl searchOperation = 
        new SearchOperationImpl(context, criteria);
      Util.setOperationHints(searchOperation, sourceMethod, false);
      boolean preview = renameMethodDialog.hasPreview();

      searchOperation.runRefactoring(preview);
    }
  }

  //--------------------------------------------------------------
  // field refactorings
  //--------------------------------------------------------------

  public static boolean canRenameField(Context context, 
                                       SourceFieldVariable sourceFieldVariable) {
    return canRenameMember(context, sourceFieldVariable);
  }

  public static void whenRenameField(Context context, 
                                     SourceMemberVariable sourceMemberVariable) {
    // The dialog opens only when the field's declared type resolves; otherwise the request ends
    // silently.
    SourceTypeReference sourceType = sourceMemberVariable.getSourceType();
    JavaType resolvedType = sourceType.getResolvedType();
    if (resolvedType != null) {
      RenameFieldDialog renameToDialog = 
        new RenameFieldDialog(context, sourceMemberVariable);
      if (renameToDialog.runDialog()) {
        String newName = renameToDialog.getNewName();
        boolean searchInComments = renameToDialog.isSearchInComments();
        boolean searchNonJavaFiles = renameToDialog.isSearchInNonJavaFiles();
        boolean preview = renameToDialog.hasPreview();
        
        // Passes true for renameAccessors, so a matching getter or setter can be offered for
        // renaming as well.
        renameField(context, sourceMemberVariable, newName, 
                    searchInComments, searchNonJavaFiles, true, preview);
      }
    }
  }

  //--------------------------------------------------------------
  // local variable refactorings
  //--------------------------------------------------------------

  private static void whenRenameVariable(Context context, 
                                         SourceVariable sourceVariable,
                                         SourceFile sourceFile) {
    // Only comments are offered as an extra search scope; the variable criteria take no
    // non-Java-files option.
    RenameVariableDialog renameVariableDialog = 
      new RenameVariableDialog(context, sourceVariable);
    if (renameVariableDialog.runDialog()) {
      String newName = renameVariableDialog.getNewName();
      boolean searchInComments = renameVariableDialog.isSearchInComments();

      // The owning file is handed to the criteria together with the variable and the new name.
      RenameVariableCriteria criteria = new RenameVariableCriteria
        (sourceVariable, sourceFile, newName, searchInComments);
      SearchOperationImpl searchOperation =
        new SearchOperationImpl(context, criteria);
      boolean hasPreview = renameVariableDialog.hasPreview();
      searchOperation.runRefactoring(hasPreview);
    }
  }

  //--------------------------------------------------------------
  // package refactorings
  //--------------------------------------------------------------

  public static boolean canRenamePackage() {
    // Always true, so update enables the action for any package element.
    return true;
  }

  public static void whenRenamePackage(Context context, 
                                       JavaPackage javaPackage) {
    // A failing package check ends the request before any dialog opens.
    if (checkCanRenamePackage(context, javaPackage)) {

      String oldPackageName = javaPackage.getName();
      RenamePackageDialog renameToDialog =
        new RenamePackageDialog(context, oldPackageName);
      if (renameToDialog.runDialog()) {
        String newPkgName = renameToDialog.getNewName();
        boolean searchInComments = renameToDialog.isSearchInComments();
        boolean searchInNonJavaFiles = renameToDialog.isSearchInNonJavaFiles();

        String shortTitle = MessageFormat.format
          (RefactoringArb.getString(RefactoringArb.RENAME_TITLE), 
           oldPackageName
          );
        String longTitle = MessageFormat.format
          (RefactoringArb.getString(RefactoringArb.RENAME_LONG_TITLE), 
           oldPackageName,
           newPkgName
          );

        MoveClassesCriteria moveClassesCriteria = new MoveClassesCriteria
          (searchInComments, searchInNonJavaFiles, longTitle, shortTitle);

        Project project = context.getProject();
        
        // Dots become slashes so the package maps to a relative directory: "com.x" gives "com/x".
        String oldPackagePath = oldPackageName.replace('.', '/');
        String newPackagePath = newPkgName.replace('.', '/');
        ProjectContent projectContent = ProjectContent.getInstance(project);
        URLPath javaRootDirs = projectContent.getJavaRootDirs();
        URL entries[] = javaRootDirs.getEntries();
        // Each Java source root that contains the old package directory gets its own directory
        // move within that same root. Roots without the directory are skipped, and if no root has
        // it, the criteria get no moves.
        for (int i = 0; i < entries.length; i++) {
          URL entry = entries[i];
          URL sourceUrl = URLFactory.newDirURL(entry, oldPackagePath);
          if (URLFileSystem.exists(sourceUrl)) {
            JavaManager javaManager = JavaManager.getJavaManager(project);
            moveClassesCriteria.addDirectoryMove
              (javaManager, entry, oldPackagePath, 
               project, entry, newPackagePath);
          }
        }
        SearchOperationImpl searchOperation = 
          new MoveClassesOperation(context, moveClassesCriteria);
        boolean preview = renameToDialog.hasPreview();
        searchOperation.runRefactoring(preview);
      }
    }
  }

  private static boolean checkCanRenamePackage(Context context, 
                                               JavaPackage javaPackage) {
    // Delegates to the move controller's package check and passes the rename-package label.
    return MoveController.checkCanRefactorPackage
      (context, javaPackage, 
       RefactoringArb.getString(RefactoringArb.RENAME_PACKAGE));
    
  }

  //= Private Methods =========================================================

  private static boolean canRenameMember(Context context,
                                         JavaMember javaMember) {
    // True only when the file is refactorable and the member's owning class is not anonymous.
    boolean ret = false;
    if (canRename(context, javaMember)) {
      JavaClass owningClass = javaMember.getOwningClass();
      SourceClass sourceClass = (SourceClass)owningClass.getSourceElement();
      if (!sourceClass.isAnonymous()) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Builds rename criteria for the field and, when renameAccessors is set and the prompt keeps
   * them, for its getter and setter, then returns runRefactoring's result. The prompt can also end
   * the rename early with false.
   */
  public static boolean renameField(Context context, 
                                    SourceMemberVariable sourceFieldVariable, 
                                    String newFieldName, 
                                    boolean searchInComments, 
                                    boolean searchNonJavaFiles, 
                                    boolean renameAccessors,
                                    boolean preview) {
    SourceMethod getter = null;
    SourceMethod setter = null;
    MethodDescription getterDescription = null;
    MethodDescription setterDescription = null;
    String newGetterName = null;
    String newSetterName = null;
    
    if (renameAccessors) {
      // use source conventions to decide if accessors 
      // should be renamed.
      String baseName = getBaseName(sourceFieldVariable.getName());
      // Accessors are searched only among the owning class's declared methods and are matched
      // against the field's resolved type.
      JavaClass owningClass = sourceFieldVariable.getOwningClass();
      JavaType resolvedType = sourceFieldVariable.getResolvedType();
      getter = getGetter(owningClass, resolvedType, baseName);
      setter = getSetter(owningClass, resolvedType, baseName);
      if ((getter != null) ||
          (setter != null)) {
        // The prompt appears only when at least one accessor was found; without one, the field is
        // renamed alone without asking.
        int result = MessageDialog.confirmOrCancel
          (Ide.getMainWindow(), 
           RefactoringArb.getString(RefactoringArb.RENAME_ACCESSORS),
           RefactoringArb.getString(RefactoringArb.RENAME_FIELD), 
           null);
        switch (result) {
        // A result of -1 ends the whole rename and returns false before any criteria are built.
        case -1:
          return false;
        // A result of 0 drops both accessors so only the field is renamed; any other value keeps
        // them.
        case 0:
          getter = null;
          setter = null;
          break;
        default:
          break;
        }
      }
      if (getter != null) {
        String getterName = getter.getName();
        // The prefix is whatever comes before the base name: "getValue" with base "Value" gives
        // "get", and with style prefix "m" a new field "mCount" yields "getCount".
        String getterPrefix = getterName.substring
          (0, getterName.length() - baseName.length());
        newGetterName = getterPrefix + getBaseName(newFieldName);
        getterDescription = new MethodDescription(getter);
      }
      if (setter != null) {
        String setterName = setter.getName();
        // getSetter only looks up "set" plus the base name, so this prefix is always "set".
        String setterPrefix = setterName.substring
          (0, setterName.length() - baseName.length());
        newSetterName = setterPrefix + getBaseName(newFieldName);
        setterDescription = new MethodDescription(setter);
      }
    }
    FieldDescription fieldDescription = 
      new FieldDescription(sourceFieldVariable);
    // Getter and setter descriptions and names stay null when no accessor is kept, so the criteria
    // then rename the field alone.
    RenameFieldCriteria criteria = new RenameFieldCriteria
      (fieldDescription, newFieldName, 
       getterDescription, newGetterName, 
       setterDescription, newSetterName, 
       searchInComments, searchNonJavaFiles
      );
    SearchOperationImpl searchOperation = new SearchOperationImpl
      (context, criteria);
    // The field comes first, followed by whichever accessors were kept; all of them go to the
    // operation as hints.
    ArrayList sourceMembers = new ArrayList();
    sourceMembers.add(sourceFieldVariable);
    if (getter != null) {
      sourceMembers.add(getter);
    }
    if (setter != null) {
      sourceMembers.add(setter);
    }
    JavaMember[] javaMembers = (JavaMember[])
      sourceMembers.toArray(new JavaMember[sourceMembers.size()]);
    Util.setOperationHints(searchOperation, javaMembers);
    // whenRenameField discards this result; other callers of renameField receive it.
    boolean ret = searchOperation.runRefactoring(preview);
    return ret;
  }

  /**
   * Strips the coding-style field prefix and suffix, skipping either when null, then upper-cases
   * the first letter. With prefix "m", "mValue" gives "Value". An empty name after stripping stays
   * empty.
   */
  private static String getBaseName(String fieldName) {
    CodingStyleManager codingStyleManager =
      CodingStyleManager.getCodingStyleManager();
    CodingStyleOptions codingStyleOptions =
      codingStyleManager.getCodingStyleOptions();
    String fieldPrefix = codingStyleOptions.getFieldPrefix();
    String fieldSuffix = codingStyleOptions.getFieldSuffix();
    // A prefix is stripped only when the name actually starts with it, so names that do not follow
    // the style pass through unchanged.
    if ((fieldPrefix != null) &&
        (fieldName.startsWith(fieldPrefix))) {
      fieldName = fieldName.substring(fieldPrefix.length());
    }
    if ((fieldSuffix != null) &&
        (fieldName.endsWith(fieldSuffix))) {
      fieldName = fieldName.substring
        (0, fieldName.length()-fieldSuffix.length());
    }
    fieldName = (fieldName.length() > 0 ?
      Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1) : "");
    return fieldName;
  }

  private static SourceMethod getGetter(JavaClass owningClass, 
                                        JavaType javaType, 
                                        String baseName) {
    // A null field type finds no getter.
    if (javaType != null) {
      JavaType booleanType = PrimitiveType.lookupPrimitive("boolean");

      Collection declaredMethods = owningClass.getDeclaredMethods();
      for (Iterator iterator = declaredMethods.iterator();
           iterator.hasNext(); ) {
        JavaMethod javaMethod = (JavaMethod)iterator.next();
        SourceMethod sourceMethod = (SourceMethod)javaMethod.getSourceElement();
        if (sourceMethod != null) {
          String methodName = sourceMethod.getName();
          // A candidate must end with the base name, take no parameters and return a type equal to
          // the field's type.
          if (methodName.endsWith(baseName) && 
              sourceMethod.getParameters().isEmpty()) {
            JavaType returnType = sourceMethod.getReturnType();
            if (ModelUtil.areEqual(returnType, javaType)) {
              String[] prefixes;
              // Non-boolean fields accept only "get"; boolean fields also accept "is" and "has",
              // tried in that order.
              if (!booleanType.equals(returnType)) {
                prefixes = new String[] { "get" };
              } else {
                prefixes = new String[] { "is", "has", "get" };
              }
              for (int i = 0; i < prefixes.length; i++) {
                String prefix = prefixes[i];
                // The length test rules out extra text between prefix and base: with base "Value",
                // "getValue" has length 3+5=8 and matches, while "getOldValue" does not.
                if (methodName.startsWith(prefix) && 
                    (methodName.length() == (prefix.length() + baseName.length()))) {
                  // The first declared method that matches is returned; later matches are ignored.
                  return sourceMethod;
                }
              }
            }
          }
        }
      }
    }
    return null;
  }

  private static SourceMethod getSetter(JavaClass owningClass, 
                                        JavaType javaType, 
                                        String baseName) {
    // A null field type finds no setter.
    if (javaType != null) {
      JavaType voidType = PrimitiveType.lookupPrimitive("void");

      // Only methods named exactly "set" plus the base name are examined, for example "setValue"
      // for base "Value".
      Collection declaredMethods = 
        owningClass.getDeclaredMethods("set" + baseName);
      for (Iterator iterator = declaredMethods.iterator();
           iterator.hasNext(); ) {
        JavaMethod javaMethod = (JavaMethod)iterator.next();
        SourceMethod sourceMethod = (SourceMethod)javaMethod.getSourceElement();
        // Methods with no source element are skipped, as in getGetter.
        if (sourceMethod != null) {
          List sourceParameters = sourceMethod.getSourceParameters();
          if (sourceParameters.size() == 1) {
            SourceVariable parameter = (SourceVariable)sourceParameters.get(0);
            JavaType paramType = parameter.getResolvedType();
            // A setter must take exactly one parameter of the field's type and return void.
            if (javaType.equals(paramType)) {
              JavaType returnType = sourceMethod.getReturnType();
              if (returnType.equals(voidType)) {
                return sourceMethod;
              }
            }
          }
        }
      }
    }
    return null;
  }

}
