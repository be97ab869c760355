/*
 * Implements the introduce-local-variable refactoring, offered only when the selection sits inside
 * a method. replaceExpression gathers the equivalent occurrences and shows the dialog. On OK it
 * hands the chosen finality, type, name and either every occurrence or just the selected one to
 * doIntroduceVariable, which rewrites the source inside one transaction. Selecting a variable
 * rather than an expression only produces an error message.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;

public final class IntroduceVariableController extends IntroduceController {
  public IntroduceVariableController() {
  }

  /**
   * Returns false without calling the superclass when the nearest SourceMember ancestor is not a
   * SourceMethod, such as a field, so the refactoring never starts outside a method.
   */
  protected boolean whenIntroduce(Context context, SourceElement element, boolean invokePopup, int mousePos) {

    // Abort if not in a method
    boolean ret = false;
    SourceMember m = Util.getAncestorOfClass(SourceMember.class,
                                                           element);
    if (m instanceof SourceMethod) {
      ret = super.whenIntroduce(context, element, invokePopup, mousePos);
    }
    return ret;
  }

  protected final void replaceExpression(Context context,
                                         SourceExpression expr) {
    // Every equivalent occurrence is passed to the dialog so it can offer the replace-all option;
    // if the dialog is cancelled, nothing is changed.
    SourceExpression[] replaceableExprs =
      getReplacableExpressions(expr);
    IntroduceVariableDialog dialog =
      new IntroduceLocalVariableDialog(context, expr, replaceableExprs);
    dialog.setValidTypesFromExpression(expr);

    if (dialog.runDialog()) {
      boolean isFinal = dialog.isFinal();
      String typeName = dialog.getSelectedTypeName();
      String varName = dialog.getVariableName();
      // With replace-all off, only the originally selected expression is rewritten, wrapped in a
      // one-element array.
      SourceExpression[] exprs =
        dialog.isReplaceAll() ? replaceableExprs
                              : new SourceExpression[]{ expr };
      doIntroduceVariable(context, isFinal, typeName, varName, exprs);
    }
  }

  protected final void replaceVariable(Context context,
                                       SourceVariable variable) {
    // A variable selection cannot become a new local variable, so the user is only told the
    // selection is not a valid expression.
    JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                  RefactoringArb.getString(RefactoringArb.NOT_A_VALID_EXPRESSION));
  }

  /**
   * replaceExprs must hold at least one element, and its first element supplies both the owning
   * file and the initializer. Any exception is printed and the transaction aborted, so a partial
   * edit is not committed.
   */
  private static void doIntroduceVariable(Context context, boolean isFinal,
                                          String varTypeName, String varName,
                                          SourceExpression[] replaceExprs) {
    RefactoringCommandSupport support = new RefactoringCommandSupport();

    try {
      // Caret tracking applies only when the view is a CodeEditor; otherwise caretPos stays -1 and
      // editor stays null.
      int caretPos = -1;
      CodeEditor editor = null;
      View view = context.getView();
      if (view instanceof CodeEditor) {
        editor = (CodeEditor)view;
        caretPos = editor.getCaretPosition();
      }
      // Create the variable declaration statement
      SourceExpression replaceExpr = replaceExprs[0];
      SourceFile file = replaceExpr.getOwningSourceFile();
      support.beginTransaction(file);
      SourceFactory f = file.getFactory();
      // The initializer is a clone, so the declaration keeps its own copy of the expression while
      // the originals are replaced by name references.
      SourceExpression initializer =
        (SourceExpression)replaceExpr.cloneSelf(file);
      // 16 is the final modifier, 0 no modifiers
      SourceLocalVariableDeclaration decls =
        f.createLocalVariableDeclaration(isFinal ? 16 : 0,
                                         f.createType(varTypeName),
                                         varName,
                                         initializer);

      // Replace the expression with the variable in all expressions
      SourceElement replaceElement = replaceExpr.getParent();
      // When the parent is an expression statement, the expression is the whole statement, so the
      // declaration replaces that statement instead of being inserted before it.
      if (!(replaceElement instanceof SourceExpressionStatement)) {
        // Introducing a new variable
        replaceElement = getInsertBeforeElement(replaceExprs);
        decls.addSelfBefore(replaceElement);

        for (int i = 0; i < replaceExprs.length; i++) {
          SourceExpression exp = replaceExprs[i];
          // A new name expression is created for each occurrence, since each replacement needs its
          // own node.
          SourceSimpleNameExpression varRef = f.createSimpleNameExpression(varName);
          // If the caret lies inside this occurrence, it is moved onto the reference that replaces
          // it, so it stays at the edited spot.
          if (Patch.contains(exp, caretPos)) {
            support.repositionCaret(editor, varRef, true);
          }
          exp.replaceSelf(varRef);
        }
      } else {
        // In the case of the expression being a full own statement, use it as
        // the variable declaration
        if (Patch.contains(replaceElement, caretPos)) {
          support.repositionCaret(editor, decls, true);
        }
        replaceElement.replaceSelf(decls);
      }
      // The whole edit is recorded under the introduce-variable label.
      support.commit(context, RefactoringArb.getString(RefactoringArb.INTRODUCE_VARIABLE));
    } catch (Exception e) {
      e.printStackTrace();
      support.abort();
    }
  }
}
