/*
 * Both entry points locate the constructor under the caret through findConstructor, so the menu
 * state and the action agree on which constructor qualifies. handleEvent asks for a method name,
 * rejects a non-identifier or a clashing signature, and hands off to replace. replace does all
 * edits in one refactoring transaction. It collects the constructor's usages, rewrites each
 * qualifying `new` as a call on the class's qualified name, then builds the static method and adds
 * it to the class. The transaction is then committed, or aborted on failure.
 */
package oracle.jdevimpl.refactoring.oprs.replacectorwithmethod;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;

/**
 * Replace Constructor With Factory Method: with the caret on a constructor, the class gets a
 * static method of the chosen name that calls it, and every "new C(...)" of that constructor
 * elsewhere in the project's sources (outside the class and without an anonymous body) calls the
 * method instead.
 */
public class ReplaceCtorWithMethodController implements Controller
{
  public boolean update(IdeAction action, Context context)
  {
    // update always returns true; only the enabled flag depends on whether a qualifying
    // constructor is found.
    action.setEnabled(findConstructor(context) != null);
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    // The constructor is looked up again because the caret may have moved since update ran; false
    // tells the framework the event was not handled.
    SourceMethod constructor = findConstructor(context);
    if (constructor == null)
      return false;
    SourceClass owner = Util.getAncestorOfClass(SourceClass.class, constructor);
    // The menu label is reused as the dialog title, with "..." and the mnemonic marker "&"
    // removed.
    String title = RefactoringArb.getString(RefactoringArb.REPLACE_CONSTRUCTOR_WITH_FACTORY_METHOD_MENU)
                     .replace("...", "").replace("&", ""); // NOI18N
    String prompt = RefactoringArb.getString(RefactoringArb.METHOD_NAME1).replace("&", ""); // NOI18N
    // The suggested name is "create" plus the simple class name, so class Point offers
    // createPoint.
    Object answer = JOptionPane.showInputDialog(Ide.getMainWindow(), prompt, title,
                                                JOptionPane.QUESTION_MESSAGE, null, null,
                                                "create" + owner.getName()); // NOI18N
    // A null answer means the dialog was cancelled; the event counts as handled and nothing
    // changes.
    if (answer == null)
      return true;
    String name = answer.toString().trim();
    // The answer is trimmed before the identifier check, so surrounding spaces do not make a name
    // invalid.
    if (!NamingUtil.isJavaIdentifier(name))
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    java.text.MessageFormat.format(RefactoringArb.getString(RefactoringArb.INVALID_METHOD_NAME_0), name),
                                    title, JOptionPane.ERROR_MESSAGE);
      return true;
    }
    JavaType[] parameterTypes = constructor.getParameterTypes();
    // Only a method with this name and exactly the constructor's parameter types is a clash, since
    // that is the signature the new method would get; overloads with other parameters are allowed.
    if (owner.getDeclaredMethod(name, parameterTypes) != null)
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    java.text.MessageFormat.format(RefactoringArb.getString(RefactoringArb.ALREADY_CONTAINS_METHOD),
                                                                   owner.getName()),
                                    title, JOptionPane.ERROR_MESSAGE);
      return true;
    }
    replace(context, constructor, owner, name, title);
    return true;
  }

  private static SourceMethod findConstructor(Context context)
  {
    ElementAt at = ElementAt.findElementAt(context);
    // Only the CONSTRUCTOR element kind qualifies; any other element at the caret disables the
    // action.
    if (at == null || at.getElementType() != ElementAt.CONSTRUCTOR)
      return null;
    SourceElement element = at.getSourceElement();
    if (!(element instanceof SourceMethod) || !Util.canRefactor(element))
      return null;
    SourceClass owner = Util.getAncestorOfClass(SourceClass.class, element);
    // An abstract class cannot be instantiated with `new`, and an anonymous class has no name for
    // the generated `return new Name(...)`, so both are refused.
    if (owner == null || owner.isAnonymous() || owner.isAbstract())
      return null;
    return (SourceMethod) element;
  }

  private static boolean replace(Context context, SourceMethod constructor, SourceClass owner,
                                 String name, String title)
  {
    // Of the three lists filled by the listener, only the second, calls, is read afterwards; the
    // other two are discarded.
    final List calls = new ArrayList();
    new FindMemberUsages(constructor).findMemberUsages(
      context.getProject(), new FindMemberUsages.FillListsUsageListener(new ArrayList(), calls, new ArrayList()));
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    boolean ret = false;
    try
    {
      SourceFile file = owner.getOwningSourceFile();
      // The owner's file joins the transaction first because the factory method is added there
      // even when no call is rewritten.
      support.beginTransaction(file);
      String qualifiedName = owner.getQualifiedName();
      for (int i = 0; i < calls.size(); i++)
      {
        // Usage entries that are not `new` expressions are skipped and keep calling the
        // constructor directly.
        if (!(calls.get(i) instanceof SourceNewClassExpression))
          continue;
        SourceNewClassExpression creation = (SourceNewClassExpression) calls.get(i);
        // An anonymous-body creation stays a `new`, and so does any creation whose parent chain
        // reaches the owner class, including its nested classes.
        if (creation.getAnonymousClass() != null || isInside(creation, owner))
          continue;
        // Each rewritten expression joins the same transaction, so one commit or abort covers
        // every calling file.
        support.beginTransaction(creation);
        SourceFile callFile = creation.getOwningSourceFile();
        SourceFactory f = callFile.getFactory();
        // Arguments are cloned into the calling file before replaceSelf detaches the original
        // expression; `new Point(1, 2)` becomes `geo.Point.createPoint(1, 2)`, qualified so no
        // import is needed.
        SourceExpression[] arguments = new SourceExpression[creation.getArgumentCount()];
        for (int a = 0; a < arguments.length; a++)
          arguments[a] = (SourceExpression) creation.getArgumentAt(a).cloneSelf(callFile);
        creation.replaceSelf(f.createMethodCall(f.createExpression(qualifiedName), name,
                                                f.createArgumentList(arguments)));
      }

      // The factory method: same parameters and thrown types as the constructor, returning a new instance.
      SourceFactory f = file.getFactory();
      // Each constructor parameter is cloned into the new list and its name joined into the call
      // text: parameters (int x, int y) give "x, y", so the body reads `return new Point(x, y);`.
      List parameters = constructor.getSourceParameters();
      SourceFormalParameterList parameterList = f.createFormalParameterList();
      StringBuffer arguments = new StringBuffer();
      for (int i = 0; i < parameters.size(); i++)
      {
        SourceLocalVariable parameter = (SourceLocalVariable) parameters.get(i);
        parameter.cloneSelf(file).addSelf(parameterList);
        if (i > 0)
          arguments.append(", "); // NOI18N
        arguments.append(parameter.getName());
      }
      // The method is public static, returns the owner's simple name and declares the same thrown
      // types as the constructor.
      SourceMethod factory = f.createMethod(
        Modifier.PUBLIC | Modifier.STATIC, f.createType(owner.getName()), name, parameterList,
        (SourceTypeReference[]) constructor.getSourceExceptions().toArray(new SourceTypeReference[0]),
        f.createBlock(new SourceElement[] {
          f.createStatementFromText("return new " + owner.getName() + "(" + arguments + ");") })); // NOI18N
      factory.addSelf(owner.getSourceBody());
      // ret becomes true only when the commit itself succeeds.
      ret = support.commit(context, title);
    }
    catch (Exception e)
    {
      // Any failure during search-independent editing is printed and shown to the user, and the
      // method reports false.
      e.printStackTrace();
      JOptionPane.showMessageDialog(Ide.getMainWindow(), e.toString(), title, JOptionPane.ERROR_MESSAGE);
      ret = false;
    }
    finally
    {
      // abort runs whenever ret is false, whether commit returned false or an exception was
      // thrown.
      if (!ret)
        support.abort();
    }
    return ret;
  }

  private static boolean isInside(SourceElement element, SourceClass owner)
  {
    // Walks from the element up through its parents; true when the owner is the element itself or
    // any ancestor.
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (e == owner)
        return true;
    }
    return false;
  }
}
