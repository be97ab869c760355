/*
 * Adds the Introduce Field and Introduce Constant refactorings on top of IntroduceController,
 * which passes in either a selected expression or a variable. For an expression, a dialog picks
 * type, name, placement and whether all matching occurrences are replaced; introduceField then
 * builds the field, adds the assignment where placement says, inserts the declaration and replaces
 * the occurrences, all within one transaction. For a method parameter, a private field and a
 * "this.field = parameter" statement at the start of the method are added instead. Any exception
 * aborts the transaction.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Introduce Field (and Introduce Constant): the selected expression becomes
 * a field of the enclosing class, assigned in its declaration, in the
 * enclosing method or in the constructors, and the chosen occurrences use
 * the field. A method parameter can be kept in a new field as well.
 */
public final class IntroduceFieldController extends IntroduceController
{
  /**
   * Modifier flags matching java.lang.reflect.Modifier; ASSIGN is the operator code given to
   * createAssignment.
   */
  private static final int PRIVATE = 2;
  private static final int STATIC = 8;
  private static final int FINAL = 16;
  private static final int ASSIGN = 6;

  /**
   * Fixed at construction; it selects the dialog mode, the static final modifiers, forced
   * declaration placement and the commit title.
   */
  private final boolean _constant;

  /**
   * @param constant true for Introduce Constant (a static final field
   * assigned in its declaration)
   */
  public IntroduceFieldController(boolean constant)
  {
    _constant = constant;
  }

  protected void replaceExpression(Context context, SourceExpression expr)
  {
    // Every matching occurrence is computed up front so the dialog can offer to replace them all.
    SourceExpression[] replaceable = getReplacableExpressions(expr);
    IntroduceDataMemberDialog dialog =
      new IntroduceDataMemberDialog(context, expr, _constant, replaceable);
    dialog.setValidTypesFromExpression(expr);
    if (!dialog.runDialog())
      return;
    SourceExpression[] exprs = dialog.isReplaceAll() ? replaceable : new SourceExpression[] { expr };
    // A constant always takes its value in the declaration, whatever placement the dialog shows.
    int placement = _constant ? IntroduceDataMemberDialog.ASSIGN_IN_DECL : dialog.getAssignPlacement();
    introduceField(context, dialog.getSelectedTypeName(), dialog.getFieldName(), exprs, placement);
  }

  /**
   * A method parameter gets a field of its own, assigned at the start of
   * the method; other variables cannot become fields.
   */
  protected void replaceVariable(Context context, SourceVariable variable)
  {
    // Any variable other than a method parameter is rejected with a message and nothing changes.
    if (!(variable instanceof SourceFormalParameter))
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(), RefactoringArb.getString(RefactoringArb.NOT_A_VALID_EXPRESSION));
      return;
    }
    SourceFormalParameter parameter = (SourceFormalParameter)variable;
    IntroduceFieldFromParamDialog dialog =
      new IntroduceFieldFromParamDialog(context, parameter, _constant);
    if (!dialog.runDialog())
      return;
    // The parameter's enclosing method gives both the class that gets the field and the body that
    // gets the assignment.
    SourceMethod method = Util.getAncestorOfClass(SourceMethod.class, parameter);
    SourceClass sourceClass = method.getEnclosingClass();
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    try
    {
      support.beginTransaction(sourceClass);
      SourceFactory f = sourceClass.getOwningSourceFile().getFactory();
      String fieldName = dialog.getFieldName();
      // The new field is always private, with the type chosen in the dialog.
      addField(sourceClass, f.createFieldDeclaration(PRIVATE, f.createType(dialog.getFieldType()),
                                                     fieldName));
      SourceBlock body = method.getBlock();
      // A method without a body, for instance an abstract one, gets the field but no assignment.
      if (body != null)
      {
        // The "this." prefix makes the assignment reach the field even when the field name equals
        // the parameter name, where a bare name would mean the parameter.
        SourceExpression lhs = f.createExpressionFromText("this." + fieldName); // NOI18N
        SourceElement assignment =
          f.createExpressionStatement(f.createAssignment(ASSIGN, lhs,
                                                         f.createSimpleNameExpression(parameter.getName())));
        insertFirst(body, assignment);
      }
      support.commit(context, RefactoringArb.getString(RefactoringArb.IFDLG_TITLE));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
    }
  }

  /**
   * exprs must hold at least one element; the first supplies the file, the enclosing class and the
   * value.
   */
  private void introduceField(Context context, String typeName, String fieldName,
                              SourceExpression[] exprs, int placement)
  {
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    try
    {
      SourceExpression first = exprs[0];
      SourceFile file = first.getOwningSourceFile();
      support.beginTransaction(file);
      SourceFactory f = file.getFactory();
      // Starting from the parent of the first expression, the nearest enclosing class receives the
      // field.
      SourceClass sourceClass = Util.getAncestorOfClass(SourceClass.class, first.getParent());
      int modifiers = _constant ? (PRIVATE | STATIC | FINAL) : PRIVATE;
      SourceFieldVariable field = f.createFieldVariable(modifiers, f.createType(typeName), fieldName);
      // The value is cloned before the loop that replaces the occurrences, since replacing the
      // first expression first would leave only the field name to copy.
      SourceExpression value = (SourceExpression)first.cloneSelf(file);
      if (placement == IntroduceDataMemberDialog.ASSIGN_IN_DECL)
      {
        field.setInitializer(value);
      }
      else if (placement == IntroduceDataMemberDialog.ASSIGN_IN_CTOR)
      {
        // Each constructor with a body gets its own cloned assignment; when the class declares no
        // constructors, no assignment is added.
        List constructors = sourceClass.getSourceConstructors();
        for (int i = 0; i < constructors.size(); i++)
        {
          SourceBlock body = ((SourceMethod)constructors.get(i)).getBlock();
          if (body != null)
            f.createExpressionStatement(
              f.createAssignment(ASSIGN, f.createSimpleNameExpression(fieldName),
                                 (SourceExpression)first.cloneSelf(file))).addSelf(body);
        }
      }
      else
      {
        // For in-method placement the assignment goes before the element returned by
        // getInsertBeforeElement for these occurrences; if that is null, no assignment is added.
        SourceElement before = getInsertBeforeElement(exprs);
        if (before != null)
          f.createExpressionStatement(f.createAssignment(ASSIGN, f.createSimpleNameExpression(fieldName),
                                                         value)).addSelfBefore(before);
      }
      addField(sourceClass, f.createFieldDeclaration(field));
      // Each chosen occurrence, the first included, becomes a plain reference to the field.
      for (int i = 0; i < exprs.length; i++)
        exprs[i].replaceSelf(f.createSimpleNameExpression(fieldName));
      support.commit(context, RefactoringArb.getString(_constant ? RefactoringArb.IFDLG_CONSTANT_TITLE
                                                             : RefactoringArb.IFDLG_TITLE));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
    }
  }

  /**
   * Adds the declaration before the class's first member.
   */
  private static void addField(SourceClass sourceClass, SourceElement declaration)
  {
    // A class with no members receives the declaration in its otherwise empty body.
    List members = sourceClass.getSourceMembers();
    if (members != null && !members.isEmpty())
      declaration.addSelfBefore((SourceElement)members.get(0));
    else
      declaration.addSelf(sourceClass.getSourceBody());
  }

  private static void insertFirst(SourceBlock body, SourceElement statement)
  {
    // Placing the statement before the first code element makes it run before the rest of the
    // method; an empty block just receives it.
    List elements = body.getCodeElements();
    if (elements != null && !elements.isEmpty())
      statement.addSelfBefore((SourceElement)elements.get(0));
    else
      statement.addSelf(body);
  }
}
