/*
 * Moves a static member to another class that has refactorable source. whenMoveMembers asks for
 * the target name and checks it, then calls moveMember. moveMember gathers the member's calls and
 * field accesses with FindMemberUsages, and begins a transaction on the member, the target and
 * every use before it edits anything. It rewrites the uses first, then clones the declaration into
 * the target and removes it from the old class. The command commits as one change, and a failure
 * or a false commit aborts it.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.movestatic;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;

/**
 * Moves a static method or field to another class of the project's sources: the declaration goes
 * to the target class, and every call or access of the member in the project's sources names the
 * target class instead (unqualified uses outside the target get it as qualifier). All changed
 * files change in one undoable command.
 */
public class MoveStaticOperation
{
  public MoveStaticOperation()
  {
  }

  /**
   * Asks for the target class, then moves the member.
   */
  public void whenMoveMembers(Context context, SourceMember sourceMember)
  {
    String title = RefactoringArb.getString(RefactoringArb.MOVE_MEMBER);
    // Removes every '&' from the label text so it can serve as the dialog prompt; the input field
    // starts with the owning class's qualified name.
    String prompt = RefactoringArb.getString(RefactoringArb.MCDLG_MOVETO).replace("&", ""); // NOI18N
    Object answer = JOptionPane.showInputDialog(Ide.getMainWindow(), prompt, title,
                                                JOptionPane.QUESTION_MESSAGE, null, null,
                                                sourceMember.getOwningClass().getQualifiedName());
    // showInputDialog returns null when the user cancels, and then nothing happens.
    if (answer == null)
      return;
    String targetName = answer.toString().trim();
    SourceClass target = JavaManager.getJavaManager(context.getProject()).getSourceClass(targetName);
    // A target is rejected when it is not a source class of the project, cannot be refactored, or
    // is the member's own class, compared by qualified name.
    if (target == null || !Util.canRefactor(target)
        || target.getQualifiedName().equals(sourceMember.getOwningClass().getQualifiedName()))
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    RefactoringArb.getString(RefactoringArb.CANNOT_FIND_A_VALID_TARGET),
                                    title, JOptionPane.ERROR_MESSAGE);
      return;
    }
    moveMember(context, sourceMember, target);
  }

  /**
   * Moves the static member to the target class and redirects its uses.
   *
   * @return true when the member was moved
   */
  public boolean moveMember(Context context, SourceMember sourceMember, SourceClass target)
  {
    final String targetName = target.getQualifiedName();
    final List calls = new ArrayList();
    final List accesses = new ArrayList();
    // The listener sorts the usages into lists; the first list is not kept, so only calls and
    // accesses are rewritten.
    new FindMemberUsages((JavaMember) sourceMember).findMemberUsages(
      context.getProject(), new FindMemberUsages.FillListsUsageListener(new ArrayList(), calls, accesses));

    RefactoringCommandSupport support = new RefactoringCommandSupport();
    boolean ret = false;
    try
    {
      // Every element to be edited is enlisted before the first edit, so all touched files belong
      // to the single commit below.
      support.beginTransaction(sourceMember);
      support.beginTransaction(target);
      for (int i = 0; i < calls.size(); i++)
        support.beginTransaction((SourceElement) calls.get(i));
      for (int i = 0; i < accesses.size(); i++)
        support.beginTransaction((SourceElement) accesses.get(i));

      // Uses first, while they still resolve against the old declaration.
      for (int i = 0; i < calls.size(); i++)
      {
        SourceInvokeExpression call = (SourceInvokeExpression) calls.get(i);
        SourceFactory f = call.getOwningSourceFile().getFactory();
        SourceExpression lhs = call.getLhsOperand();
        // A qualified call has its qualifier replaced, e.g. Old.f() becomes p.Target.f(). An
        // unqualified call outside the target gets the target name added as its first child. An
        // unqualified call inside the target is left alone.
        if (lhs != null)
          lhs.replaceSelf(f.createExpression(targetName));
        else if (!isInside(call, target))
          call.getChildren().add(0, f.createExpression(targetName));
      }
      for (int i = 0; i < accesses.size(); i++)
      {
        SourceExpression access = (SourceExpression) accesses.get(i);
        SourceFactory f = access.getOwningSourceFile().getFactory();
        String name = ((JavaMember) sourceMember).getName();
        // A dotted access such as Old.count, or an unqualified access outside the target, becomes
        // p.Target.count. An unqualified access inside the target is left as written.
        if (access instanceof SourceDotExpression)
          access.replaceSelf(f.createExpression(targetName + "." + name));
        else if (!isInside(access, target))
          access.replaceSelf(f.createExpression(targetName + "." + name));
      }

      // A field lives in a field declaration that may declare several variables, so the whole
      // declaration is cloned; when there is no owning declaration, the member itself is used.
      SourceElement declaration = sourceMember instanceof SourceFieldVariable
                                  ? ((SourceFieldVariable) sourceMember).getOwningDeclaration()
                                  : (SourceElement) sourceMember;
      if (declaration == null)
        declaration = sourceMember;
      SourceElement copy = declaration.cloneSelf(target.getOwningSourceFile());
      boolean shared = false;
      // For "static int a, b;" with b moving, the copy drops a, so the target gets "static int
      // b;". shared then becomes true, and the source keeps "static int a;".
      if (declaration != sourceMember)
      {
        String fieldName = ((JavaMember) sourceMember).getName();
        List kids = new ArrayList(copy.getChildren());
        for (int i = 0; i < kids.size(); i++)
        {
          Object kid = kids.get(i);
          if (kid instanceof SourceFieldVariable && !fieldName.equals(((JavaMember) kid).getName()))
          {
            ((SourceElement) kid).removeSelf();
            shared = true;
          }
        }
      }
      copy.addSelf(target.getSourceBody());
      // When shared, only the moved variable leaves the source; otherwise the whole declaration
      // goes.
      if (shared)
        ((SourceElement) sourceMember).removeSelf();
      else
        declaration.removeSelf();

      String memberName = sourceMember instanceof SourceMethod
                          ? ((SourceMethod) sourceMember).getName()
                          : ((JavaMember) sourceMember).getName();
      ret = support.commit(context,
                           MessageFormat.format(RefactoringArb.getString(RefactoringArb.MOVE_LONG_TITLE),
                                                memberName, target.getName()));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ret = false;
    }
    finally
    {
      // Runs both when an exception was thrown and when commit returned false, so the command
      // never stays half-open.
      if (!ret)
        support.abort();
    }
    return ret;
  }

  /**
   * Walks up the parent chain comparing qualified names, so code in a class nested inside the
   * target also counts as inside.
   */
  private static boolean isInside(SourceElement element, JavaClass target)
  {
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (e instanceof SourceClass
          && ((SourceClass) e).getQualifiedName().equals(target.getQualifiedName()))
        return true;
    }
    return false;
  }
}
