package oracle.jdevimpl.refactoring.oprs.movemember.moveinstancemember;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.oprs.move.MoveController;

/**
 * Move of a method from the move action. Static methods are moved to another class by the static
 * member move; moving an instance method (to the class of one of its parameters or fields) is not
 * offered, so the action is disabled for instance methods.
 */
public final class MoveInstanceMemberController
{
  private MoveInstanceMemberController()
  {
  }

  /**
   * Whether the method can be moved: only static methods of refactorable sources can.
   */
  public static boolean canMoveMember(Context context, SourceMethod sourceMethod)
  {
    return sourceMethod != null && sourceMethod.isStatic()
           && MoveController.canMoveStaticMember(context, sourceMethod);
  }

  public static void whenMoveMembers(Context context, SourceMethod sourceMethod)
  {
    if (canMoveMember(context, sourceMethod))
    {
      MoveController.whenMoveStaticMembers(context, sourceMethod);
    }
    else
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    RefactoringArb.getString(RefactoringArb.CANNOT_FIND_A_VALID_TARGET),
                                    RefactoringArb.getString(RefactoringArb.MOVE_METHOD),
                                    JOptionPane.WARNING_MESSAGE);
    }
  }
}
