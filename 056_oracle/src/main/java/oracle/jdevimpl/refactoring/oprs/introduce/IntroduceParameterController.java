/*
 * Adds Introduce Parameter on top of IntroduceController: a selected expression inside a method
 * turns into a new parameter. FindMemberUsages searches the defining project and its dependent
 * projects to collect the declarations of the method and its calls. Inside one transaction, the
 * occurrences are replaced by the parameter name, each declaration is given the new parameter, and
 * each call is given the original expression text as an extra argument. For example, selecting "a
 * + 1" in foo(int x) with parameter int p gives foo(int x, int p), and a call foo(3) becomes
 * foo(3, a + 1).
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;

/**
 * Introduce Parameter: the selected expression of a method becomes a new
 * last parameter of the method (and of the methods overriding it); the
 * chosen occurrences use the parameter and every call passes the
 * expression.
 */
public final class IntroduceParameterController extends IntroduceController
{
  public IntroduceParameterController()
  {
  }

  protected void replaceExpression(Context context, SourceExpression expr)
  {
    // An expression outside any method (e.g. a field initializer) is ignored.
    SourceMethod method = Util.getAncestorOfClass(SourceMethod.class, expr);
    if (method == null)
      return;
    SourceExpression[] replaceable = getReplacableExpressions(expr);
    IntroduceParameterDialog dialog = new IntroduceParameterDialog(context, expr, replaceable);
    dialog.setValidTypesFromExpression(expr);
    if (!dialog.runDialog())
      return;
    SourceExpression[] exprs = dialog.isReplaceAll() ? replaceable : new SourceExpression[] { expr };
    // The expression's text is taken before any replacement and later re-parsed as each call's new
    // argument.
    introduceParameter(context, method, dialog.getSelectedTypeName(), dialog.getVariableName(),
                       expr.getText(), exprs);
  }

  /**
   * Only expressions can become parameters.
   */
  protected void replaceVariable(Context context, SourceVariable variable)
  {
    JOptionPane.showMessageDialog(Ide.getMainWindow(), RefactoringArb.getString(RefactoringArb.NOT_A_VALID_EXPRESSION));
  }

  private static void introduceParameter(Context context, SourceMethod method, String typeName,
                                         String name, String argumentText,
                                         SourceExpression[] exprs)
  {
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    try
    {
      List declarations = new ArrayList();
      List calls = new ArrayList();
      // The listener fills declarations with the methods found and calls with the invocations;
      // null is passed for its third list.
      FindMemberUsages.FillListsUsageListener listener =
        new FindMemberUsages.FillListsUsageListener(declarations, calls, null);
      Project project = Util.getDefiningProject(context, method.getOwningSourceFile().getURL());
      FindMemberUsages finder = new FindMemberUsages(method);
      // Each project returned by Util.getDependentProjects for the method's defining project is
      // searched with the same listener, so the results from all of them build up in the two
      // lists.
      for (Iterator i = Util.getDependentProjects(context.getWorkspace(), project).iterator(); i.hasNext(); )
        finder.findMemberUsages((Project)i.next(), listener);
      // The method itself is added when the search did not report it, so it always gets the
      // parameter.
      if (!declarations.contains(method))
        declarations.add(method);

      // the occurrences in the method use the parameter
      SourceFactory methodFactory = method.getOwningSourceFile().getFactory();
      // beginTransaction is called on each element before it is edited, putting edits across
      // several files into the single commit below.
      support.beginTransaction(method);
      for (int i = 0; i < exprs.length; i++)
        exprs[i].replaceSelf(methodFactory.createSimpleNameExpression(name));

      // the method and those overriding it declare the parameter
      for (int i = 0; i < declarations.size(); i++)
      {
        SourceMethod declaration = (SourceMethod)declarations.get(i);
        SourceFile file = declaration.getOwningSourceFile();
        support.beginTransaction(declaration);
        SourceFactory f = file.getFactory();
        // The parameter is appended at the end of each declaration's formal parameter list, with
        // the dialog's type and name.
        f.createLocalVariable(f.createType(typeName), name).addSelf(declaration.getFormalParameterList());
      }

      // every call passes the expression
      for (int i = 0; i < calls.size(); i++)
      {
        SourceExpression call = (SourceExpression)calls.get(i);
        // A call whose children contain no argument list is skipped.
        SourceListExpression arguments = findArguments(call);
        if (arguments == null)
          continue;
        support.beginTransaction(call);
        // The argument is parsed with the caller file's factory and appended last, matching the
        // parameter's position.
        call.getOwningSourceFile().getFactory().createExpressionFromText(argumentText).addSelf(arguments);
      }
      support.commit(context, RefactoringArb.getString(RefactoringArb.IVDLG_TITLE_PARAMETER));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
    }
  }

  /**
   * Returns the first child that is a list expression, taken as the call's argument list, or null.
   */
  private static SourceListExpression findArguments(SourceExpression call)
  {
    List children = call.getChildren();
    for (int i = 0; children != null && i < children.size(); i++)
    {
      if (children.get(i) instanceof SourceListExpression)
        return (SourceListExpression)children.get(i);
    }
    return null;
  }
}
