/*
 * Runs the extract-superclass refactoring from an IDE action. update and handleEvent both go
 * through the private static handle on the class found at the context position; update only
 * enables or disables the action, while handleEvent also opens the dialog. A class qualifies when
 * it is not an annotation type and Util.canRefactor accepts its file. After the dialog returns,
 * the chosen members go to ExtractSuperclassCommand. If that succeeds and usage replacement was
 * checked, the new superclass is looked up by name and handed to UseSupertypeController.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.extractsuperclass;

import java.net.URL;
import java.util.Collection;
import java.util.HashSet;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberMethodEntry;
import oracle.jdevimpl.refactoring.oprs.usersupertype.UseSupertypeController;

public class ExtractSuperclassController implements Controller {

  /**
   * Always returns true; the result of the dry-run check is carried only by the action's enabled
   * flag.
   */
  public boolean update(IdeAction action, Context context) {
    boolean canHandle = handle(context, false);
    action.setEnabled(canHandle);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context) {
    handle(context, true);
    return true;
  }

  /**
   * Without a workspace and a project in the context, returns false without looking for a class at
   * all.
   */
  private boolean handle(Context context, boolean doit) {
    boolean canHandle = false;
    if (context != null && 
        context.getWorkspace() != null && 
        context.getProject() != null) {
      SourceClass sourceClass = 
          ElementAt.getSourceClassAt(context, false, false);
      canHandle = handle(context, sourceClass, doit);
    }
    return canHandle;
  }
  
  /**
   * Public dry run that never opens the dialog, so callers can test a class without side effects.
   */
  public static boolean canExtract(Context context, SourceClass sourceClass) {
    return handle(context, sourceClass, false);
  }

  private static boolean handle(Context context, SourceClass sourceClass, 
                                boolean doit) {
    boolean ret = false;
    // A null class or an annotation type gives false.
    if (sourceClass != null && !sourceClass.isAnnotation()) {
      SourceFile containingSourceFile = sourceClass.getOwningSourceFile();
      URL url = containingSourceFile.getURL();
      if (Util.canRefactor(context, url)) {
        // Set as soon as the file is refactorable, before any member check, so the action stays
        // enabled for a class with no members; that case only shows the information message when
        // invoked.
        ret = true;
        if (doit) {
          String message = null;
          if (hasMembersToExtract(sourceClass)) {
            whenExtract(context, sourceClass);
          } else {
            message = RefactoringArb.getString(RefactoringArb.NO_MEMBER_TO_EXTRACT);
          }
          if (message != null) {
            MessageDialog.information(Ide.getMainWindow(), message, 
                                      RefactoringArb.getString(RefactoringArb.ESCDLG_TITLE),
                                      null);
          }
        }
      }
    }
    return ret;
  }

  /**
   * Returns without changing anything unless both init and runDialog return true; init is called
   * first because it creates the widgets the getters read.
   */
  public static void whenExtract(Context context, SourceClass sourceClass) {
    ExtractSuperclassDialog extractSuperclassDialog =
      new ExtractSuperclassDialog(context, sourceClass);
    if (!(extractSuperclassDialog.init() &&
          extractSuperclassDialog.runDialog())) return;
    // Holds the superclass name typed in the dialog.
    String interfaceName = extractSuperclassDialog.getSuperClassName();
    String pkgName = extractSuperclassDialog.getPackage();
    JavaType[] selectedInterfaces =
      extractSuperclassDialog.getPulledInterfaces();
    // Collects only the pulled methods whose entries are flagged abstract; it is passed alongside
    // the separate pulled-method array.
    HashSet abstractMethods = new HashSet();
    MoveMemberMethodEntry[] pulledMethodEntries =
      extractSuperclassDialog.getPulledMethodEntries();
    for (int i = 0; i < pulledMethodEntries.length; i++) {
      MoveMemberMethodEntry pulledMethodEntry = pulledMethodEntries[i];
      if (pulledMethodEntry.isAbstract()) {
        SourceMethod sourceMethod = pulledMethodEntry.getMethod();
        abstractMethods.add(sourceMethod);
      }
    }
    SourceMethod[] selectedMethods =
      extractSuperclassDialog.getPulledMethods();
    SourceFieldVariable [] selectedFields =
      extractSuperclassDialog.getPulledFields();
    boolean replaceUsages = extractSuperclassDialog.hasReplaceUsages();
    boolean preview = extractSuperclassDialog.hasPreview();
    whenExtract(context, selectedInterfaces, selectedMethods, selectedFields,
                pkgName, interfaceName, sourceClass, abstractMethods,
                replaceUsages, preview);
  }

  private static void whenExtract(Context context,
                                  JavaType[] selectedInterfaces,
                                  SourceMethod[] selectedMethods,
                                  SourceFieldVariable[] selectedFields,
                                  String pkgName, String supertypeName,
                                  SourceClass sourceClass, HashSet abstractMethods,
                                  boolean replaceUsages, boolean preview) {
    boolean success =
      ExtractSuperclassCommand.doit(context, sourceClass, pkgName,
                                    supertypeName, selectedInterfaces,
                                    selectedMethods, selectedFields,
                                    abstractMethods);
    if (success) {
      if (replaceUsages) {
        // Package "com.acme" with name "Base" gives "com.acme.Base"; a null or empty package gives
        // just "Base".
        String superClassFqName;
        if (pkgName != null && pkgName.length() != 0) {
          superClassFqName = pkgName + '.' + supertypeName;
        } else {
          superClassFqName = supertypeName;
        }
        JavaManager javaManager = JavaManager.getJavaManager(context.getProject());
        // Looked up through the project's JavaManager only after the command has succeeded,
        // because that command is what creates the class.
        SourceClass superSourceClass =
          javaManager.getSourceClass(superClassFqName);
        UseSupertypeController.whenUseSupertype(context, sourceClass, superSourceClass, preview);
      }
    }
  }
  
  /**
   * True when the class has any source methods; declared fields are only checked when the method
   * list is empty.
   */
  private static boolean hasMembersToExtract(SourceClass sourceClass) {
    boolean ret = false;
    Collection sourceMethods = sourceClass.getSourceMethods();
    if (!sourceMethods.isEmpty()) {
      ret = true;
    } else {
      Collection declaredFields = sourceClass.getDeclaredFields();
      if (!declaredFields.isEmpty()) {
        ret = true;
      }
    }
    return ret;
  }
}
