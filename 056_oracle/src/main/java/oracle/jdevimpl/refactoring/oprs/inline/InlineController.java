package oracle.jdevimpl.refactoring.oprs.inline;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;

/**
 * Inline: with the caret on a local variable that has an initializer, its uses are replaced by the
 * initializer and the declaration goes; with the caret on one use, the user may inline only that
 * use (the declaration then stays unless it was the only one).
 */
public class InlineController implements Controller
{
  public boolean update(IdeAction action, Context context)
  {
    action.setEnabled(findVariable(context) != null);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    SourceLocalVariable variable = findVariable(context);
    if (variable == null)
    {
      return false;
    }
    SourceExpression occurrence = findOccurrence(context, variable);
    if (occurrence != null)
    {
      Object[] options = {
        RefactoringArb.getString(RefactoringArb.CHANGE_ALL_INSTANCES).replace("&", ""), // NOI18N
        RefactoringArb.getString(RefactoringArb.ONLY_CHANGE_THIS_INSTANCE).replace("&", "") // NOI18N
      };
      int choice = JOptionPane.showOptionDialog(Ide.getMainWindow(), variable.getName(),
                                                RefactoringArb.getString(RefactoringArb.INLINE_VARIABLE),
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.QUESTION_MESSAGE, null, options,
                                                options[0]);
      if (choice < 0)
      {
        return true;
      }
      if (choice == 0)
      {
        occurrence = null;
      }
    }
    try
    {
      CommandProcessor.getInstance().invoke(new InlineVariableCommand(context, variable, occurrence));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * The local variable at the caret, if it can be inlined: declared in refactorable source, not a
   * parameter, and initialized in its declaration.
   */
  static SourceLocalVariable findVariable(Context context)
  {
    ElementAt at = ElementAt.findElementAt(context);
    if (at == null || at.getElementType() != ElementAt.LOCAL_VARIABLE)
    {
      return null;
    }
    SourceElement element = at.getSourceElement();
    if (!(element instanceof SourceLocalVariable) || element instanceof SourceFormalParameter)
    {
      return null;
    }
    SourceLocalVariable variable = (SourceLocalVariable) element;
    if (variable.getInitializer() == null || !Util.canRefactor(variable))
    {
      return null;
    }
    return variable;
  }

  /**
   * The use of the variable the caret is on, or null when the caret is on its declaration.
   */
  private static SourceExpression findOccurrence(Context context, SourceLocalVariable variable)
  {
    if (!(context.getView() instanceof CodeEditor))
    {
      return null;
    }
    SourceFile file = variable.getOwningSourceFile();
    int offset = ((CodeEditor) context.getView()).getCaretPosition();
    for (SourceElement e = file.getElementAt(offset); e != null; e = e.getParent())
    {
      if (e instanceof SourceSimpleNameExpression)
      {
        Object resolved = ((SourceSimpleNameExpression) e).getResolvedObject();
        return variable.equals(resolved) ? (SourceExpression) e : null;
      }
      if (e instanceof SourceLocalVariable)
      {
        return null;
      }
    }
    return null;
  }
}
