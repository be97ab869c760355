/*
 * update and handleEvent share getElement, so the action is enabled exactly when handleEvent has a
 * class, method or field to act on. Each public static entry point turns its input into a criteria
 * object and passes it to run. run hands it to RefactoringManager.runSafeDelete and returns that
 * result. canSafeDeleteFiles is the check for file selections before safeDeleteFiles is called.
 */
package oracle.jdevimpl.refactoring.oprs.safedelete;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteMethodCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.refactoring.ElementAt;

/**
 * Delete Safely: deletes a class, method or field, or Java files, only
 * when nothing else uses them (or the user ignores the usages).
 */
public class SafeDeleteController implements Controller
{
  public boolean update(IdeAction action, Context context)
  {
    action.setEnabled(getElement(context) != null);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    SourceElement element = getElement(context);
    // getElement yields only these three kinds or null; with null no branch runs and the event
    // still counts as handled.
    if (element instanceof SourceClass)
      safeDeleteClasses(context, new SourceClass[] { (SourceClass)element });
    else if (element instanceof SourceMethod)
      whenSafeDeleteMethod(context, (SourceMethod)element);
    else if (element instanceof SourceFieldVariable)
      whenSafeDeleteField(context, (SourceFieldVariable)element);
    return true;
  }

  /**
   * The class, method or field at the context that can be refactored.
   */
  private static SourceElement getElement(Context context)
  {
    // A workspace and a project are required before the caret element is resolved.
    if (context == null || context.getWorkspace() == null || context.getProject() == null)
      return null;
    ElementAt elementAt = ElementAt.findElementAt(context);
    if (elementAt == null)
      return null;
    // Only the class, method and field kinds are accepted; every other element kind gives null.
    switch (elementAt.getElementType())
    {
      case ElementAt.CLASS:
      case ElementAt.METHOD:
      case ElementAt.FIELD:
        SourceElement element = elementAt.getSourceElement();
        // An element that cannot be refactored disables the action just as no element would.
        return Util.canRefactor(element) ? element : null;
      default:
        return null;
    }
  }

  public static boolean canSafeDeleteFiles(Context context, URL[] urls)
  {
    // Null or empty input gives false; every URL must be a Java source that can be refactored, and
    // one failure rejects the whole selection.
    if (urls == null || urls.length == 0)
      return false;
    for (int i = 0; i < urls.length; i++)
    {
      if (!Util.isJavaSource(urls[i]) || !Util.canRefactor(context, urls[i]))
        return false;
    }
    return true;
  }

  /**
   * Deletes the Java files when nothing outside them uses their classes.
   */
  public static boolean safeDeleteFiles(Context context, URL[] urls)
  {
    List descriptions = new ArrayList();
    for (int i = 0; i < urls.length; i++)
    {
      // A file with no defining project or no parsed source adds no class descriptions, but its
      // URL still goes into the criteria with all the others.
      Project project = Util.getDefiningProject(context, urls[i]);
      SourceFile file = (project != null) ? JavaManager.getJavaManager(project).getSourceFile(urls[i])
                                          : null;
      if (file == null)
        continue;
      // Each class the source file lists gets a description, so a file with several classes has
      // all of them searched.
      for (Iterator it = file.getSourceClasses().iterator(); it.hasNext(); )
        descriptions.add(ClassDescription.createClassDescription((JavaClass)it.next()));
    }
    return run(context, new SafeDeleteClassesCriteria(urls,
      (ClassDescription[])descriptions.toArray(new ClassDescription[descriptions.size()])));
  }

  /**
   * Deletes the files of the classes when nothing outside them uses the
   * classes.
   */
  public static boolean safeDeleteClasses(Context context, SourceClass[] sourceClasses)
  {
    // A LinkedHashSet keeps one URL per file in first-seen order, so two classes from one file
    // give a single URL.
    LinkedHashSet urls = new LinkedHashSet();
    ClassDescription[] descriptions = new ClassDescription[sourceClasses.length];
    for (int i = 0; i < sourceClasses.length; i++)
    {
      urls.add(sourceClasses[i].getOwningSourceFile().getURL());
      descriptions[i] = ClassDescription.createClassDescription(sourceClasses[i]);
    }
    return run(context, new SafeDeleteClassesCriteria((URL[])urls.toArray(new URL[urls.size()]),
                                                      descriptions));
  }

  public static boolean whenSafeDeleteMethod(Context context, SourceMethod sourceMethod)
  {
    // The method is wrapped in a description inside the criteria; the boolean result of
    // runSafeDelete is returned.
    return run(context, new SafeDeleteMethodCriteria(new MethodDescription(sourceMethod)));
  }

  public static boolean whenSafeDeleteField(Context context, SourceFieldVariable sourceFieldVariable)
  {
    return run(context, new SafeDeleteFieldCriteria(new FieldDescription(sourceFieldVariable)));
  }

  private static boolean run(Context context, oracle.jdeveloper.refactoring.model.SearchCriteria criteria)
  {
    // The criteria type selects the deletion kind handled by the refactoring manager.
    return RefactoringManager.getRefactoringManager().runSafeDelete(context, criteria);
  }
}
