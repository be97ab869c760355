package oracle.jdevimpl.refactoring.oprs.inline;

import java.util.ArrayList;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.Visitor;

/**
 * Command to do inline operation for a SourceLocalVariable.
 * Replace all occurrences of the variable with the initializer, remove
 * the variable declaration. If an occurrence is specified, only replace
 * the specified occurrence. In this case the variable declaration is only
 * removed when the specified occurrence is the only occurrence.  
 */
public class InlineVariableCommand extends Command
{
  /**
   * The id comes from the class name, so every instance shares one command id.
   */
  static final private int  CMD_ID =
    Ide.findOrCreateCmdID(InlineVariableCommand.class.getName());

  // The local variable to be inlined.
  private SourceLocalVariable _sourceLocalVariable;

  // Replace this occurrence. Null if all occurrences are to be replaced.
  private SourceExpression    _expression;

  private UndoableEdit        _undoableEdit;

  public InlineVariableCommand(final Context context,
                               final SourceLocalVariable sourceLocalVariable,
                               final SourceExpression expression)
  {
    super(CMD_ID, 0);

    _sourceLocalVariable = sourceLocalVariable;
    _expression = expression;
    setContext(context);
  }

  public InlineVariableCommand(final Context context,
                               final SourceLocalVariable sourceLocalVariable)
  {
    this(context, sourceLocalVariable, null);
  }

  public String getName()
  {
    return RefactoringArb.getString(RefactoringArb.INLINE_VARIABLE);
  }

  public int doit() throws Exception
  {
    // The first call does the edit and keeps its undo unit. Later calls only replay it, and the
    // fields are cleared so the command keeps no parse-tree elements.
    if (_undoableEdit == null)
    {
      _undoableEdit = inline();
      if (_undoableEdit == null)
      {
        throw new Exception("Inline variable did not complete");
      }
      _sourceLocalVariable = null;
      _expression = null;
    }
    else
    {
      _undoableEdit.redo();
    }

    return 0;
  }

  public int undo() throws Exception
  {
    _undoableEdit.undo();
    return 0;
  }

  /**
   * Replace occurrences of the local variable with its initializer.
   * Remove local variable declaration.
   *
   * @return Undo unit for the transaction.
   */
  private UndoableEdit inline()
  {
    UndoableEdit ret = null;
    final SourceFile owningFile = _sourceLocalVariable.getOwningSourceFile();
    // All replacements and the removal share one transaction, so they commit or roll back together
    // and undo as one unit.
    SourceTransaction sourceTransaction = owningFile.beginTransaction();
    try
    {
      final String name = _sourceLocalVariable.getName();
      final SourceExpression initializer =
        _sourceLocalVariable.getInitializer();

      // Find all occurrences of the variable.
      final ArrayList usages = new ArrayList();

      // A name match alone is not enough: the name must also resolve to this variable, so other
      // variables with the same name are left alone.
      Visitor visitor =
        new Visitor()
        {
          protected void whenEnterSimpleNameExpression(
            SourceSimpleNameExpression sourceSimpleNameExpression)
          {
            String exprName = sourceSimpleNameExpression.getName();
            if (name.equals(exprName))
            {
              final JavaHasType resolvedObject =
                sourceSimpleNameExpression.getResolvedObject();
              if (resolvedObject.equals(_sourceLocalVariable))
              {
                usages.add(sourceSimpleNameExpression);
              }
            }
          }
        };

      // Only the owning block is searched, because a local variable is not visible outside it.
      SourceBlock scope = _sourceLocalVariable.getOwningBlock();
      visitor.visit(scope);

      // Replace occurrences.
      boolean removeDeclaration;

      // In this mode the declaration is removed even when no usage was found.
      if (_expression == null)
      {
        for (int i = 0; i < usages.size(); i++)
        {
          final SourceSimpleNameExpression sourceSimpleNameExpression =
            (SourceSimpleNameExpression)usages.get(i);
          // Each occurrence gets its own copy of the initializer, so the initializer is never
          // placed at more than one point in the tree.
          final SourceElement dupExpression =
            initializer.cloneSelf(owningFile);
          sourceSimpleNameExpression.replaceSelf(dupExpression);
        }
 
        // Need to remove declaration since all occurrences are replaced.
        removeDeclaration = true;
      }
      else
      {
        for (int i = 0; i < usages.size(); i++)
        {
          final SourceSimpleNameExpression sourceSimpleNameExpression =
            (SourceSimpleNameExpression)usages.get(i);
          if (sourceSimpleNameExpression.equals(_expression))
          {
             final SourceElement dupExpression =
               initializer.cloneSelf(owningFile);
             sourceSimpleNameExpression.replaceSelf(dupExpression);
          }
        }

        // Remove declaration only when there is one occurrence.
        removeDeclaration = (usages.size() == 1);
      }

      // The declaration is removed only after every replacement, because each copy is cloned from
      // the declaration's initializer.
      if (removeDeclaration)
      {
        _sourceLocalVariable.removeSelf();
      }

      ret = sourceTransaction.commit();
    }
    catch (Exception e)
    {
      // After a rollback the method returns null.
      sourceTransaction.rollback();
      e.printStackTrace();
    }

    return ret;
  }
}
