/*
 * RefactoringManager is the abstract contract for Java refactoring: callers get the running
 * implementation through getRefactoringManager, and this class supplies no behaviour of its own.
 * Most refactorings come as a family: a can method checks whether it applies, an initiate method
 * starts it from the UI, and where present a method of the plain name runs it with everything
 * given as arguments. Further methods add and remove URL handlers, listeners and controllers;
 * controllers are tied to one of the command id fields. The run methods take a SearchCriteria and
 * serve as general entry points.
 */
package oracle.jdeveloper.refactoring;

import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.refactoring.RefactorManager;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.refactoring.criteria.ChangeMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.events.RefactoringListener;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.URLHandler;

/**
 * The Java refactorings the IDE offers: what can be refactored, starting
 * each refactoring from the UI, and running it directly. The refactoring
 * extension installs the one instance as the IDE's refactor manager.
 */
public abstract class RefactoringManager extends RefactorManager
{
  // Command ids of the refactoring actions, set when the refactoring extension registers them.
  public static int FIND_USAGES_CMD_ID;
  public static int RENAME_CMD_ID;
  public static int MOVE_CMD_ID;
  public static int SAFE_DELETE_CMD_ID;
  public static int EXTRACT_INTERFACE_CMD_ID;
  public static int EXTRACT_SUPERCLASS_CMD_ID;
  public static int CHANGE_METHOD_CMD_ID;
  public static int USE_SUPER_TYPE_CMD_ID;
  public static int PULL_UP_CMD_ID;
  public static int PUSH_DOWN_CMD_ID;
  public static int MAKE_STATIC_CMD_ID;
  public static int DUPLICATE_CLASS_CMD_ID;
  public static int ENCAPSULATE_CMD_ID;
  public static int INLINE_CMD_ID;

  /**
   * The installed refactoring manager, or null while the refactoring
   * extension is not loaded.
   */
  public static RefactoringManager getRefactoringManager()
  {
    // The instanceof test gives null both when no manager is installed and when INSTANCE holds a
    // RefactorManager of another kind, so callers need only a null check.
    RefactorManager manager = RefactorManager.INSTANCE;
    return manager instanceof RefactoringManager ? (RefactoringManager) manager : null;
  }

  /**
   * Handlers, listeners and controllers each have their own add and remove pair; handlers and
   * controllers carry a weight when added.
   */
  public abstract void registerUrlHandler(URLHandler handler, double weight);

  public abstract void unregisterUrlHandler(URLHandler handler);

  public abstract void addRefactoringListener(RefactoringListener listener);

  public abstract void removeRefactoringListener(RefactoringListener listener);

  /**
   * commandId is expected to be one of the command id fields above, so those fields must be set
   * before controllers are added for them.
   */
  public abstract void addRefactoringController(int commandId, Controller controller, double weight);

  public abstract void removeRefactoringController(int commandId, Controller controller);

  public abstract boolean canMoveClasses(Context context, SourceClass[] sourceClasses);

  public abstract void initiateMoveClasses(Context context, SourceClass[] sourceClasses);

  /**
   * Unlike initiateMoveClasses, this runs the move from a filled criteria object without a dialog;
   * the preview flag is passed through to the implementation.
   */
  public abstract boolean moveClasses(Context context, MoveClassesCriteria moveClassesCriteria, boolean preview);

  public abstract void initiateRenameClass(Context context, SourceClass sourceClass);

  public abstract boolean renameClasses(Context context, Map classMap);

  public abstract boolean canRenamePackage(Context context, JavaPackage javaPackage);

  public abstract void initiateRenamePackage(Context context, JavaPackage javaPackage);

  public abstract boolean canRenameMethod(Context context, SourceMethod sourceMethod);

  public abstract void initiateRenameMethod(Context context, SourceMethod sourceMethod);

  /**
   * The method is named by text alone: the fully qualified class name, the method name and the
   * fully qualified parameter types, which tell overloads apart, so no parsed SourceMethod is
   * needed.
   */
  public abstract boolean renameMethod(Context context, String fqClassName, String methodName, String newMethodName, String[] fqParamTypes);

  public abstract boolean canRenameField(Context context, SourceFieldVariable sourceFieldVariable);

  public abstract void initiateRenameField(Context context, SourceFieldVariable sourceFieldVariable);

  public abstract boolean renameField(Context context, String fqClassName, String fqFieldType, String fieldName, String newFieldName);

  /**
   * This overload adds choices the shorter one leaves out: whether to search comments and non-Java
   * files, rename accessors, and show a preview.
   */
  public abstract boolean renameField(Context context, String fqClassName, String fqFieldType, String fieldName, String newFieldName, boolean searchInComments, boolean searchNonJavaFiles, boolean renameAccessors, boolean preview);

  public abstract boolean safeDeleteClasses(Context context, SourceClass[] sourceClasses);

  public abstract boolean safeDeleteMethod(Context context, SourceMethod sourceMethod);

  public abstract boolean safeDeleteField(Context context, SourceFieldVariable sourceFieldVariable);

  public abstract boolean canMoveMember(Context context, SourceMember sourceMember);

  public abstract void initiateMoveMember(Context context, SourceMember sourceMember);

  public abstract boolean canFindClassUsages(Context context, JavaClass javaClass);

  public abstract void initiateFindClassUsages(Context context, JavaClass javaClass);

  /**
   * canFindMethodUsages takes no Context, unlike the class form; canPullUp and canPushDown below
   * do the same.
   */
  public abstract boolean canFindMethodUsages(JavaMethod javaMethod);

  public abstract void initiateFindMethodUsages(Context context, JavaMethod javaMethod);

  public abstract boolean canExtractInterface(Context context, SourceClass sourceClass);

  public abstract void initiateExtractInterface(Context context, SourceClass sourceClass);

  public abstract boolean extractInterface(Context context, SourceClass sourceClass, String pkgName, String interfaceName, JavaType[] selectedInterfaces, SourceMethod[] selectedMethods, SourceFieldVariable[] selectedFields);

  public abstract boolean canExtractSuperclass(Context context, SourceClass sourceClass);

  public abstract void initiateExtractSuperclass(Context context, SourceClass sourceClass);

  public abstract boolean canChangeMethod(Context context, SourceMethod sourceMethod);

  public abstract void initiateChangeMethod(Context context, SourceMethod sourceMethod);

  public abstract boolean changeMethod(Context context, ChangeMethodCriteria criteria);

  public abstract boolean canUseSupertype(Context context, SourceClass sourceClass);

  public abstract void initiateUseSupertype(Context context, SourceClass sourceClass);

  public abstract boolean canPullUp(SourceClass sourceClass);

  /**
   * The preselected member is passed so the dialog opens with it already chosen.
   */
  public abstract void initiatePullUp(Context context, SourceClass sourceClass, SourceMember preselectedMember);

  public abstract boolean canPushDown(SourceClass sourceClass);

  public abstract void initiatePushDown(Context context, SourceClass sourceclass, SourceMember preselectedMember);

  public abstract boolean canMakeStatic(Context context, SourceMethod sourceMethod);

  /**
   * Unlike most initiate methods, initiateMakeStatic, and initiateDuplicate below, return a
   * boolean.
   */
  public abstract boolean initiateMakeStatic(Context context, SourceMethod sourceMethod);

  /**
   * canMakeStatic and initiateMakeStatic are overloaded to take a field as well as a method.
   */
  public abstract boolean canMakeStatic(Context context, SourceFieldVariable sourceField);

  public abstract boolean initiateMakeStatic(Context context, SourceFieldVariable sourceField);

  public abstract boolean canDuplicate(Context context, SourceClass sourceClass);

  public abstract boolean initiateDuplicate(Context context, SourceClass sourceClass);

  /**
   * The run methods do the work for a criteria already built; preview and useNewTab are handed to
   * the implementation.
   */
  public abstract void runRefactoring(Context context, SearchCriteria criteria, boolean preview);

  public abstract void runFindUsages(Context context, SearchCriteria criteria, boolean useNewTab);

  public abstract boolean runSafeDelete(Context context, SearchCriteria criteria);
}
