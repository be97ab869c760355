/*
 * Enables the Move refactoring action and, when it is invoked, picks a move based on the
 * selection: a package, a top-level, secondary or inner class, a static or instance member, or
 * navigator folders and Java source nodes. Both update and handleEvent first look at the context's
 * view. Navigator selections go through updateFromNavigator and handleEventFromNavigator, and
 * everything else goes through ElementAt and its element type. Class and package moves follow one
 * pattern: a MoveClassesDialog collects the target package and search options, a
 * MoveClassesCriteria gathers class or directory moves, and a MoveClassesOperation runs them with
 * the dialog's preview choice. Member, inner-class and secondary-class moves go to their own
 * dialogs and operations, and the class keeps no fields, so each call works only from the given
 * Context.
 */
package oracle.jdevimpl.refactoring.oprs.move;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.oprs.movemember.moveinstancemember.MoveInstanceMemberController;
import oracle.jdevimpl.refactoring.oprs.movemember.movestatic.MoveStaticOperation;

/**
   This controller calls MoveClassesDialog and then performs a move-classes
   operation.
 */

public class MoveController implements Controller {
    public MoveController() {
    }

    /**
     * Without a workspace and a project the action is disabled and true is returned. An
     * unrecognised element type returns false without touching the enabled state. In the
     * navigator, the result of updateFromNavigator is passed through.
     */
    public boolean update(IdeAction ideAction, Context context) {

        boolean ok = false;

        if (context != null &&
            context.getWorkspace() != null &&
            context.getProject() != null) {
            // Navigator selections are judged by the selected nodes rather than by an element
            // found from the context, so they leave before ElementAt is consulted.
            if (context.getView() instanceof NavigatorWindow) {
                return updateFromNavigator(ideAction, context);
            }

            ElementAt elementAt = ElementAt.findElementAt(context);
            // A missing element maps to -1, which reaches the default branch. Each case branch can
            // therefore assume that elementAt is non-null.
            int type = elementAt != null ? elementAt.getElementType() : -1;

            switch (type) {
                case 6: // package
                    JavaPackage javaPackage = elementAt.getJavaPackage();
                    if (javaPackage != null) {
                        ok = true;
                    }
                    break;

                case 1: // class
                    // The cast relies on element type 1 carrying a SourceClass. Which of the three
                    // class moves applies is decided only in handleEvent.
                    SourceClass sourceClass = (SourceClass)elementAt.getSourceElement();
                    if (sourceClass != null) {
                        ok = canMoveClass(context, sourceClass);
                    }
                    break;

                case 3: // method
                    SourceMethod sourceMethod = (SourceMethod)elementAt.getSourceElement();
                    if (sourceMethod != null) {
                        // Static methods use this class's static-member check, and instance
                        // methods are judged by MoveInstanceMemberController.
                        if (sourceMethod.isStatic()) {
                            ok = canMoveStaticMember(context, sourceMethod);
                        } else {
                            ok = MoveInstanceMemberController.canMoveMember(context, sourceMethod);

                        }
                    }
                    break;

                case 4: // field
                    SourceFieldVariable sourceFieldVariable = (SourceFieldVariable)elementAt.getSourceElement();
                    if (sourceFieldVariable != null) {
                        // Fields only go through canMoveStaticMember, which returns false for a
                        // non-static field, so an instance field leaves the action disabled.
                        ok = canMoveStaticMember(context, sourceFieldVariable);
                    }
                    break;

                default:
                    return false;
            }
        }

        // At this point the enabled state has been set, so true is returned whatever ok is.
        ideAction.setEnabled(ok);
        return true;
    }

    /**
       @return true if the source file of the given node is known to the
       Java manager of the context's project and its primary class
       can be moved.
     */
    private static boolean canMoveSourceNode(Context context, JavaSourceNode javaSourceNode) {
        // A file that the project's JavaManager cannot return, or one without a primary class,
        // counts as not movable.
        boolean ret = false;
        Project project = context.getProject();
        URL sourceFileURL = javaSourceNode.getURL();
        JavaManager javaManager = JavaManager.getJavaManager(project);
        SourceFile sourceFile = javaManager.getSourceFile(sourceFileURL);
        if (sourceFile != null) {
            SourceClass sourceClass = sourceFile.getSourcePrimaryClass();
            if (sourceClass != null) {
                ret = canMoveClass(context, sourceClass);
            }
        }
        return ret;
    }

    /**
       @return true if the file of the given class can be refactored
       in the given context.
     */
    public static boolean canMoveClass(Context context, SourceClass sourceClass) {
        boolean ret = false;
        // Only the owning file's URL matters here, so every class declared in the same file gets
        // the same answer from Util.canRefactor.
        SourceFile sourceFile = sourceClass.getOwningSourceFile();
        URL url = sourceFile.getURL();
        if (Util.canRefactor(context, url)) {
            ret = true;
        }
        return ret;
    }

    /**
       @return true if all classes of the given package and its
       subpackages can be refactored.
     */
    private static boolean verifyMovePackage(JavaPackage javaPackage, Context context) {
        // Any failure message carries the Move Package title. Because checkCanRefactorPackage
        // calls back into this method for subpackages, nested packages always use this title.
        return checkCanRefactorPackage(context, javaPackage,
                                       RefactoringArb.getString(RefactoringArb.MOVE_PACKAGE));
    }


    /**
     * Checks each declared class and then each subpackage, depth first, and stops at the first
     * failure after showing it in one information dialog. The user therefore sees at most one
     * message per call. Classes whose getSourceElement is null are skipped. A class inside the
     * project sources fails only if its file cannot be refactored; any class outside the sources
     * fails at once, and the message names its qualified name.
     */
    public static boolean checkCanRefactorPackage(Context context,
                                                  JavaPackage javaPackage,
                                                  String title) {
        boolean ret = true;
        Collection c = javaPackage.getDeclaredClasses();
        Iterator it = c.iterator();


        // The ret guard ends the scan after the first failing class, so no second dialog appears.
        while (ret && it.hasNext()) {
            JavaClass javaClass = (JavaClass)it.next();
            SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
            if (sourceClass != null) {
                // Classes in the project sources must be refactorable
                if (Util.isClassInSources(context.getWorkspace(),
                                          context.getProject(), sourceClass)) {
                    SourceFile sourceFile = sourceClass.getOwningSourceFile();
                    URL url = sourceFile.getURL();
                    // This is the URL-only overload of canRefactor, unlike the context-aware call
                    // in canMoveClass.
                    if (!Util.canRefactor(url)) {
                        String msg = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CANNOT_MOVE_0),
                                                          URLFileSystem.getPlatformPathName(url));
                        MessageDialog.information(Ide.getMainWindow(), msg, title, null);
                        ret = false;

                    }
                }
                else {
                    // Class is not in the project sources
                    String msg = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CANNOT_MOVE_0),
                                                      javaClass.getQualifiedName());
                    MessageDialog.information(Ide.getMainWindow(), msg, title, null);
                    ret = false;
                }
            }
        }

        // Subpackages are visited only if every class of this package passed. Each one goes
        // through verifyMovePackage, which recurses with the Move Package title rather than the
        // title passed in.
        c = javaPackage.getPackages();
        it = c.iterator();
        while (ret && it.hasNext()) {
            JavaPackage jp = (JavaPackage)it.next();
            if (!verifyMovePackage(jp, context)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
       @return true if the given member is static and its file can be
       refactored in the given context.
     */
    public static boolean canMoveStaticMember(Context context, SourceMember sourceMember) {
        boolean ret = false;
        // A non-static member returns false whatever its file, so instance members must be judged
        // elsewhere.
        if (sourceMember.isStatic()) {
            SourceFile sourceFile = sourceMember.getOwningSourceFile();
            URL url = sourceFile.getURL();
            if (Util.canRefactor(context, url)) {
                ret = true;
            }
        }
        return ret;
    }


    /**
       Performs appropriate move operations based on whether the
       user selected a class, member, source node, or package.
     */
    public boolean handleEvent(IdeAction ideAction, Context context) {
        // Mirrors the dispatch in update, but opens dialogs and runs operations instead of setting
        // the enabled state.
        if (!(context.getView() instanceof NavigatorWindow)) {
            ElementAt elementAt = ElementAt.findElementAt(context);
            int type = elementAt != null ? elementAt.getElementType() : -1;

            switch (type) {
                case 6: // package
                    JavaPackage javaPackage = elementAt.getJavaPackage();
                    // The package is checked again here because this check reports the first
                    // unmovable class to the user before any dialog opens.
                    if (javaPackage != null && verifyMovePackage(javaPackage, context)) {
                        whenMovePackage(context, javaPackage);
                    }
                    break;
                case 1: // class
                    SourceClass sourceClass = (SourceClass)elementAt.getSourceElement();
                    // whenMoveClass decides between the inner, main and secondary class moves.
                    whenMoveClass(context, sourceClass);
                    break;

                case 3: // method
                    SourceMethod sourceMethod = (SourceMethod)elementAt.getSourceElement();
                    if (sourceMethod != null) {
                        if (sourceMethod.isStatic()) {
                            whenMoveStaticMembers(context, sourceMethod);
                        } else {
                            whenMoveInstanceMember(context, sourceMethod);
                        }
                    }
                    break;

                case 4: // field
                    SourceFieldVariable sourceFieldVariable = (SourceFieldVariable)elementAt.getSourceElement();
                    if (sourceFieldVariable != null) {
                        whenMoveStaticMembers(context, sourceFieldVariable);
                    }
                    break;

                default:
                    return false;
            }
        }
        else {
            // updateFromNavigator runs again so that a selection it does not recognise makes
            // handleEvent return false. It also refreshes the enabled state.
            if (!updateFromNavigator(ideAction, context)) {
                return false;
            }
            handleEventFromNavigator(context);
        }
        return true;
    }

    /**
     * Only non-static methods reach this method; handleEvent sends static ones to
     * whenMoveStaticMembers.
     */
    private void whenMoveInstanceMember(Context context, SourceMethod sourceMethod) {
        MoveInstanceMemberController.whenMoveMembers(context, sourceMethod);
    }

    /**
       Brings up a dialog for getting options for the move operation,
       then performs the operation.
     */
    public static void whenMoveClass(Context context, SourceClass sourceClass) {
        // A member class takes the inner-class move. A top-level class that Patch.getMainClass
        // reports as its file's main class takes the package move. Any other top-level class in
        // the file takes the secondary-class move.
        if (!sourceClass.isMemberClass()) {
            SourceFile sourceFile = sourceClass.getOwningSourceFile();
            if (sourceClass == Patch.getMainClass(sourceFile)) {
                whenMoveOuterClass(context, sourceClass);
            }
            else {
                whenMovePrivateClass(context, sourceClass);
            }
        } else {
            whenMoveInnerClass(context, sourceClass);
        }
    }

    private static void whenMoveOuterClass(Context context, SourceClass sourceClass) {
        // The old qualified name is read before anything moves, so the titles show where the class
        // came from.
        String oldFqClassName = sourceClass.getQualifiedName();
        String guiTitle = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_TITLE),
                                               oldFqClassName);
        // The current package is both the dialog's initial text and the old package name later
        // passed to addClassMove.
        String guiLabel = sourceClass.getPackageName();

        SourceFile sourceFile = sourceClass.getOwningSourceFile();
        JavaProvider provider = sourceFile.getProvider();
        SourceClass tmpSourceClass =
            provider.getSourceClass(sourceClass.getQualifiedName());
        // The provider finds no class by this name if the file is not
        // where its package says it should be.
        boolean classAtWrongPlace = (tmpSourceClass == null);

        MoveClassesDialog dlg =
            new MoveClassesDialog(context, guiTitle, guiLabel);
        // setAllowSamePackage is called only for a file the provider could not find by its
        // qualified name.
        if (classAtWrongPlace) {
            dlg.setAllowSamePackage();
        }

        // The same dialog object is run again when a file already sits at the target or no package
        // URL is found. The loop ends when the dialog is cancelled, when isValidMove returns
        // false, or after an operation has run.
        boolean repeat;
        do {
            repeat = false;
            // Short-circuit evaluation means isValidMove, and any confirm it shows, runs only
            // after the user accepts the dialog.
            if (dlg.runDialog() && isValidMove(sourceClass, guiTitle)) {
                String pkgName       = dlg.getNewPackageName();
                boolean inComment    = dlg.isSearchInComments();
                boolean inNonJava    = dlg.isSearchInNonJavaFiles();

                ClassDescription cd = ClassDescription.createClassDescription(sourceClass);
                String className = cd.getClassName();
                // newFqClassName is used only in the long operation title; the move itself is
                // recorded with separate package and simple names.
                String newFqClassName = Util.getFqClassName(pkgName, className);
                String oprName =
                    MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_LONG_TITLE),
                                         oldFqClassName, newFqClassName);
                MoveClassesCriteria moveCriteria;
                moveCriteria = new MoveClassesCriteria(inComment, inNonJava, oprName, guiTitle);
                if (classAtWrongPlace) {
                    // The misplaced source file is handed to the criteria only when the provider
                    // lookup by qualified name failed.
                    moveCriteria.hintMisplacedFile(sourceFile);
                }

                Project project = context.getProject();
                JavaManager javaManager = JavaManager.getJavaManager(project);
                // PathsConfiguration takes the slash form of the package name, for example
                // "app.model.io" becomes "app/model/io".
                String patchedPackageName = pkgName.replace('.', '/');
                URL packageURL = PathsConfiguration.getURLForPackage(patchedPackageName, context);
                // A null URL means no directory was resolved for the target package. The dialog
                // then reopens without a message.
                if (packageURL != null) {
                    moveCriteria.setPreferredPackageUrl(pkgName, packageURL);
                    moveCriteria.addClassMove(javaManager,guiLabel, className,
                                              pkgName, className);

                    // A non-null overwritten URL stops the run: the user is shown that file's
                    // platform path and the dialog reopens.
                    URL overwrittenFileURL = moveCriteria.getOverwrittenUrl();
                    if (overwrittenFileURL == null) {
                        SearchOperationImpl operation = new MoveClassesOperation(context, moveCriteria);
                        boolean forPreviewOnly = dlg.isPreview();
                        // The dialog's preview choice is handed straight to runRefactoring.
                        operation.runRefactoring(forPreviewOnly);
                    }
                    else {
                        String msg = MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST),
                                                          URLFileSystem.getPlatformPathName(overwrittenFileURL));
                        MessageDialog.information(Ide.getMainWindow(), msg, moveCriteria.getShortTitle(), null);
                        repeat = true;
                    }
                }
                else {
                    repeat = true;
                }
            }
        } while (repeat);
    }

    /**
       @return true unless the class is in the default package, refers to
       another class of the default package, and the user declines the move.
     */
    private static boolean isValidMove( SourceClass sourceClass, String guiTitle ) {
        String packageName = sourceClass.getPackageName();
        if (!ModelUtil.hasLength(packageName)) {
            SourceFile sourceFile = sourceClass.getOwningSourceFile();
            // Simple names and type references
            List symbols = SourceElementAsList.asList(sourceFile,
                                                      new int[]{57,
                                                                27});
            for (int i = 0; i < symbols.size(); i ++) {
                SourceElement symb = (SourceElement)symbols.get(i);
                JavaHasType ref;
                // The list was requested for just these two symbol kinds, so any element that is
                // not kind 57 is treated as a type reference.
                if (symb.getSymbolKind() == 57) {
                    SourceSimpleNameExpression sn = (SourceSimpleNameExpression)symb;
                    ref = sn.getResolvedObject();
                } else {
                    SourceTypeReference tr = (SourceTypeReference)symb;
                    ref = tr.getResolvedType();
                }
                // Element kind 3 is a class
                if (ref != null && ref.getElementKind() == 3) {
                    JavaClass c = (JavaClass)ref;
                    // Excluding the class itself keeps its own self-references from triggering the
                    // prompt.
                    if (!sourceClass.equals( c ) && !ModelUtil.hasLength(c.getPackageName())) {
                        String msg = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CLASS_0_HAS_REFERENCES),
                                                          sourceClass.getName());
                        boolean ok = MessageDialog.confirm(Ide.getMainWindow(), msg, guiTitle, null );
                        return ok;
                    }
                }
            }
        }
        return true;
    }


    /**
       Brings up a dialog for getting options for the move operation,
       then performs the operation.
     */
    private static void whenMovePackage(Context context, JavaPackage javaPackage) {
        String pn = javaPackage.getName();
        String title = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MCDLG_TITLE), pn);
        String label = "";
        JavaPackage jp = javaPackage.getOwningPackage();
        if (jp != null) {
            String parentPkg = jp.getName();
            if (parentPkg != null && parentPkg.length() != 0) {
                label = parentPkg;
            }
        }
        MoveClassesDialog dlg = new MoveClassesDialog(context, title, label);

        boolean repeat;
        do {
            repeat = false;
            if (dlg.runDialog()) {
                String parentPackageName = jp.getName();
                // The old prefix keeps its trailing dot so that addPackageMoves cuts exactly the
                // parent off. For example, package "app.core.util" with parent "app.core" gives
                // "app.core.", leaving "util". An empty parent name strips nothing.
                String offsetCheck = (parentPackageName.length() == 0) ? "" : parentPackageName + '.';
                String targetPackageName = dlg.getNewPackageName();
                // An empty target gives an empty new prefix, so the moved package keeps only the
                // part left after the old prefix is cut. Target "lib" gives "lib.".
                String newOffset = (targetPackageName.length() == 0) ? "" : targetPackageName + '.';
                String shortTitle = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_TITLE), pn);
                String refactoringTitle = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_LONG_TITLE), pn, targetPackageName);
                MoveClassesCriteria moveCriteria;
                moveCriteria =
                    new MoveClassesCriteria(dlg.isSearchInComments(),
                                            dlg.isSearchInNonJavaFiles(),
                                            refactoringTitle,
                                            shortTitle);

                addPackageMoves(context, moveCriteria, pn, offsetCheck, newOffset);
                URL overwrittenFileURL = moveCriteria.getOverwrittenUrl();
                if (overwrittenFileURL == null) {
                    SearchOperationImpl operation = new MoveClassesOperation(context, moveCriteria);
                    boolean forPreviewOnly = dlg.isPreview();
                    operation.runRefactoring(forPreviewOnly);
                }
                else {
                    String msg = MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST),
                                                      URLFileSystem.getPlatformPathName(overwrittenFileURL));
                    MessageDialog.information(Ide.getMainWindow(), msg, moveCriteria.getShortTitle(), null);
                    repeat = true;
                }
            }
        } while (repeat);
    }

    /**
       Adds new package moves to moveCriteria.

       @param context the context.
       @param moveCriteria the criteria for this move.
       @param pn the name of the package to move.
       @param owingPackagePrefix the owner package if the package to move (for recursive move).
       @param newPackagePrefix the new owner package of the package to move.
     */
    public static void addPackageMoves(Context context,
                                       MoveClassesCriteria moveCriteria,
                                       String pn,
                                       String owingPackagePrefix,
                                       String newPackagePrefix) {
        // The project supplies both the source roots and the JavaManager, so only that project's
        // roots are searched.
        Project project = context.getProject();

        String packagePath = pn.replace('.', '/');
        // Cuts the owning prefix off the slash form of the name. This works because '.' and '/'
        // are both one character, so the dotted prefix is as long as its slash form. The prefix
        // must be empty or a leading part of pn that ends in '.'. Example: pn "app.core.util",
        // prefix "app.core." and new prefix "lib." give packagePath "app/core/util", suffix "util" and
        // newPackage "lib/util".
        String suffix = packagePath.substring(owingPackagePrefix.length());
        String newPackage = newPackagePrefix.replace('.', '/') + suffix;


        // Add a directory move for each source root containing the package
        ProjectContent projectSource = ProjectContent.getInstance(project);
        URLPath srcRoots = projectSource.getJavaRootDirs();
        URL[] urls = srcRoots.getEntries();
        for (int i = 0; i < urls.length; i ++) {
            URL sourceURL = urls[i];
            URL sourcePackageURL = URLFactory.newDirURL(sourceURL, packagePath);
            // Roots without the package directory are skipped. If no root has it, nothing is added
            // and the criteria holds no move for this package.
            if (URLFileSystem.exists(sourcePackageURL)) {
                // The source and destination root are the same URL in the same project, so each
                // copy of the package moves within the root where it already lives.
                moveCriteria.addDirectoryMove(JavaManager.getJavaManager(project),
                                              sourceURL, packagePath, project, sourceURL, newPackage);
            }
        }
    }

    /**
       Asks the user for the target class and the field and parameter
       names, then runs the move inner class operation.
     */
    private static void whenMoveInnerClass(Context context, SourceClass sourceClass) {
        MoveInnerDialog dialog =
            new MoveInnerDialog(context, sourceClass);
        if (dialog.runDialog()) {
            String fieldName     = dialog.getFieldName();
            String variableName  = dialog.getParameterName();
            String className = dialog.getClassName();
            // The field, parameter and target class names go from the dialog to the operation
            // unchanged. Nothing runs if the dialog is cancelled.
            MoveInnerOperation operation = new MoveInnerOperation(context, sourceClass, className, fieldName, variableName);
            // Unlike the class and package moves, this path passes no preview flag; doRefactoring
            // takes no arguments.
            operation.doRefactoring();
        }
    }

    /**
       Asks the user for the target class, then runs the move
       secondary class operation.
     */
    private static void whenMovePrivateClass(Context context, SourceClass sourceClass) {
        MoveSecondaryClassDialog dialog =
            new MoveSecondaryClassDialog(context, sourceClass);
        if (dialog.runDialog()) {
            String className = dialog.getClassName();
            // Only the target class name from the dialog is passed. No package or search options
            // are collected for a secondary class.
            MoveSecondaryOperation operation = new MoveSecondaryOperation(context, sourceClass, className);
            operation.doRefactoring();
        }
    }

    /**
       Runs the move static members operation for the given member.
     */
    public static void whenMoveStaticMembers(Context context, SourceMember sourceMember) {
        // A new operation is created for each call, so no state carries over from one static move
        // to the next.
        MoveStaticOperation operation = new MoveStaticOperation();
        operation.whenMoveMembers(context, sourceMember);
    }

    /**
     * Only the first selected element picks the branch. An empty selection disables the action and
     * returns true. A relative directory folder enables it when its relative path has length. When
     * the first element is a JavaSourceNode, every element must be a movable source node, and the
     * first failure disables the action. Any other first element returns false without setting the
     * enabled state. Elements after a folder are not checked here.
     */
    private static boolean updateFromNavigator(IdeAction ideAction, Context context) {
        boolean ok = true;

        Element selection[] = context.getSelection();
        if (selection.length <= 0) {
            ideAction.setEnabled(false);
            return true;
        }
        Element first = selection[0];
        if (first instanceof RelativeDirectoryContextFolder) {
            RelativeDirectoryContextFolder rFolder = (RelativeDirectoryContextFolder)first;
            ok = false;
            String rPath = rFolder.getRelativePath();
            // An empty relative path gives no package name to move, so the action stays disabled.
            if (ModelUtil.hasLength(rPath)) {
                ok = true;
            }
            ideAction.setEnabled(ok);
            return true;
        }
        else if (first instanceof JavaSourceNode) {
            ok = true;
            // The ok guard stops at the first element that is not a movable source node, so a
            // folder following a source node disables the action.
            for (int i = 0; ok && i < selection.length; i ++) {
                Element el = selection[i];
                if (el instanceof JavaSourceNode) {
                    JavaSourceNode source = (JavaSourceNode)el;
                    ok = canMoveSourceNode(context, source);
                }
                else {
                    ok = false;
                }
            }
            ideAction.setEnabled(ok);
            return true;
        }
        return false;
    }

    /**
     * Gathers selected folders as package names and selected source nodes, checking each package
     * first. A package that fails ends the loop, and nothing runs. The dialog title names the
     * single item when exactly one was counted, and its initial text is the shared package, if
     * any. After the dialog is accepted, each package becomes directory moves and each source
     * node's primary class becomes a class move, all in one criteria run by one operation.
     */
    private static void handleEventFromNavigator(Context context) {
        Element selection[] = context.getSelection();
        Project project = context.getProject();
        JavaManager javaManager = JavaManager.getJavaManager(project);
        ArrayList javaPackageList = new ArrayList();
        ArrayList javaSourceNodeList = new ArrayList();
        // A non-empty string if the selection is in a single package
        String commonPackage = null;

        boolean ok = true;
        String guiLabel = null;
        int selectionCount = 0;
        for (int i = 0; ok && i < selection.length; i ++) {
            Element el = selection[i];
            String packageName = null;
            if (el instanceof RelativeDirectoryContextFolder) {
                RelativeDirectoryContextFolder rPackage = (RelativeDirectoryContextFolder)el;
                String rPath = rPackage.getRelativePath();
                // The relative folder path becomes a dotted package name, for example "app/core"
                // becomes "app.core".
                packageName = rPath.replace('/', '.');
                JavaPackage javaPackage = javaManager.getPackage(packageName);
                // verifyMovePackage may show a message. On failure, ok ends the loop and the
                // method does nothing further.
                ok = verifyMovePackage(javaPackage, context);
                if (ok) {
                    javaPackageList.add(packageName);
                    // For packages the label is overwritten by each one accepted, but it only
                    // reaches the title when exactly one item was counted.
                    guiLabel = packageName;
                    selectionCount ++;
                }
            }
            else if (el instanceof JavaSourceNode) {
                JavaSourceNode source = (JavaSourceNode)el;
                javaSourceNodeList.add(source);
                //  Find out if all elements share a package
                packageName = source.getPackage();
                // A source node sets the label only when it is the first counted item. Its file's
                // primary class supplies the qualified name.
                if (selectionCount == 0) {
                    URL sourceFileURL = source.getURL();
                    SourceFile sourceFile =
                        javaManager.getSourceFile(sourceFileURL);
                    JavaClass formClass = sourceFile.getPrimaryClass();
                    String fqfClassName = formClass.getQualifiedName();
                    guiLabel = fqfClassName;
                }
                selectionCount ++;
            }
            // The first element sets the candidate, and any later mismatch sets it to "". For
            // example, nodes in "app" and "app" keep "app"; a third node in "lib" sets "", and
            // later elements leave it at "".
            if (commonPackage == null) {
                commonPackage = packageName;
            }
            else if (!commonPackage.equals(packageName)) {
                commonPackage = "";
            }
        }
        if (ok) {
            String guiTitle;

            if (selectionCount == 1) {
                guiTitle = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_TITLE),
                                                guiLabel);
            }
            else {
                guiTitle = RefactoringArb.getString(RefactoringArb.MOVE_CLASSES);
            }

            MoveClassesDialog dlg = new MoveClassesDialog(context, guiTitle, commonPackage);
            if (dlg.runDialog()) {
                String sourceName;
                // The operation names one package or one class only when that is the whole
                // selection. Any mix or larger count uses the generic selected-classes text.
                if ((javaPackageList.size() == 1) && (javaSourceNodeList.size() == 0)) {
                    sourceName = (String)javaPackageList.get(0);
                }
                else if ((javaPackageList.size() == 0) && (javaSourceNodeList.size() == 1)) {
                    JavaSourceNode source = (JavaSourceNode)javaSourceNodeList.get(0);
                    URL sourceFileURL = source.getURL();
                    SourceFile sourceFile =
                        javaManager.getSourceFile(sourceFileURL);
                    SourceClass sourceClass = sourceFile.getSourcePrimaryClass();
                    String fqfClassName = sourceClass.getQualifiedName();
                    sourceName = fqfClassName;
                }
                else {
                    sourceName = RefactoringArb.getString(RefactoringArb.SELECTED_CLASSES);
                }
                String newPackageName = dlg.getNewPackageName();
                String shortTitle = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_TITLE), sourceName);
                String longTitle  = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_LONG_TITLE), sourceName, newPackageName);
                MoveClassesCriteria moveCriteria =
                    new MoveClassesCriteria(dlg.isSearchInComments(),
                                            dlg.isSearchInNonJavaFiles(),
                                            longTitle, shortTitle);

                for (int i = 0; i < javaPackageList.size(); i ++) {
                    String pn = (String)javaPackageList.get(i);
                    JavaPackage javaPackage = javaManager.getPackage(pn);

                    // Prefixes are computed per package against its own parent, the same way as in
                    // whenMovePackage, so packages with different parents all land directly under
                    // the chosen package.
                    JavaPackage jp = javaPackage.getOwningPackage();
                    String parentPackageName = jp.getName();
                    String offsetCheck = (parentPackageName.length() == 0) ? "" : parentPackageName + '.';
                    String newOffset = (newPackageName.length() == 0) ? "" : newPackageName + '.';

                    addPackageMoves(context, moveCriteria, pn, offsetCheck, newOffset);
                }

                for (int i = 0; i < javaSourceNodeList.size(); i ++) {
                    JavaSourceNode source = (JavaSourceNode)javaSourceNodeList.get(i);
                    URL sourceFileURL = source.getURL();
                    SourceFile sourceFile =
                        javaManager.getSourceFile(sourceFileURL);
                    // Source nodes whose file the JavaManager cannot return are skipped without a
                    // message.
                    if (sourceFile != null) {
                        JavaClass javaClass = sourceFile.getPrimaryClass();
                        SourceClass sourceClass = (SourceClass)javaClass.getSourceElement();
                        String className = sourceClass.getName();
                        String oldPackageName = sourceClass.getPackageName();
                        String patchedPackageName = newPackageName.replace('.', '/');
                        // The preferred URL for the target package is looked up only while the
                        // criteria has none for that path, so later classes reuse it.
                        if (moveCriteria.getPreferredUrl(patchedPackageName) == null) {
                            URL packageURL = PathsConfiguration.getURLForPackage(patchedPackageName, context);
                            moveCriteria.setPreferredPackageUrl(newPackageName, packageURL);
                        }
                        moveCriteria.addClassMove(javaManager, oldPackageName, className,
                                                  newPackageName, className);
                    }
                }

                // Packages and classes share one criteria, so a single preview or run covers the
                // whole selection.
                SearchOperationImpl moveClassesOperation = new MoveClassesOperation(context, moveCriteria);
                boolean preview = dlg.isPreview();
                moveClassesOperation.runRefactoring(preview);
            }
        }
    }

    /**
     * Moves the primary classes of the source nodes to the package, as the Move refactoring does
     * from the navigator once the target package is chosen (no preview, no search in comments or
     * other files). Used when Java sources are dropped on a package folder.
     *
     * @return true when the move ran
     */
    public static boolean moveSourceNodesToPackage(Context context, JavaSourceNode[] sources,
                                                   String newPackageName) {
        JavaManager javaManager = JavaManager.getJavaManager(context.getProject());
        // A missing JavaManager, or a null or empty array, returns false before any criteria is
        // built.
        if (javaManager == null || sources == null || sources.length == 0) {
            return false;
        }
        String sourceName;
        // With one source, an unresolvable file or a missing primary class returns false at once.
        // With several sources, such files are just skipped in the loop.
        if (sources.length == 1) {
            SourceFile sourceFile = javaManager.getSourceFile(sources[0].getURL());
            if (sourceFile == null || sourceFile.getSourcePrimaryClass() == null) {
                return false;
            }
            sourceName = sourceFile.getSourcePrimaryClass().getQualifiedName();
        } else {
            sourceName = RefactoringArb.getString(RefactoringArb.SELECTED_CLASSES);
        }
        String shortTitle = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_TITLE), sourceName);
        String longTitle  = MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_LONG_TITLE), sourceName, newPackageName);
        MoveClassesCriteria moveCriteria =
            new MoveClassesCriteria(false, false, longTitle, shortTitle);
        boolean any = false;
        String patchedPackageName = newPackageName.replace('.', '/');
        for (int i = 0; i < sources.length; i++) {
            SourceFile sourceFile = javaManager.getSourceFile(sources[i].getURL());
            if (sourceFile == null || sourceFile.getSourcePrimaryClass() == null) {
                continue;
            }
            SourceClass sourceClass = sourceFile.getSourcePrimaryClass();
            // Classes that cannot be refactored, and classes already in the target package, are
            // skipped silently rather than failing the whole move.
            if (!canMoveClass(context, sourceClass)) {
                continue;
            }
            String oldPackageName = sourceClass.getPackageName();
            if (newPackageName.equals(oldPackageName)) {
                continue;
            }
            if (moveCriteria.getPreferredUrl(patchedPackageName) == null) {
                URL packageURL = PathsConfiguration.getURLForPackage(patchedPackageName, context);
                moveCriteria.setPreferredPackageUrl(newPackageName, packageURL);
            }
            moveCriteria.addClassMove(javaManager, oldPackageName, sourceClass.getName(),
                                      newPackageName, sourceClass.getName());
            any = true;
        }
        // When every source was skipped, no operation is created and false is returned.
        if (!any) {
            return false;
        }
        // The move runs without preview, and runRefactoring's result becomes this method's result.
        return new MoveClassesOperation(context, moveCriteria).runRefactoring(false);
    }

    /**
     * An empty array gives false, and a single class needs only canMoveClass, with no top-level
     * check. With several classes, each parent must first have symbol kind 11, the top-level test
     * named in the inline comment, and then each class must pass canMoveClass. Both loops stop at
     * the first failure.
     */
    public static boolean canMoveClasses(Context context, SourceClass[] sourceClasses) {
        boolean ok = true;
        switch (sourceClasses.length) {
            case 0:
                ok = false;
                break;
            case 1: {
                ok = canMoveClass(context, sourceClasses[0]);
                break;
            }
            default : {
                //  Verify all are top-level classes
                for (int i = 0; ok && i < sourceClasses.length; i ++) {
                    SourceClass sourceClass = sourceClasses[i];
                    SourceElement container = sourceClass.getParent();
                    if (container.getSymbolKind() != 11) {
                        ok = false;
                    }
                }
                //  Verify ok to refactor each class
                for (int i = 0; ok && i < sourceClasses.length; i ++) {
                    SourceClass sourceClass = sourceClasses[i];
                    ok = canMoveClass(context, sourceClass);
                }
            }
        }
        return ok;
    }


    /**
     * With several classes, each must pass the same parent-kind check as in canMoveClasses, or an
     * IllegalArgumentException naming it is thrown before any dialog opens. One criteria then
     * collects a class move per class into the chosen package and runs it. A single class goes
     * through whenMoveClass instead, so it may take the inner or secondary move.
     */
    public static void whenMoveClasses(Context context, SourceClass[] sourceClasses) {
        if (sourceClasses.length > 1) {
            //  Verify all are top-level classes
            for (int i = 0; i < sourceClasses.length; i ++) {
                SourceClass sourceClass = sourceClasses[i];
                SourceElement container = sourceClass.getParent();
                if (container.getSymbolKind() != 11) {
                    throw new IllegalArgumentException("Invalid class: " +
                                                        sourceClass.getQualifiedName());
                }
            }
            // The first class's package becomes the dialog's initial text unless a later class
            // differs. For example, "app", "app" and "lib" set "" at the third class and stop the
            // scan.
            String packageName = sourceClasses[0].getPackageName();

            for (int i = 1; i < sourceClasses.length; i ++) {
                SourceClass sourceClass = sourceClasses[i];
                if (!packageName.equals(sourceClass.getPackageName())) {
                    packageName = "";
                    break;
                }
            }
            String guiTitle = RefactoringArb.getString(RefactoringArb.MOVE_CLASSES);

            MoveClassesDialog dlg =
                new MoveClassesDialog(context, guiTitle, packageName);
            if (dlg.runDialog()) {
                // Both titles are the generic Move Classes string, because no single class name
                // applies.
                MoveClassesCriteria moveCriteria =
                    new MoveClassesCriteria(dlg.isSearchInComments(),
                                            dlg.isSearchInNonJavaFiles(),
                                            guiTitle, guiTitle);


                Project project = context.getProject();
                JavaManager javaManager = JavaManager.getJavaManager(project);
                String newPackageName = dlg.getNewPackageName();
                for (int i = 0; i < sourceClasses.length; i ++) {
                    SourceClass sourceClass = sourceClasses[i];
                    String className = sourceClass.getName();
                    String oldPackageName = sourceClass.getPackageName();
                    String patchedPackageName = newPackageName.replace('.', '/');
                    if (moveCriteria.getPreferredUrl(patchedPackageName) == null) {
                        URL packageURL = PathsConfiguration.getURLForPackage(patchedPackageName, context);
                        moveCriteria.setPreferredPackageUrl(newPackageName, packageURL);
                    }
                    moveCriteria.addClassMove(javaManager,
                                              oldPackageName, className,
                                              newPackageName, className);
                }
                SearchOperationImpl moveOperation =
                    new MoveClassesOperation(context, moveCriteria);
                boolean preview = dlg.isPreview();
                moveOperation.runRefactoring(preview);

            }
        }
        else {
            // Exactly one class is expected here and is sent through whenMoveClass.
            whenMoveClass(context, sourceClasses[0]);
        }
    }
}
