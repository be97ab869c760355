/*
 * Decides whether an introduce refactoring applies at the caret or selection in a Java code editor
 * and, when asked to act, passes the chosen expression or variable to a subclass. update and
 * handleEvent share one chain of checks (context, workspace, project, JavaNode, refactorable URL,
 * CodeEditor). That chain maps the caret or selection to a source element, and whenIntroduce
 * climbs that element's parents to the first kind it can act on. update only sets the action's
 * enabled state from the result, while handleEvent also performs the replacement through
 * replaceExpression or replaceVariable. Package-level static helpers find duplicate expressions
 * within the enclosing method, the child to insert before, and whether an element reads a resolved
 * object of element kind 7.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.net.URL;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.view.View;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.model.JavaNode;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.util.SourceElementComparator;

/**
 * Given the selection, find the selected coarse grained language element. 
 * Defer to subclass to create replacement object.
 */
public abstract class IntroduceController
  implements Controller
{
  /**
   * Called only when acting on an acceptable expression, with the climbed best expression or the
   * inner expression of an expression statement.
   */
  protected abstract void replaceExpression(Context context,
                                            SourceExpression sourceExpression);
  /**
   * Called only when acting, with a local variable whose declaration's parent is not of kind 31 or
   * 38, the sole variable of a one-variable declaration, or a formal parameter.
   */
  protected abstract void replaceVariable(Context context,
                                          SourceVariable sourceVariable);

  /* @see oracle.ide.controller.Controller#update */
  public final boolean update(IdeAction action, Context context)
  {
    // Runs the full check with doit false, so no replacement, dialog or selection change happens
    // while the action state is refreshed.
    final boolean canHandle = handleEvent(context, false);
    action.setEnabled(canHandle);
    // Returns true in every case, since the enabled state carries the answer.
    return true;
  }

  /* @see oracle.ide.controller.Controller#handleEvent */
  public final boolean handleEvent(IdeAction action, Context context)
  {
    // The result is dropped; failure is reported only by whenIntroduce's own dialog, which is
    // reached only when a source element was found.
    handleEvent(context, true);
    return true;
  }

  /**
   * Walks the context down to a CodeEditor showing a refactorable JavaNode; any missing link (null
   * context, workspace or project, a non-Java node, a URL that Util.canRefactor rejects, or
   * another kind of view) yields false with no side effects.
   */
  private final boolean handleEvent(Context context, boolean doit)
  {
    boolean ret = false;

    if (context != null)
    {
      if (context.getWorkspace() != null)
      {
        Project project = context.getProject();
        if (project != null)
        {
          Node node = context.getNode();
          if (node instanceof JavaNode)
          {
            // The context has a java + project element, do we have a source
            // file we can refactor?
            final JavaNode javaNode = (JavaNode)node;

            final URL url = javaNode.getURL();
            if (Util.canRefactor(url))
            {
              final View view = context.getView();
              if (view instanceof CodeEditor)
              {
                CodeEditor codeEditor = (CodeEditor)view;
                ret = handleEvent(context, codeEditor, javaNode, doit);
              }
            }
          }
        }
      }
    }
    return ret;
  }

  private boolean handleEvent(final Context context,
                              CodeEditor codeEditor,
                              JavaNode javaNode,
                              boolean doit)
  {
    boolean ret = false;
    final Project project = context.getProject();
    final int caretPosition = codeEditor.getCaretPosition();
    // Without a JavaManager for the project there is no source model to inspect, so the result
    // stays false.
    final JavaManager javaManager = JavaManager.getJavaManager(project);
    if(javaManager != null)
    {
      final URL url = javaNode.getURL();
      final SourceFile sourceFile = javaManager.getSourceFile(url);
      SourceElement element;
      final int start = codeEditor.getSelectionStart();
      final int end = codeEditor.getSelectionEnd();
      int position;
      // An empty selection counts as a click: the element under the caret is used, and the offset
      // is passed on so getBestExpression can prefer a parent that starts there.
      if(start == end)
      {
        element = Patch.getElementAt(sourceFile, caretPosition);
        position = start;
      }
      else
      {
        // For a real selection both ends are looked up and their nearest shared ancestor is used,
        // e.g. ends landing on two operands of one expression give that expression or a higher
        // common ancestor.
        final SourceElement leftElement = Patch.getElementAt(sourceFile, start);
        final SourceElement rightElement = Patch.getElementAt(sourceFile, end);
        element = getCommonParent(leftElement, rightElement);
        // When acting, the editor selection is widened to the exact span of that ancestor, so the
        // user sees what will be refactored.
        if(doit && element != null)
        {
          codeEditor.getFocusedEditorPane().select(element.getStartOffset(),
                                                   element.getEndOffset());
        }
        // -1 tells whenIntroduce and getBestExpression that the element came from a selection, not
        // a caret.
        position = -1;
      }
      if (element != null)
      {
        ret = whenIntroduce(context, element, doit, position);
      }
    }
    return ret;
  }

  /**
   * Collects the whole left parent chain in a hash set, then walks the right chain upward and
   * returns the first element found in it, so the result is the nearest ancestor-or-self of both,
   * or null if the chains never meet or either argument is null.
   */
  private static SourceElement getCommonParent(SourceElement leftElement,
                                               SourceElement rightElement)
  {
    final HashSet leftParents = new HashSet();
    SourceElement parent = leftElement;
    while(parent != null)
    {
      leftParents.add(parent);
      parent = parent.getParent();
    }
    parent = rightElement;
    while(parent != null)
    {
      if(leftParents.contains(parent))
      {
        return parent;
      }
      parent = parent.getParent();
    }
    return null;
  }

  /**
   * Determine if sourceElement is an expression
   * that is a candidate for refactoring.
   * There are a variety of expressions that can
   * be refactored. Given an expression, we climb
   * the parent chain until we find a expression
   * statement. That statement represents the
   * largest expression the user intends to refactor.
   *
   * @param context jdev context
   * @param element the selected element
   * @param doit whether to perform the replacement
   * @param position the cursor position, or -1 for a selection
   * @return true if a refactorable element was found
   */
  protected boolean whenIntroduce(Context context,
                                  SourceElement element,
                                  boolean doit,
                                  int position)
  {
    // When Util.getAncestorOfKind finds a kind-1 ancestor for the element, the method returns
    // false at once, and no dialog is shown even when doit is true.
    final SourceElement annotation =
      Util.getAncestorOfKind(1, element);
    if (annotation == null)
    {
      // Climbs from the selected element toward the root; the first element of a handled kind
      // decides the result, and the loop stops early at kinds 19, 6 or 3.
      for (; element != null; element = element.getParent())
      {
        final int symbolKind = element.getSymbolKind();

        // Expression kinds.
        if (46 <= symbolKind &&
            symbolKind < 62)
        {
          // Kinds 46 through 61 are handled as SourceExpression, except kinds 51 and 61, which let
          // the climb continue to their parents.
          if (symbolKind != 51 &&
              symbolKind != 61)
          {
            final boolean ret;
            final SourceExpression sourceExpression =
              (SourceExpression)element;
            // getBestExpression returns null when neither this expression nor any parent starting
            // at position is acceptable; the check below then fails and the method returns false
            // without climbing further.
            final SourceExpression bestExpression =
              getBestExpression(sourceExpression, position);
            if (isAcceptableExpression(bestExpression))
            {
              ret = true;
              if (doit)
              {
                // The user has selected the expression to refactor.
                replaceExpression(context, bestExpression);
              }
            }
            else
            {
              ret = false;
            }
            return ret;
          }
        }
        else if(symbolKind == 36)
        {
          final boolean ret;
          // For an expression statement only its inner expression is tested and passed on.
          final SourceExpressionStatement sourceExpressionStatement =
            (SourceExpressionStatement)element;
          final SourceExpression expression = 
            sourceExpressionStatement.getExpression();
          if (isAcceptableExpression(expression))
          {
            ret = true;
            if (doit)
            {
              // The user has selected the expression to refactor.
              replaceExpression(context, expression);
            }
          }
          else
          {
            ret = false;
          }
          return ret;
        }
        else if(symbolKind == 17)
        {
          final boolean ret;
          final SourceLocalVariable sourceLocalVariable =
            (SourceLocalVariable)element;
          // A local variable is rejected when declaredInStatement finds its declaration's parent
          // to be of kind 31 or 38.
          if (!declaredInStatement(
                 sourceLocalVariable.getOwningDeclaration()))
          {
            ret = true;
            if (doit)
            {
              // The user has selected the variable to refactor.
              replaceVariable(context, sourceLocalVariable);
            }
          }
          else
          {
            ret = false;
          }
          return ret;
        }
        else if(symbolKind == 18)
        {
          final boolean ret;
          final SourceLocalVariableDeclaration sourceLocalsDeclaration =
            (SourceLocalVariableDeclaration)element;
          final List variables = sourceLocalsDeclaration.getVariables();
          // Accepted only with exactly one variable, e.g. 'int a = 1;' passes but 'int a = 1, b =
          // 2;' does not, and only when dependsOnStatement is false for the declaration.
          if (variables.size() == 1 &&
              !dependsOnStatement(sourceLocalsDeclaration))
          {
            ret = true;
            if (doit)
            {
              // The user has selected the variable to refactor.
              final SourceVariable sourceVariable =
                (SourceVariable)variables.get(0);
              replaceVariable(context, sourceVariable);
            }
          }
          else
          {
            ret = false;
          }
          return ret;
        }
        else if(symbolKind == 13)
        {
          // Formal parameters are accepted without any dependency check.
          final SourceFormalParameter sourceFormalParameter =
            (SourceFormalParameter)element;
          if(doit)
          {
            replaceVariable(context, sourceFormalParameter);
          }
          return true;
        }
        else if (symbolKind == 19 ||
                 symbolKind == 6 ||
                 symbolKind == 3)
        {
          /* Stop searching at this level - give up. */
          break;
        }
      }
      // Reached after a stop kind, or when the climb runs past the root with no match; the dialog
      // is shown only when acting.
      if (doit)
      {
        // Tell the disappointed user that we're not applicable (at this time).
        JOptionPane.showMessageDialog(Ide.getMainWindow(),
          RefactoringArb.getString(RefactoringArb.SEL_TEXT_MUST_BE_EXPR_OR_VAR));
      }
    }
    return false;
  }

  /**
   * Identify the expression most logically identified with a users click.
   * Thus if the user clicked and the leaf where located at X and the "new" 
   * icon is accessible then select the creation expression over its child.
   */
  private SourceExpression getBestExpression(SourceExpression sourceExpression,
                                             int position)
  {
    // Recurses upward while each parent is a SourceExpression starting exactly at position; e.g.
    // with the caret at offset 10, a child and its parent both starting at 10 pass the check to
    // the parent, and a grandparent starting at 8 ends the climb.
    final SourceElement parent = sourceExpression.getParent();
    if (parent.getStartOffset() == position &&
        parent instanceof SourceExpression)
    {
      final SourceExpression parentExpression = (SourceExpression)parent;
      final SourceExpression betterExpression =
        getBestExpression(parentExpression, position);
      // The outermost acceptable expression in that chain wins; if none above is acceptable, this
      // expression is tried, and null means it failed too.
      if (betterExpression != null)
      {
        return betterExpression;
      }
    }
    if (isAcceptableExpression(sourceExpression))
    {
      return sourceExpression;
    }
    return null;
  }

  private boolean isAcceptableExpression(
    final SourceExpression sourceExpression)
  {
    boolean ret = false;
    // Accepts only an expression that reads no variable declared elsewhere in its enclosing
    // statement, whose compiled object is absent or not of element kind 3, and whose resolved type
    // is known.
    if(sourceExpression != null  && !dependsOnStatement(sourceExpression))
    {
      final JavaElement compiledObject = sourceExpression.getCompiledObject();
      if(compiledObject == null ||
         compiledObject.getElementKind() != 3)
      {
        JavaType resolvedType = sourceExpression.getResolvedType();
        if(resolvedType != null )
        {
          String qualifiedName = resolvedType.getQualifiedName();
          // A void-typed expression, such as a call to a void method, has no value that could be
          // held in a new variable.
          if(!"void".equals(qualifiedName))
          {
            ret = true;
          }
        }
      }
    }
    return ret;
  }

  private boolean declaredInStatement(
    final SourceVariableDeclaration owningDeclaration)
  {
    boolean ret = false;
    // Only the declaration's immediate parent is examined; kinds 31 and 38 give true, and any
    // other kind gives false.
    final SourceElement parent = owningDeclaration.getParent();
    final int symbolKind = parent.getSymbolKind();
    switch (symbolKind)
    {
      case 31:
      case 38:
        ret = true;
        break;
    }
    return ret;
  }

  private boolean dependsOnStatement(final SourceElement sourceElement)
  {
    // With no enclosing SourceStatement there is nothing to depend on, so the result is false.
    final SourceElement statementAncestor =
      Util.getAncestorOfClass(SourceStatement.class, sourceElement);
    if (statementAncestor != null)
    {
      // Every kind-57 descendant is resolved; a name whose resolved object has element kind 7 and
      // whose source variable lies inside the enclosing statement but outside this element ties
      // the element to that statement.
      final List simpleNames =
        SourceElementAsList.asList(sourceElement, 57);
      for (int i = 0; i < simpleNames.size(); i++)
      {
        final SourceSimpleNameExpression sourceSimpleNameExpression =
          (SourceSimpleNameExpression)simpleNames.get(i);
        final JavaHasType resolvedObject =
          sourceSimpleNameExpression.getResolvedObject();
        if (resolvedObject != null &&
            resolvedObject.getElementKind() == 7)
        {
          final SourceVariable sourceLocalVariable =
            (SourceVariable)resolvedObject.getSourceElement();
          // Names whose resolved object has no source element are skipped.
          if (sourceLocalVariable != null)
          {
            if (Patch.contains(statementAncestor, sourceLocalVariable) &&
                !Patch.contains(sourceElement, sourceLocalVariable))
            {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * The array must hold at least one expression, because index 0 seeds the climb without a length
   * check.
   */
  static SourceElement getInsertBeforeElement(
    SourceExpression[] replacableExpressions)
  {
    // Find the innermost scope of kind 2 that contains all replacable
    // expressions.
    SourceElement parent = replacableExpressions[0];
    // Climbs from the first expression to the innermost kind-2 ancestor that also contains every
    // other expression, then returns that ancestor's first child, in getChildren order, that
    // contains any of them; e.g. with expressions in children 3 and 5, child 3 is returned.
    while (parent != null)
    {
      if (parent.getSymbolKind() == 2)
      {
        boolean containsAll = true;
        for (int i = 1; containsAll && i < replacableExpressions.length; i++)
        {
          SourceExpression replacableExpression = replacableExpressions[i];
          if (!Patch.contains(parent, replacableExpression))
          {
            containsAll = false;
          }
        }

        // If no child of a containing ancestor holds an expression, the climb goes on to outer
        // kind-2 ancestors; null means none qualified.
        if (containsAll)
        {
          // parent element contains all replaceable expressions.
          final List children = parent.getChildren();
          for (int i = 0; i < children.size(); i++)
          {
            final SourceElement insertBefore = (SourceElement)children.get(i);
            for (int j = 0; j < replacableExpressions.length; j++)
            {
              SourceExpression replacableExpression = replacableExpressions[j];
              if (Patch.contains(insertBefore, replacableExpression))
              {
                return insertBefore;
              }
            }
          }
        }
      }
      parent = parent.getParent();
    }
    return null;
  }

  /**
   * Returns true at the first kind-57 element whose resolved object has element kind 7, wherever
   * that object is declared; unresolved names are skipped.
   */
  static boolean dependsOnLocal(final SourceElement sourceElement)
  {
    final List list =
      SourceElementAsList.asList(sourceElement);
    for (int i = 0; i < list.size(); i++)
    {
      final SourceElement childElement = (SourceElement)list.get(i);
      if (childElement.getSymbolKind() == 57)
      {
        final SourceSimpleNameExpression sourceSimpleNameExpression =
          (SourceSimpleNameExpression)childElement;
        final JavaHasType resolvedObject =
          sourceSimpleNameExpression.getResolvedObject();
        if (resolvedObject != null)
        {
          final int elementKind = resolvedObject.getElementKind();
          if (elementKind == 7)
          {
            return true;
          }
        }
      }
    }
    return false;
  }

  static final SourceExpression[] getReplacableExpressions(
    final SourceExpression sourceExpression)
  {
    final SourceExpression[] replacableExpressions;
    final SourceElement expressionParent = sourceExpression.getParent();
    // An expression whose parent is an expression statement is returned alone, with no duplicate
    // search.
    if(expressionParent instanceof SourceExpressionStatement)
    {
      // No need to search for duplicates.
      replacableExpressions = new SourceExpression[]{sourceExpression};
    }
    else
    {
      // Find all replacable expressions.
      final SourceElementComparator sourceElementComparator =
        new SourceElementComparator();
      // Otherwise SourceElementComparator searches for duplicates across the enclosing
      // SourceMethod, and its getDuplicates result is returned as is.
      final SourceElement scope =
        Util.getAncestorOfClass(SourceMethod.class, sourceExpression);
      sourceElementComparator.findDuplicates(sourceExpression, scope);

      replacableExpressions = sourceElementComparator.getDuplicates();
    }
    return replacableExpressions;
  }
}
