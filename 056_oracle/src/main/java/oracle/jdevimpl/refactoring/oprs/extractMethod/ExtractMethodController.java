/*
 * Offers Extract Method from the code editor. update enables the action only when findStatements
 * finds an extractable selection, and handleEvent finds it again and passes it to extract.
 * findStatements turns the selection into whole statements of the innermost block of a method.
 * extract works out the parameters and the single returned variable, asks for a name, then builds
 * the new method and its call in one transaction. Its dialogs come before any edit, so cancelling
 * or an error in them leaves the source unchanged.
 */
package oracle.jdevimpl.refactoring.oprs.extractMethod;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.model.JavaNode;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Extract Method: the statements the editor selection covers (whole statements of one block of a
 * method) become a new private method of the class, called where they were. Local variables of
 * the method that the statements use become parameters; when the statements declare or assign one
 * variable still used after them, the new method returns it and the call initializes or assigns
 * it. Statements that
 * return from the method cannot be extracted.
 */
public class ExtractMethodController implements Controller
{
  /** The operator code of "++x", the first of the increments and decrements. */
  private static final int INCREMENT = 45;

  /**
   * The full statement search runs on each update, so the enabled state follows the current
   * selection.
   */
  public boolean update(IdeAction action, Context context)
  {
    action.setEnabled(findStatements(context) != null);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    // Searched again because the selection may have changed since update; a null result does
    // nothing.
    List statements = findStatements(context);
    if (statements == null)
      return false;
    String title = RefactoringArb.getString(RefactoringArb.EMDLG_TITLE);
    extract(context, statements, title);
    return true;
  }

  /**
   * The whole statements of one block that the selection covers, or null.
   */
  static List findStatements(Context context)
  {
    // Requires a code editor showing a Java node within a project; anything else gives null.
    if (context == null || !(context.getView() instanceof CodeEditor)
        || !(context.getNode() instanceof JavaNode) || context.getProject() == null)
      return null;
    CodeEditor editor = (CodeEditor) context.getView();
    int start = editor.getSelectionStart();
    int end = editor.getSelectionEnd();
    // An empty selection, start equal to end, gives nothing to extract.
    if (start >= end)
      return null;
    oracle.jdeveloper.java.JavaManager manager =
      oracle.jdeveloper.java.JavaManager.getJavaManager(context.getProject());
    SourceFile file = manager == null ? null : manager.getSourceFile(((JavaNode) context.getNode()).getURL());
    // Files that Util.canRefactor rejects are not offered.
    if (file == null || !Util.canRefactor(file.getURL()))
      return null;
    // The innermost block holding the whole selection.
    SourceElement e = file.getElementAt(start);
    SourceBlock block = null;
    for (; e != null; e = e.getParent())
    {
      // The block must extend past both selection ends, so a selection covering a whole block,
      // braces included, picks the block around it.
      if (e instanceof SourceBlock && e.getStartOffset() < start && e.getEndOffset() > end)
      {
        block = (SourceBlock) e;
        break;
      }
    }
    // A block with no enclosing method, as in an initializer, gives null.
    if (block == null || Util.getAncestorOfClass(SourceMethod.class, block) == null)
      return null;
    List statements = new ArrayList();
    List children = block.getChildren();
    for (int i = 0; i < children.size(); i++)
    {
      SourceElement child = (SourceElement) children.get(i);
      // Braces and comments of the block are no statements; whitespace around the selection is
      // forgiven.
      if (child.getEndOffset() <= start || child.getStartOffset() >= end)
        continue;
      // A child cut by the selection start is kept only if the part left out is whitespace; e.g.
      // for "a();" at offsets 10 to 14 with the selection from 12, the text "a(" is not blank and
      // the selection is rejected.
      if (child.getStartOffset() < start && !isBlank(file, child.getStartOffset(), start))
        return null;
      if (child.getEndOffset() > end && !isBlank(file, end, child.getEndOffset()))
        return null;
      statements.add(child);
    }
    if (statements.isEmpty())
      return null;
    for (int i = 0; i < statements.size(); i++)
    {
      List inside = SourceElementAsList.asList((SourceElement) statements.get(i));
      for (int j = 0; j < inside.size(); j++)
      {
        // A return statement in the statements makes the selection unextractable, since the call
        // could not return from the enclosing method.
        if (inside.get(j) instanceof SourceReturnStatement)
          return null;
      }
    }
    return statements;
  }

  private static boolean isBlank(SourceFile file, int from, int to)
  {
    // An empty or reversed range counts as blank.
    if (from >= to)
      return true;
    String text = file.getTextBuffer().getString(from, to - from);
    return text.trim().length() == 0;
  }

  private static void extract(Context context, List statements, String title)
  {
    SourceElement first = (SourceElement) statements.get(0);
    SourceElement last = (SourceElement) statements.get(statements.size() - 1);
    // All statements come from one block, so the method and class around the first one hold them
    // all.
    SourceMethod method = Util.getAncestorOfClass(SourceMethod.class, first);
    SourceClass owner = Util.getAncestorOfClass(SourceClass.class, method);

    // Variables declared before the statements and used in them become parameters; variables
    // declared or assigned in them and used after them must be returned (at most one).
    Set parameters = new LinkedHashSet();
    Set declaredInside = new LinkedHashSet();
    Set assigned = new LinkedHashSet();
    for (int i = 0; i < statements.size(); i++)
    {
      List inside = SourceElementAsList.asList((SourceElement) statements.get(i));
      for (int j = 0; j < inside.size(); j++)
      {
        Object element = inside.get(j);
        // Locals declared in the statements are recorded so that names resolving to them do not
        // become parameters.
        if (element instanceof SourceLocalVariable)
          declaredInside.add(element);
        else if (element instanceof SourceAssignmentExpression
                 || element instanceof SourceUnaryExpression && ((SourceUnaryExpression) element).getOperatorCode() >= INCREMENT)
        {
          // Targets of assignments, increments and decrements count as assigned only when they are
          // simple names.
          SourceExpression variable = ((SourceExpression) element).getFirstOperand();
          if (variable instanceof SourceSimpleNameExpression)
            assigned.add(variable.getResolvedObject());
        }
        else if (element instanceof SourceSimpleNameExpression)
        {
          Object resolved = ((SourceSimpleNameExpression) element).getResolvedObject();
          // Only locals declared before the first statement become parameters; the LinkedHashSet
          // keeps first-use order, which is also the order of the call's arguments.
          if (resolved instanceof SourceLocalVariable && !declaredInside.contains(resolved)
              && ((SourceLocalVariable) resolved).getStartOffset() < first.getStartOffset())
            parameters.add(resolved);
        }
      }
    }
    SourceLocalVariable returned = null;
    // The whole method is scanned, and only names starting after the last statement are
    // considered.
    List after = SourceElementAsList.asList(method);
    for (int j = 0; j < after.size(); j++)
    {
      Object element = after.get(j);
      if (element instanceof SourceSimpleNameExpression
          && ((SourceElement) element).getStartOffset() >= last.getEndOffset())
      {
        Object resolved = ((SourceSimpleNameExpression) element).getResolvedObject();
        // A later use returns a variable declared in the statements, or one assigned in them that
        // is also a parameter; e.g. "total += x;" with total used afterwards gives "total =
        // extracted(total, x);". Comparing with returned lets the same variable be used many
        // times.
        if ((declaredInside.contains(resolved) || assigned.contains(resolved) && parameters.contains(resolved))
            && resolved != returned)
        {
          if (returned != null)
          {
            // A second distinct variable would need two return values, so the extraction stops
            // before any edit.
            JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                          "The statements declare more than one variable used after them.", // NOI18N
                                          title, JOptionPane.ERROR_MESSAGE);
            return;
          }
          returned = (SourceLocalVariable) resolved;
        }
      }
    }

    // The "&" characters of the label are dropped for the prompt; "extracted" is the proposed
    // name.
    String prompt = RefactoringArb.getString(RefactoringArb.METHOD_NAME1).replace("&", ""); // NOI18N
    Object answer = JOptionPane.showInputDialog(Ide.getMainWindow(), prompt, title,
                                                JOptionPane.QUESTION_MESSAGE, null, null,
                                                "extracted"); // NOI18N
    // Cancelling gives null and ends without changes.
    if (answer == null)
      return;
    String name = answer.toString().trim();
    if (!NamingUtil.isJavaIdentifier(name))
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    java.text.MessageFormat.format(RefactoringArb.getString(RefactoringArb.INVALID_METHOD_NAME_0), name),
                                    title, JOptionPane.ERROR_MESSAGE);
      return;
    }

    RefactoringCommandSupport support = new RefactoringCommandSupport();
    boolean ret = false;
    try
    {
      SourceFile file = method.getOwningSourceFile();
      support.beginTransaction(file);
      SourceFactory f = file.getFactory();

      SourceFormalParameterList parameterList = f.createFormalParameterList();
      StringBuffer arguments = new StringBuffer();
      for (java.util.Iterator it = parameters.iterator(); it.hasNext(); )
      {
        SourceLocalVariable variable = (SourceLocalVariable) it.next();
        // Each parameter keeps the variable's name and type, so the copied statements still refer
        // to the same names.
        f.createLocalVariable(f.createType(typeName(variable)), variable.getName()).addSelf(parameterList);
        if (arguments.length() > 0)
          arguments.append(", "); // NOI18N
        arguments.append(variable.getName());
      }
      List bodyElements = new ArrayList();
      for (int i = 0; i < statements.size(); i++)
        bodyElements.add(((SourceElement) statements.get(i)).cloneSelf(file));
      if (returned != null)
        bodyElements.add(f.createStatementFromText("return " + returned.getName() + ";")); // NOI18N
      SourceBlock body = f.createBlock((SourceElement[]) bodyElements.toArray(new SourceElement[bodyElements.size()]));
      // Private, and static when the enclosing method is static, so the call works from it.
      int modifiers = Modifier.PRIVATE | (method.isStatic() ? Modifier.STATIC : 0);
      SourceMethod extracted = f.createMethod(modifiers,
                                              returned == null ? null : f.createType(typeName(returned)),
                                              name, parameterList, null, body);

      String call = name + "(" + arguments + ")"; // NOI18N
      // The call declares the variable again when it was declared in the statements, e.g. "int n =
      // extracted(a);", and only assigns it otherwise.
      SourceElement replacement = returned == null
        ? f.createStatementFromText(call + ";") // NOI18N
        : f.createStatementFromText((declaredInside.contains(returned) ? typeName(returned) + " " : "") // NOI18N
                                    + returned.getName() + " = " + call + ";"); // NOI18N
      // The call is inserted before the first statement while that statement still exists to serve
      // as the anchor; the originals are removed only afterwards.
      replacement.addSelfBefore(first);
      for (int i = 0; i < statements.size(); i++)
        ((SourceElement) statements.get(i)).removeSelf();
      // The new method is appended to the body of the enclosing class.
      extracted.addSelf(owner.getSourceBody());
      ret = support.commit(context, title);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ret = false;
    }
    finally
    {
      // A false commit or any exception aborts the transaction.
      if (!ret)
        support.abort();
    }
  }

  private static String typeName(SourceLocalVariable variable)
  {
    // Prefers the type as written; otherwise the resolved type's qualified name; otherwise
    // "Object".
    if (variable.getSourceType() != null)
      return variable.getSourceType().getText();
    JavaType type = variable.getResolvedType();
    return type != null ? type.getQualifiedName() : "Object"; // NOI18N
  }
}
