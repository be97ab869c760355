/*
 * IDE controller for Pull Members Up. update enables the action only when the class at the cursor
 * can be pulled up and has at least one refactorable supertype, and handleEvent opens PullUpDialog
 * for that class. After the dialog is confirmed, pullUp copies the chosen methods, fields and
 * interfaces into the target and then removes the moved ones from the class. The two steps run
 * inside one RefactoringCommandSupport command, which is committed at the end or aborted on an
 * exception.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.pullup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberInterfaceEntry;
import oracle.jdevimpl.refactoring.oprs.movemember.MoveMemberMethodEntry;

/**
 * Pull Members Up: moves members of a class to one of its superclasses or
 * interfaces whose source can be refactored. A method can also go up only
 * as an abstract declaration; into an interface, methods go as
 * declarations and fields cannot go.
 */
public class PullUpController implements Controller
{
  /**
   * Bit flags with the same values as java.lang.reflect.Modifier.
   */
  private static final int ABSTRACT = 1024;
  private static final int PUBLIC = 1;
  private static final int PRIVATE = 2;
  private static final int PROTECTED = 4;

  public boolean update(IdeAction action, Context context)
  {
    boolean canHandle = false;
    // Without a workspace and project, the action stays disabled.
    if (context != null && context.getWorkspace() != null && context.getProject() != null)
    {
      SourceClass sourceClass = ElementAt.getSourceClassAt(context, false, true);
      canHandle = sourceClass != null && canPullUp(sourceClass)
                  && !getPossibleTargets(context, sourceClass).isEmpty();
    }
    action.setEnabled(canHandle);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    SourceClass sourceClass = ElementAt.getSourceClassAt(context, false, true);
    if (sourceClass != null)
      whenPullUp(context, sourceClass, null);
    return true;
  }

  /**
   * Whether the class has members to pull up and can be refactored.
   */
  public static boolean canPullUp(SourceClass sourceClass)
  {
    // Annotation types and anonymous classes are excluded, as are classes with no methods and no
    // fields.
    return !sourceClass.isAnnotation() && !sourceClass.isAnonymous()
           && hasMembersToMove(sourceClass)
           && Util.canRefactor(sourceClass.getOwningSourceFile().getURL());
  }

  /**
   * Whether the class declares a method or a field.
   */
  public static boolean hasMembersToMove(SourceClass sourceClass)
  {
    return !sourceClass.getSourceMethods().isEmpty()
           || !sourceClass.getSourceFieldVariables().isEmpty();
  }

  /**
   * The superclasses and implemented interfaces of the class (transitively)
   * whose source is at hand and can be refactored.
   */
  public static ArrayList getPossibleTargets(Context context, SourceClass sourceClass)
  {
    ArrayList targets = new ArrayList();
    collectTargets(context, sourceClass, targets);
    return targets;
  }

  /**
   * A depth-first walk over the superclass and the interfaces. Recursion goes on only through
   * supertypes that are themselves added, so if B in C→B→A has no refactorable source, A is never
   * reached. The contains check keeps a type that is reachable along two paths from being added or
   * walked twice.
   */
  private static void collectTargets(Context context, JavaClass javaClass, List targets)
  {
    List supertypes = new ArrayList();
    if (javaClass.getSuperclass() != null)
      supertypes.add(javaClass.getSuperclass());
    if (javaClass.getInterfaces() != null)
      supertypes.addAll(javaClass.getInterfaces());
    for (Iterator i = supertypes.iterator(); i.hasNext(); )
    {
      Object type = i.next();
      if (!(type instanceof JavaClass))
        continue;
      SourceElement source = ((JavaClass)type).getSourceElement();
      if (source instanceof SourceClass && !targets.contains(source)
          && Util.canRefactor(context, source.getOwningSourceFile().getURL()))
      {
        targets.add(source);
        collectTargets(context, (JavaClass)type, targets);
      }
    }
  }

  public static void whenPullUp(Context context, SourceClass sourceClass,
                                SourceMember preselectedMember)
  {
    PullUpDialog dialog = new PullUpDialog(context, sourceClass);
    // Nothing happens unless init succeeds and the user confirms the dialog.
    if (dialog.init() && dialog.runDialog())
      pullUp(context, sourceClass, dialog.getTarget(), dialog.getPulledMethodEntries(),
             dialog.getPulledFields(), dialog.getPulledInterfaceEntries());
  }

  /**
   * Copies the members into the target, then removes the moved ones from
   * the class (a method that goes up only abstract stays), as one change.
   */
  static boolean pullUp(Context context, SourceClass sourceClass, SourceClass target,
                        MoveMemberMethodEntry[] methods, SourceFieldVariable[] fields,
                        MoveMemberInterfaceEntry[] interfaces)
  {
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    try
    {
      SourceFile targetFile = target.getOwningSourceFile();
      // Both the target file and the class are enlisted before any edit, so the copy and the
      // removal form one undoable change.
      support.beginTransaction(targetFile);
      support.beginTransaction(sourceClass);
      SourceClassBody targetBody = target.getSourceBody();
      boolean toInterface = target.isInterface();
      boolean abstractAdded = false;
      for (int i = 0; i < methods.length; i++)
      {
        SourceMethod method = methods[i].getMethod();
        SourceMethod copy = (SourceMethod)method.cloneSelf(targetFile);
        // A method going into an interface loses its body and every access and abstract modifier,
        // since interface methods are implicitly public abstract. A method going into a class as
        // abstract loses its body and gains abstract.
        if (toInterface || methods[i].isAbstract())
        {
          SourceBlock block = copy.getBlock();
          if (block != null)
            block.removeSelf();
          if (toInterface)
            copy.removeModifiers(ABSTRACT | PUBLIC | PROTECTED | PRIVATE);
          else
          {
            copy.addModifiers(ABSTRACT);
            abstractAdded = true;
          }
        }
        else if ((copy.getModifiers() & PRIVATE) != 0)
        {
          // a private member moved up is used from the subclass
          copy.removeModifiers(PRIVATE);
          copy.addModifiers(PROTECTED);
        }
        copy.addSelf(targetBody);
      }
      // Into an interface, no field is copied at all.
      for (int i = 0; i < fields.length && !toInterface; i++)
      {
        SourceFieldVariable copy = (SourceFieldVariable)fields[i].cloneSelf(targetFile);
        if ((copy.getModifiers() & PRIVATE) != 0)
        {
          copy.removeModifiers(PRIVATE);
          copy.addModifiers(PROTECTED);
        }
        SourceFieldDeclaration declaration = targetFile.getFactory().createFieldDeclaration(copy);
        declaration.addSelf(targetBody);
      }
      for (int i = 0; i < interfaces.length; i++)
      {
        String name = interfaces[i].getInterfaceClass().getQualifiedName();
        SourceTypeReference type = targetFile.getFactory().createType(name);
        List targetInterfaces = target.getSourceInterfaces();
        // When the target already implements interfaces, the new reference goes into the clause
        // that holds the first of them; otherwise a new implements clause is created.
        if (targetInterfaces != null && !targetInterfaces.isEmpty())
          type.addSelf(((SourceElement)targetInterfaces.get(0)).getParent());
        else
        {
          SourceInterfacesClause clause =
            targetFile.getFactory().createInterfacesClause(new SourceTypeReference[] { type });
          clause.addSelf(target);
        }
      }
      // Java requires a class that declares an abstract method to be abstract.
      if (abstractAdded && !target.isAbstract())
        target.addModifiers(ABSTRACT);

      // now remove what moved from the class
      for (int i = 0; i < methods.length; i++)
      {
        // A method is removed only when its full body went into a class. An abstract copy, or any
        // copy into an interface, leaves the class with the implementation.
        if (!toInterface && !methods[i].isAbstract())
          methods[i].getMethod().removeSelf();
      }
      for (int i = 0; i < fields.length && !toInterface; i++)
        fields[i].removeSelf();
      List sourceInterfaces = sourceClass.getSourceInterfaces();
      // For each interface, the first reference in the class that resolves to that same type
      // object is removed.
      for (int i = 0; i < interfaces.length; i++)
      {
        for (int j = 0; sourceInterfaces != null && j < sourceInterfaces.size(); j++)
        {
          SourceTypeReference reference = (SourceTypeReference)sourceInterfaces.get(j);
          if (reference.getResolvedType() == interfaces[i].getInterfaceClass())
          {
            reference.removeSelf();
            break;
          }
        }
      }
      // Returns the result of commit; an exception before it aborts the command and returns false.
      return support.commit(context, RefactoringArb.getString(RefactoringArb.PUDLG_TITLE));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
      return false;
    }
  }
}
