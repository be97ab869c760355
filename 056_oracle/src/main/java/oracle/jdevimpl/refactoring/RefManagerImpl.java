/*
 * Implements the IDE's refactoring manager: it installs itself as the shared RefactorManager
 * instance, keeps a weighted registry of URL handlers and a list of refactoring listeners, and
 * routes refactoring requests to per-operation controllers. Most can/initiate pairs hand straight
 * to a static controller method, the can form reporting availability and the initiate form
 * starting the interactive flow. The programmatic entry points resolve class, method and field
 * names through the project's JavaManager, build criteria and run a SearchOperationImpl without
 * preview. File-rename hooks ask the user whether to rename only the file or refactor the class,
 * remembering that choice between runs. runSafeDelete searches for usages first and deletes only
 * when none are found or the user chooses to ignore them.
 */
package oracle.jdevimpl.refactoring;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controls.RadioKeyController;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.refactoring.RefactorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.util.WeightedList;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.ChangeMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.events.RefactoringEvent;
import oracle.jdeveloper.refactoring.events.RefactoringListener;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchResults;
import oracle.jdeveloper.refactoring.model.URLHandler;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.handlers.TextURLHandler;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.oprs.duplicate.DuplicateClassController;
import oracle.jdevimpl.refactoring.oprs.extractinterface.ExtractInterfaceController;
import oracle.jdevimpl.refactoring.oprs.extractinterface.ExtractInterfaceURLHandler;
import oracle.jdevimpl.refactoring.oprs.makestatic.MakeStaticController;
import oracle.jdevimpl.refactoring.oprs.metsig.MetSigController;
import oracle.jdevimpl.refactoring.oprs.move.MoveClassesOperation;
import oracle.jdevimpl.refactoring.oprs.move.MoveController;
import oracle.jdevimpl.refactoring.oprs.moveclasses.MoveClassesURLHandler;
import oracle.jdevimpl.refactoring.oprs.movemember.extractsuperclass.ExtractSuperclassController;
import oracle.jdevimpl.refactoring.oprs.movemember.pullup.PullUpController;
import oracle.jdevimpl.refactoring.oprs.movemember.pushdown.PushDownController;
import oracle.jdevimpl.refactoring.oprs.rename.RenameController;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameFieldURLHandler;
import oracle.jdevimpl.refactoring.oprs.rename.member.RenameMethodURLHandler;
import oracle.jdevimpl.refactoring.oprs.rename.variable.FindRenameVariableURLHandler;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteClassHandler;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteController;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteFailedDialog;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteFieldHandler;
import oracle.jdevimpl.refactoring.oprs.safedelete.SafeDeleteMethodHandler;
import oracle.jdevimpl.refactoring.oprs.usersupertype.UseSupertypeController;
import oracle.jdevimpl.refactoring.oprs.usersupertype.UseSupertypeURLHandler;
import oracle.jdevimpl.refactoring.preview.UsagesLogPage;
import oracle.jdevimpl.refactoring.search.FindClassURLHandler;
import oracle.jdevimpl.refactoring.search.FindConstructorURLHandler;
import oracle.jdevimpl.refactoring.search.UsageController;

/**
 * Reference Implementation of the Refactoring Manager
 *
 **/
public class RefManagerImpl extends RefactoringManager
{
  /**
   * URL handlers paired with the weight given at registration; filled by the constructor and open
   * to other code through registerUrlHandler and unregisterUrlHandler.
   */
  private WeightedList _weightedUrlHandlers;
  /**
   * Listeners notified by fireRefEvent, kept in the order they were added; the same listener can
   * be added more than once, and remove drops one entry at a time.
   */
  private ArrayList _refListeners;
  private static final String FIELD_PREFIX = "_";

  /**
   * Must run before any handler is registered, because registerUrlHandler writes into the list
   * created here and would throw NullPointerException on a null field.
   */
  private void initFields()
  {
    _weightedUrlHandlers = new WeightedList();
    _refListeners = new ArrayList();
  }

  /**
   * Publishes the new manager as the shared RefactorManager instance, so later calls to
   * getImplInstance find this object; calling it again replaces the earlier instance.
   */
  static RefManagerImpl createInstance()
  {
    RefactorManager.INSTANCE = new RefManagerImpl();
    return (RefManagerImpl)RefactorManager.INSTANCE;
  }

  private RefManagerImpl()
  {
    // Fields are created first since every registerUrlHandler call below depends on the weighted
    // list already existing.
    initFields();
    // register find usages handlers
    registerUrlHandler(new FindClassURLHandler(), 0.5);
    registerUrlHandler(new FindConstructorURLHandler(), 0.5);
    registerUrlHandler(new FindRenameVariableURLHandler(), 0.5);
    // register rename handlers
    registerUrlHandler(new RenameMethodURLHandler(), 0.5);
    registerUrlHandler(new RenameFieldURLHandler(), 0.5);

    registerUrlHandler(new SafeDeleteClassHandler(), 0.5);
    registerUrlHandler(new SafeDeleteMethodHandler(), 0.5);
    registerUrlHandler(new SafeDeleteFieldHandler(), 0.5);

    registerUrlHandler(new UseSupertypeURLHandler(), 0.5);

    registerUrlHandler(new MoveClassesURLHandler(), 0.5);

        registerUrlHandler(new ExtractInterfaceURLHandler(), 0.5);

    // plain text handler carries the highest weight
    registerUrlHandler(new TextURLHandler(), 1.0);
  }
  @Override
  public void registerUrlHandler(URLHandler handler, double weight)
  {
    _weightedUrlHandlers.add(handler, weight);
  }
  @Override
  public void unregisterUrlHandler(URLHandler handler)
  {
    _weightedUrlHandlers.remove(handler);
  }
  /**
   * Iterates over the handlers in whatever order the WeightedList yields, which reflects the
   * weights given at registration.
   */
  public Iterator getRegisteredUrlHandlers()
  {
    return _weightedUrlHandlers.iterator();
  }
  @Override
  public void addRefactoringListener(RefactoringListener listener)
  {
    _refListeners.add(listener);
  }
  @Override
  public void removeRefactoringListener(RefactoringListener listener)
  {
    _refListeners.remove(listener);
  }
  /**
   * Dispatches one event to every registered listener, choosing the callback from the event id: 1
   * before refactor, 2 nodes populated, 3 usages populated, 4 before do, 5 after do, 6 before
   * undo, 7 after undo.
   */
  public void fireRefEvent(RefactoringEvent event)
  {
    int eventID = event.getId();
    // Copies the listeners into an array first, so a listener that adds or removes listeners
    // during its callback does not disturb the loop over the current set.
    RefactoringListener[] refListeners =
    (RefactoringListener[])_refListeners.toArray( new RefactoringListener[ _refListeners.size() ] );
    for (RefactoringListener refListener : refListeners)
    {
      try
      {
        switch (eventID)
        {
            case 1:
              refListener.beforeRefactor( event );
              break;
            case 2:
              refListener.nodesPopulated( event );
              break;
            case 3:
              refListener.usagesPopulated( event );
              break;
            case 4:
              refListener.beforeDo( event );
              break;
            case 5:
              refListener.afterDo( event );
              break;
            case 6:
              refListener.beforeUndo( event );
              break;
            case 7:
              refListener.afterUndo( event );
              break;
            default:
              // An id outside 1 to 7 throws here and is caught just below, so each listener
              // produces one printed stack trace and nothing is delivered.
              throw new IllegalStateException();
        }
      }
      catch (IllegalStateException e)
      {
        // Only IllegalStateException is caught, whether from the switch or from a listener, and
        // the loop moves on to the next listener; any other runtime exception from a listener ends
        // the dispatch for the rest.
        e.printStackTrace();
      }
    }
  }
  @Override
  public void addRefactoringController(int commandId, Controller controller, double weight)
  {
    // Controllers are kept by the RefactorAddin singleton, keyed by command id with a weight; this
    // manager holds none itself.
    RefactorAddin.getInstance().addRefactoringController(commandId,controller,weight);
  }
  @Override
  public void removeRefactoringController(int commandId, Controller controller)
  {
    RefactorAddin.getInstance().removeRefactoringController(commandId, controller);
  }
  @Override
  public boolean canMoveClasses(Context context, SourceClass[] sourceClasses)
  {
    return(MoveController.canMoveClasses(context, sourceClasses));
  }
  @Override
  public void initiateMoveClasses(Context context, SourceClass[] sourceClasses)
  {
    MoveController.whenMoveClasses(context, sourceClasses);
  }
  /**
   * Runs a prepared move directly, skipping the interactive dialog; preview decides whether the
   * user sees the changes before they are applied.
   */
  @Override
  public boolean moveClasses(Context context, MoveClassesCriteria moveClassesCriteria, boolean preview)
  {
    SearchOperationImpl searchOperation
    = new MoveClassesOperation(context, moveClassesCriteria);
    return(searchOperation.runRefactoring(preview));
  }
  @Override
  public void initiateRenameClass(Context context, SourceClass sourceClass)
  {
    RenameController.whenRenameClass(context, sourceClass);
  }
  /**
   * Renames classes given as a map from old fully qualified name to new fully qualified name.
   * Every entry is checked and added to one criteria object, and the move runs only if all entries
   * were accepted, so a failure part way applies nothing. An empty map leaves ret true and runs
   * the move with no class moves added.
   */
  @Override
  public boolean renameClasses(Context context, Map classMap)
  {
    boolean ret = true;
    MoveClassesCriteria criteria = new MoveClassesCriteria(false, false, null, null);
    JavaManager javaManager = JavaManager.getJavaManager(context.getProject());
    Iterator keysIterator = classMap.keySet().iterator();
    // The loop stops at the first entry that cannot be mapped, leaving ret false.
    while(ret && keysIterator.hasNext())
    {
      String fqOldClassName = (String)keysIterator.next();
      SourceClass sourceClass;
      sourceClass = javaManager.getSourceClass(fqOldClassName);
      if(sourceClass == null)
      {
        // The old name does not resolve to a source class in the project, so the whole rename is
        // refused.
        ret = false;
      }
      else
      {
        String oldPackageName = sourceClass.getPackageName();
        String fqNewClassName = (String)classMap.get(fqOldClassName);
        JavaClass owningClass = sourceClass.getOwningClass();
        // A top-level class may change both package and name: for "com.b.Bar" the last dot gives
        // package "com.b" and name "Bar"; for "Bar" with no dot, dotPos is -1, the package is ""
        // and substring(0) keeps "Bar".
        if(owningClass == null)
        {
          // simple rename
          String className = sourceClass.getName();
          int dotPos = fqNewClassName.lastIndexOf('.');
          String newPackageName;
          if(dotPos == -1)
          {
            newPackageName = "";
          }
          else
          {
            newPackageName = fqNewClassName.substring(0, dotPos);
          }
          String newClassName = fqNewClassName.substring(dotPos + 1);
          criteria.addClassMove(javaManager, oldPackageName, className, newPackageName, newClassName);
        }
        else
        {
          String qualifiedOwningClassName = owningClass.getQualifiedName();
          // A nested class may only be renamed inside its current owner. With owner "com.a.Outer",
          // old "com.a.Outer.Inner" and new "com.a.Outer.Renamed", the suffixes after the owner
          // and its dot are "Inner" and "Renamed", and the move is recorded as "Outer.Inner" to
          // "Outer.Renamed" in the same package.
          if(fqNewClassName.startsWith(qualifiedOwningClassName))
          {
            String oldSuffix = fqOldClassName.substring(qualifiedOwningClassName.length() + 1);
            String newSuffix = fqNewClassName.substring(qualifiedOwningClassName.length() + 1);
            if(newSuffix.indexOf('.') == -1)
            {
              // inner class rename
              String prefix = owningClass.getName();
              criteria.addClassMove(javaManager, oldPackageName, prefix + '.' + oldSuffix, oldPackageName, prefix + '.' + newSuffix);
            }
            else
            {
              // A dot left in the new suffix, as in "com.a.Outer.X.Y", would move the class to
              // another owner, which this path does not support.
              ret = false;
            }
          }
          else
          {
            ret = false;
          }
        }
      }
    }
    if(ret)
    {
      // No preview is shown, so the collected moves are applied at once and their result becomes
      // the method's result.
      ret = moveClasses(context, criteria, false);
    }
    return(ret);
  }
  @Override
  public boolean canRenamePackage(Context context, JavaPackage javaPackage)
  {
    return(RenameController.canRenamePackage());
  }
  @Override
  public void initiateRenamePackage(Context context, JavaPackage javaPackage)
  {
    RenameController.whenRenamePackage(context, javaPackage);
  }
  @Override
  public boolean canRenameMethod(Context context, SourceMethod sourceMethod)
  {
    return(RenameController.canRenameMethod(context, sourceMethod));
  }
  @Override
  public void initiateRenameMethod(Context context, SourceMethod sourceMethod)
  {
    RenameController.whenRenameMethod(context, sourceMethod);
  }
  /**
   * Finds the method by its simple name and the parameter types given as fully qualified names,
   * then renames it with no preview. It returns false when the class, any parameter type or the
   * method cannot be found; an empty parameter array selects the no-argument overload.
   */
  @Override
  public boolean renameMethod(Context context, String fqClassName,
                              String methodName, String newMethodName, String[] fqParamTypes)
  {
    boolean ret = false;
    Project project = context.getProject();
    JavaManager javaManager = JavaManager.getJavaManager(project);
    SourceClass sourceClass;
    sourceClass = javaManager.getSourceClass(fqClassName);
    if(sourceClass != null)
    {
      boolean failedParam = false;
      JavaType[] parameters = new JavaType[fqParamTypes.length];
      for(int i = 0;i < fqParamTypes.length;i++)
      {
        String fqParamType = fqParamTypes[i];
        parameters[i] = javaManager.getClass(fqParamType);
        // Lookup carries on after a failure, but one unresolved type is enough to skip the rename.
        if(parameters[i] == null)
        {
          failedParam = true;
        }
      }
      if(!failedParam)
      {
        JavaMethod javaMethod = sourceClass.getMethod(methodName, parameters);
        if(javaMethod != null)
        {
          // The found JavaMethod is mapped back to its source element, which must be a
          // SourceMethod for the cast to succeed.
          SourceMethod sourceMethod = (SourceMethod)javaMethod.getSourceElement();
          MethodDescription methodDescription = new MethodDescription(sourceMethod);
          RenameMethodCriteria criteria = new RenameMethodCriteria(methodDescription, newMethodName, false, false);
          SearchOperationImpl searchOperation = new SearchOperationImpl(context, criteria);
          ret = searchOperation.runRefactoring(false);
        }
      }
    }
    return(ret);
  }
  @Override
  public boolean canRenameField(Context context, SourceFieldVariable sourceFieldVariable)
  {
    return(RenameController.canRenameField(context, sourceFieldVariable));
  }
  @Override
  public void initiateRenameField(Context context, SourceFieldVariable sourceFieldVariable)
  {
    RenameController.whenRenameField(context, sourceFieldVariable);
  }
  @Override
  public boolean renameField(Context context, String fqClassName, String fqFieldType, String fieldName, String newFieldName)
  {
    // Short form that turns off comment search, non-Java file search, accessor renaming and
    // preview.
    return(renameField(context, fqClassName, fqFieldType, fieldName, newFieldName, false, false, false, false));
  }
  @Override
  public boolean renameField(Context context, String fqClassName, String fqFieldType, String fieldName, String newFieldName, boolean searchInComments, boolean searchNonJavaFiles, boolean renameAccessors, boolean preview)
  {
    boolean ret = false;
    Project project = context.getProject();
    JavaManager javaManager = JavaManager.getJavaManager(project);
    SourceClass sourceClass;
    sourceClass = javaManager.getSourceClass(fqClassName);
    // The field is found by its name alone on the resolved class; a missing class, a missing field
    // or a field with no source element all leave the result false.
    if(sourceClass != null)
    {
      JavaField javaField = sourceClass.getField(fieldName);
      SourceFieldVariable sourceFieldVariable =
        javaField != null ? (SourceFieldVariable)javaField.getSourceElement() : null;
      if(sourceFieldVariable != null)
      {
        ret = RenameController.renameField(context, sourceFieldVariable, newFieldName, searchInComments, searchNonJavaFiles, renameAccessors, preview);
      }
    }
    return(ret);
  }
  public boolean canSafeDelete(Context context, URL[] urls)
  {
    return(SafeDeleteController.canSafeDeleteFiles(context, urls));
  }
  public boolean safeDeleteFiles(Context context, URL[] urls)
  {
    return(SafeDeleteController.safeDeleteFiles(context, urls));
  }
  @Override
  public boolean safeDeleteClasses(Context context, SourceClass[] sourceClasses)
  {
    return(SafeDeleteController.safeDeleteClasses(context, sourceClasses));
  }
  @Override
  public boolean safeDeleteMethod(Context context, SourceMethod sourceMethod)
  {
    return(SafeDeleteController.whenSafeDeleteMethod(context, sourceMethod));
  }
  @Override
  public boolean safeDeleteField(Context context, SourceFieldVariable sourceFieldVariable)
  {
    return(SafeDeleteController.whenSafeDeleteField(context, sourceFieldVariable));
  }
  /**
   * Returns the shared manager cast to this class; it throws ClassCastException if another kind of
   * manager has been installed in place of the one from createInstance.
   */
  public static RefManagerImpl getImplInstance()
  {
    return(((RefManagerImpl)RefactorManager.getRefactoringManager()));
  }
  @Override
  public boolean canMoveMember(Context context, SourceMember sourceMember)
  {
    return(MoveController.canMoveStaticMember(context, sourceMember));
  }
  @Override
  public void initiateMoveMember(Context context, SourceMember sourceMember)
  {
    MoveController.whenMoveStaticMembers(context, sourceMember);
  }
  /**
   * Class usages can be searched for any class, so this check always answers true.
   */
  @Override
  public boolean canFindClassUsages(Context context, JavaClass javaClass)
  {
    return(true);
  }
  @Override
  public void initiateFindClassUsages(Context context, JavaClass javaClass)
  {
    UsageController.whenFindClassUsages(context, javaClass);
  }
  /**
   * Method usages are likewise always searchable, whatever method is passed.
   */
  @Override
  public boolean canFindMethodUsages(JavaMethod javaMethod)
  {
    return true;
  }
  @Override
  public void initiateFindMethodUsages(Context context, JavaMethod javaMethod)
  {
    UsageController.whenFindMethodUsages(context, javaMethod);
  }

  @Override
  public boolean canExtractInterface( Context context, SourceClass sourceClass )
  {
    return ExtractInterfaceController.canExtract(context, sourceClass);
  }

  @Override
  public void initiateExtractInterface( Context context, SourceClass sourceClass )
  {
    ExtractInterfaceController.whenExtract(context, sourceClass);
  }

  @Override
  public boolean extractInterface( Context context, SourceClass sourceClass, String pkgName, String interfaceName, JavaType[] selectedInterfaces, SourceMethod[] selectedMethods, SourceFieldVariable[] selectedFields )
  {
    return ExtractInterfaceController.extractInterface(context, sourceClass, pkgName, interfaceName, selectedInterfaces, selectedMethods, selectedFields);
  }


  @Override
  public boolean canExtractSuperclass( Context context, SourceClass sourceClass )
  {
    return ExtractSuperclassController.canExtract( context, sourceClass );
  }

  @Override
  public void initiateExtractSuperclass( Context context, SourceClass sourceClass )
  {
    ExtractSuperclassController.whenExtract( context, sourceClass );
  }

  @Override
  public boolean canChangeMethod( Context context, SourceMethod sourceMethod )
  {
    return( MetSigController.canHandle( context, sourceMethod ) );
  }

  @Override
  public void initiateChangeMethod( Context context, SourceMethod sourceMethod )
  {
    MetSigController.whenHandle( context, sourceMethod );
  }

  @Override
  public boolean changeMethod( Context context, ChangeMethodCriteria criteria )
  {
    return( MetSigController.changeMethod( context, criteria ) );
  }


  @Override
  public boolean canUseSupertype( Context context, SourceClass sourceClass )
  {
    return( UseSupertypeController.canUseSupertype( context, sourceClass ) );
  }


  @Override
  public void initiateUseSupertype( Context context, SourceClass sourceClass )
  {
    UseSupertypeController.whenUseSupertype( context, sourceClass );
  }


  @Override
  public boolean canPullUp( SourceClass sourceClass )
  {
    return( PullUpController.canPullUp( sourceClass ) );
  }


  @Override
  public void initiatePullUp( Context context, SourceClass sourceClass, SourceMember preselectedMember )
  {
    PullUpController.whenPullUp( context, sourceClass, preselectedMember );
  }


  @Override
  public boolean canPushDown( SourceClass sourceClass )
  {
    return( PushDownController.canPushDown( sourceClass ) );
  }


  @Override
  public void initiatePushDown (Context context, SourceClass sourceclass, SourceMember preselectedMember )
  {
    PushDownController.whenPushDown( context, sourceclass, preselectedMember );
  }


  public static String getDefaultFieldPrefix()
  {
    return "_";
  }

  /**
   * Rename dialog whose radio buttons also act as a shortcut: it listens to mouse events on them
   * and treats a double click as closing the dialog.
   */
  private static final class DismissableJEWTDialog
  extends JEWTDialog
  implements MouseListener
  {
    public DismissableJEWTDialog(Frame owner)
    {
      // Title comes from the rename-file resource; the numeric argument is handed to JEWTDialog as
      // it stands.
      super(owner, RefactoringArb.getString(RefactoringArb.RENAME_FILE_TITLE), 7);
    }
    public void dismiss()
    {
      dismissDialog( false );
    }
    public void mouseClicked(MouseEvent e)
    {
      // A single click only selects a button; two or more clicks in a row close the dialog.
      if (e.getClickCount() > 1)
      {
        dismiss();
      }
    }
    public void mousePressed(MouseEvent e)
    {
    }
    public void mouseReleased(MouseEvent e)
    {
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }
  }

  /**
   * Resolves a file URL to the source element of its primary class. It returns null when the
   * context has no project, the project has no JavaManager, the URL is not a source file of that
   * project, or the file declares no primary class.
   */
  private SourceClass getSourceClass(Context context, URL url)
  {
    SourceClass sourceClass = null;
    Project project = context.getProject();
    if ( project != null )
    {
      JavaManager javaManager = JavaManager.getJavaManager( project );
      if ( javaManager != null )
      {
        SourceFile sourceFile = javaManager.getSourceFile( url );
        if ( sourceFile != null )
        {
          JavaClass primaryClass = sourceFile.getPrimaryClass();
          if ( primaryClass != null )
          {
            sourceClass = (SourceClass)primaryClass.getSourceElement();
          }
        }
      }
    }
    return sourceClass;
  }


  /**
   * Notification callback to take advantage of file rename
   * capabilites in the refactoring engine, but allow avoidance of the
   * heavyweight scan by a background refactor manager
   *
   * @param context contextual information
   * @param url the object about to be renamed
   * @return 0 to rename through refactoring, 1 to rename the file only,
   *         2 if the user cancelled
   */
  public int canSafeRename( Context context, URL url )
  {
    // Starts at 1, so a non-Java file, or a Java file whose class cannot be resolved, is renamed
    // as a plain file without asking the user.
    int ret = 1;

    // Determine whether we have a JavaSource URL that we can consult with
    // a refactor manager
    if (Util.isJavaSource( url ))
    {
      SourceClass sourceClass = getSourceClass( context, url );
      if ( sourceClass != null )
      {
        DismissableJEWTDialog dialog = new DismissableJEWTDialog( Ide.getMainWindow() );
        Box box = Box.createVerticalBox();

        ButtonGroup buttonGroup = new ButtonGroup();

        // File Only Option
        JRadioButton radioFile = new JRadioButton();
        ResourceUtils.resButton(
        radioFile, RefactoringArb.getString( RefactoringArb.RENAME_THE_FILE_ONLY ) );
        buttonGroup.add( radioFile );
        box.add( radioFile );
        radioFile.addMouseListener( dialog );

        // Refactor Option
        JRadioButton radioRefactor = new JRadioButton();
        ResourceUtils.resButton(
        radioRefactor, RefactoringArb.getString( RefactoringArb.RENAME_THE_CLASS_AND_UPDATE_REFERENCES ) );
        buttonGroup.add( radioRefactor );
        box.add( radioRefactor );
        radioRefactor.addMouseListener( dialog );

        // Choose initial preference
        CopyableInteger prefs = CopyableInteger.loadCopyableInteger( "FileRenamePref", 0 );
        JRadioButton selected = prefs.isBitSet( 1 ) ? radioRefactor : radioFile;
        selected.setSelected( true );

        // Set up our keybindings
        RadioKeyController.attach(buttonGroup);

        dialog.setContent( box );
        // Focus goes to the preselected button, so pressing Enter at once accepts the remembered
        // choice.
        dialog.setInitialFocus( selected );
        HelpSystem.getHelpSystem().registerTopic(box, "f1_idedrenamefile_html");

        // The preference is written only when the dialog is accepted; cancelling returns 2 and
        // keeps the earlier choice.
        if ( dialog.runDialog() )
        {
          boolean isRefactor = radioRefactor.isSelected();
          // Bit 1 is set when the refactoring was chosen and cleared for file-only, which decides
          // the preselection next time.
          prefs.setBit( 1, isRefactor );
          if (isRefactor)
          {
            ret = 0;
          }
        }
        else
        {
          ret = 2;
        }
      }
    }
    return ret;
  }

  /**
   * Starts the rename class refactoring for the primary class of the file.
   *
   * @param context Contextual information
   * @param url The object about to be renamed
   * @return always true
   */
  public boolean doSafeRename( Context context, URL url )
  {
    // Expects the URL to resolve to a class, as canSafeRename checks before it returns 0; the
    // class found is passed on to the rename flow unchanged.
    SourceClass sourceClass = getSourceClass( context, url );
    initiateRenameClass(context, sourceClass);
    return true;
  }

  /**
   * Tells whether references to a moved file can be updated.
   *
   * @param context contextual information
   * @param newUrl the file location
   * @return always false
   */
  public boolean canUpdateReferences( Context context, URL newUrl)
  {
    if (Util.isJavaSource( newUrl ))
    {
      return false;
    }
    return false;
  }

  /**
   * Runs the move refactoring for the file with a preview, so the user can
   * review the updated references.
   *
   * @param context Contextual information
   * @param oldUrl The object about to be renamed
   * @param newUrl The new location of the object
   * @return always false
   */
  public boolean doUpdateReferences( Context context, URL oldUrl, URL newUrl )
  {
    // Both locations are shown as platform path names and fill the two placeholders of the long
    // title, so the user sees the old and the new path.
    Object[] arguments =
    { URLFileSystem.getPlatformPathName( oldUrl ), URLFileSystem.getPlatformPathName( newUrl ) };
    String longTitle = MessageFormat.format( RefactoringArb.getString( RefactoringArb.RENAME_0_TO_1 ), arguments );
    MoveClassesCriteria criteria = new MoveClassesCriteria( true, true, longTitle, RefactoringArb.getString( RefactoringArb.RENAME_FILE ) );
    // The criteria describe one file move from oldUrl to newUrl, and the move operation works out
    // the reference updates from it.
    criteria.addFileMove( context, oldUrl, newUrl );
    SearchOperationImpl searchOperation = new MoveClassesOperation( context, criteria );
    // Run with preview so the user can check the changes; the outcome is not used, and false is
    // returned in all cases.
    searchOperation.runRefactoring( true );
    return false;
  }

  @Override
  public boolean canMakeStatic( Context context, SourceMethod sourceMethod)
  {
    // The same controller method serves both the check and the action; false here asks only
    // whether the method can be made static.
    return MakeStaticController.handle(context, sourceMethod, false);
  }

  @Override
  public boolean initiateMakeStatic( Context context, SourceMethod sourceMethod)
  {
    // Passing true makes the controller carry out the change rather than only test it, and its
    // result is returned.
    return MakeStaticController.handle(context, sourceMethod, true);
  }

  @Override
  public boolean canMakeStatic( Context context, SourceFieldVariable sourceField)
  {
    // Field variant of the check, again with false so nothing is changed.
    return MakeStaticController.handle(context, sourceField, false);
  }

  @Override
  public boolean initiateMakeStatic( Context context, SourceFieldVariable sourceField)
  {
    return MakeStaticController.handle(context, sourceField, true);
  }

  @Override
  public boolean canDuplicate(Context context, SourceClass sourceClass)
  {
    // Availability comes from the controller's handle method with false, while the duplication
    // itself goes through whenDuplicateClass.
    return DuplicateClassController.handle(context, sourceClass, false);
  }

  @Override
  public boolean initiateDuplicate(Context context, SourceClass sourceClass)
  {
    return DuplicateClassController.whenDuplicateClass(context, sourceClass);
  }

  /**
   * General entry point for any prepared criteria: builds a search operation and runs it, with
   * preview choosing whether changes are shown before they are applied.
   */
  @Override
  public void runRefactoring( Context context, SearchCriteria criteria, boolean preview )
  {
    // Enter the refactoring world
    SearchOperationImpl searchOperation = new SearchOperationImpl( context, criteria );

    searchOperation.runRefactoring( preview );
  }

  @Override
  public void runFindUsages( Context context, SearchCriteria criteria, boolean useNewTab )
  {
    // Enter the refactoring world
    SearchOperationImpl searchOperation = new SearchOperationImpl( context, criteria );

    // Usages are shown only when the search reports success; otherwise nothing is displayed.
    if ( searchOperation.doSearch() )
    {
      UsagesLogPage.showUsages( searchOperation, useNewTab );
    }
  }

  /**
   * Deletes only after a usage search. With no usages the refactoring runs at once and its result
   * is returned; with usages a dialog offers to ignore them or to show them. False is returned
   * when the search gives no results, the dialog is cancelled, or the usages are shown instead.
   */
  @Override
  public boolean runSafeDelete( Context context, SearchCriteria criteria )
  {
    SearchOperationImpl searchOperation = new SearchOperationImpl( context, criteria );
    SearchResults searchResults = searchOperation.search();
    if ( searchResults != null )
    {
      UsageModel usageModel = searchResults.getUsageModel();
      java.util.ArrayList usageEntries = usageModel.getUsageEntries();
      // if there are no usages, proceed with the operation
      if ( usageEntries.isEmpty() )
      {
        return searchOperation.doRefactoring();
      }
      else
      {
        String title = criteria.getLongTitle();
        SafeDeleteFailedDialog dialog = new SafeDeleteFailedDialog( title );
        if ( WizardLauncher.runDialog( dialog ) )
        {
          // Ignoring the usages goes ahead with the deletion even though references remain.
          if ( dialog.isIgnorePressed() )
          {
            return searchOperation.doRefactoring();
          }
          else
          {
            // Otherwise the found usages are listed in the existing tab rather than a new one, and
            // nothing is deleted.
            UsagesLogPage.showUsages( searchOperation, false );
          }
        }
      }
    }
    return false;
  }
}

// EOF
