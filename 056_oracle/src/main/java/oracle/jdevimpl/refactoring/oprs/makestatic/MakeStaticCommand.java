/*
 * Carries out the make-static rewrite of one method inside a single RefactoringCommandSupport.
 * Call sites are rewritten project by project across the projects that depend on the project
 * defining the method, and only then is the method itself changed. Given a parameter name, the
 * method gains a parameter of its owning class type that takes over the role of this, and in every
 * case it gets the static modifier. All edits are committed together at the end; finding another
 * declaration of the method, or any exception, aborts them all instead.
 */
package oracle.jdevimpl.refactoring.oprs.makestatic;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.util.AbortedOperationException;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;

class MakeStaticCommand
{
  /**
   * A null parameter name means no parameter is added: the method only becomes static, and call
   * receivers are dropped or replaced with nothing passed in their place.
   */
  public MakeStaticCommand(Context context,
                           SourceMethod sourceMethod,
                           String parameterName
                           )
  {
    _context = context;
    _sourceMethod = sourceMethod;
    _parameterName = parameterName;
  }

  public Context getContext()
  {
    return _context;
  }


  /**
   * Returns true only once the commit has run. An AbortedOperationException comes from the
   * overriding check, which has already shown its message, so it just aborts. Any other exception
   * is printed and also aborts, and both cases return false.
   */
  public boolean doRefactoring()
  {
    RefactoringCommandSupport refactoringCommandSupport = new RefactoringCommandSupport();

    boolean ret = false;
    try
    {
      Collection affectedProjects = getAffectedProjects();

      // The same one-element array is the search target and is also what gets removed from the
      // found declarations, so only other declarations remain there.
      JavaMember[] membersToSearch = new JavaMember[] { _sourceMethod };

      Iterator iterator = affectedProjects.iterator();
      while (iterator.hasNext())
      {
        Project project = (Project)iterator.next();
        adaptCallers(project, membersToSearch, refactoringCommandSupport);
      }


      // The method body is rewritten after every caller and still inside the same support object,
      // so one commit covers callers and method together.
      adaptMethod(refactoringCommandSupport);

      refactoringCommandSupport.commit(getContext(), RefactoringArb.getString(RefactoringArb.MAKE_STATIC));
      ret = true;
    }
    catch (AbortedOperationException e)
    {
      refactoringCommandSupport.abort();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      refactoringCommandSupport.abort();
    }
    return ret;
  }

  /**
   * Resolves the project that owns the method's source file by its URL, and returns the workspace
   * projects that Util reports as depending on it.
   */
  private Collection getAffectedProjects()
  {
    Context context = getContext();

    SourceFile sourceFile = _sourceMethod.getOwningSourceFile();
    URL url = sourceFile.getURL();

    Project definingProject = Util.getDefiningProject(context, url);

    HashSet dependentProjects = Util.getDependentProjects(context.getWorkspace(), definingProject);

    return dependentProjects;
  }



  private void adaptMethod(RefactoringCommandSupport refactoringCommandSupport)
  {
    refactoringCommandSupport.beginTransaction(_sourceMethod);

    if (_parameterName != null)
    {
      JavaClass owningClass = _sourceMethod.getOwningClass();

      // 53: method call expressions, 57: simple name expressions
      List methodCalls = SourceElementAsList.asList(_sourceMethod, 53);
      List simpleNames = SourceElementAsList.asList(_sourceMethod, 57);

      SourceFactory factory = _sourceMethod.getOwningSourceFile().getFactory();

      //add the  parameter:
      SourceTypeReference sourceType = factory.createType(owningClass.getQualifiedName());
      // The new parameter's type is the owning class written by qualified name; e.g. class p.A
      // with name a gives a parameter p.A a in the formal parameter list.
      SourceVariable sourceVariable = factory.createLocalVariable(sourceType, _parameterName);
      SourceFormalParameterList formalParameterList = _sourceMethod.getFormalParameterList();
      sourceVariable.addSelf(formalParameterList);

      //add the parameter to method calls
      for (int i = 0; i < methodCalls.size(); ++i)
      {
        SourceMethodCallExpression sourceMethodCallExpression = (SourceMethodCallExpression) methodCalls.get(i);
        SourceExpression lhsOperand = sourceMethodCallExpression.getLhsOperand();
        if (lhsOperand == null) //no explicit call qualification, turn into a qualified case by adding the parameter in
        {
          List children = sourceMethodCallExpression.getChildren();
          SourceSimpleNameExpression simpleNameExpression = factory.createSimpleNameExpression(_parameterName);
          // Index 0 puts the name ahead of the call's other children. This runs for every call
          // without a receiver, whatever method it resolves to.
          children.add(0, simpleNameExpression);
        }
      }

      //qualify the "this"/"super" keywords and modify all accesses to non-static members

      for (int i = 0; i < simpleNames.size(); ++i)
      {
        SourceSimpleNameExpression sourceSimpleNameExpression = (SourceSimpleNameExpression) simpleNames.get(i);

        String text = sourceSimpleNameExpression.getText();

        if ("this".equals(text) || "super".equals(text))
        {
          //qualify the "this"/"super"
          SourceSimpleNameExpression simpleNameExpression = factory.createSimpleNameExpression(_parameterName);
          // e.g. with parameter name a, this.x becomes a.x and super.m() becomes a.m().
          sourceSimpleNameExpression.replaceSelf(simpleNameExpression);
        }
        else
        {
          //check for non-static member access
          JavaHasType resolvedObject = sourceSimpleNameExpression.getResolvedObject();
          if (resolvedObject != null)
          {
            int elementKind = resolvedObject.getElementKind();
            // Only a resolved element of kind 5, which is then cast to JavaField, is checked; a
            // bare non-static field name such as count becomes the dot reference a.count.
            if (elementKind == 5)
            {
              JavaField javaField = (JavaField) resolvedObject;
              if (!javaField.isStatic())
              {
                //qualify the field access with the parameter:
                SourceSimpleNameExpression simpleNameExpression = factory.createSimpleNameExpression(_parameterName);
                SourceDotExpression dotExpression = factory.createDotReference(simpleNameExpression, text);
                sourceSimpleNameExpression.replaceSelf(dotExpression);
              }
            }
          }
        }
      }
    }

    // 8: the static modifier
    _sourceMethod.addModifiers(8);
  }



  /**
   * Finds declarations and usages of the method in one project. After the method itself is
   * removed, any declaration left is reported as an override: the class of the first one is named
   * in a message, and the thrown AbortedOperationException makes doRefactoring abort every edit,
   * including those already made for earlier projects. Otherwise every usage, taken to be a call
   * expression, is rewritten.
   */
  private void adaptCallers(Project project, JavaMember[] membersToSearch, RefactoringCommandSupport refactoringCommandSupport)
  {
    ArrayList methodUsages = new ArrayList();
    ArrayList methodDeclarations = new ArrayList();

    FindMemberUsages findMemberUsages = new FindMemberUsages(membersToSearch);
    findMemberUsages.findMemberUsages(project, new FindMemberUsages.FillListsUsageListener(methodDeclarations, methodUsages, null));

    methodDeclarations.removeAll(Arrays.asList(membersToSearch));
    if (methodDeclarations.isEmpty())
    {
      for (int i = 0; i < methodUsages.size(); ++i)
      {
        SourceMethodCallExpression sourceMethodCallExpression = (SourceMethodCallExpression) methodUsages.get(i);
        adaptMethodCall(sourceMethodCallExpression, refactoringCommandSupport);
      }
    }
    else
    {
      SourceMethod firstOverriddenMethod = (SourceMethod)methodDeclarations.get(0);
      JavaClass owningClass = firstOverriddenMethod.getOwningClass();
      String qualifiedName = owningClass.getQualifiedName();
      String message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CNOT_MK_STATIC_BECAUSE_OVERRIDDEN_BY_0), qualifiedName);
      MessageDialog.information(Ide.getMainWindow(), message, RefactoringArb.getString(RefactoringArb.MAKE_STATIC), null);
      throw new AbortedOperationException();
    }
  }

  /**
   * Rewrites one call site. A this/super receiver is dropped, and the call then gets the new
   * argument added as an unqualified call does. Any other receiver is replaced by the class name,
   * or dropped inside the same class, and is then passed as the new argument. An unqualified call
   * gets the new argument added.
   */
  private void adaptMethodCall(SourceMethodCallExpression sourceMethodCallExpression, RefactoringCommandSupport refactoringCommandSupport)
  {
    JavaClass methodClass = _sourceMethod.getOwningClass();

    boolean isThisOrSuper = false;

    // Each call site gets its own transaction within the shared support object.
    refactoringCommandSupport.beginTransaction(sourceMethodCallExpression);

    SourceExpression lhsOperand = sourceMethodCallExpression.getLhsOperand();
    if (lhsOperand != null)
    {
      if (lhsOperand.getSymbolKind() == 57)
      {
        SourceSimpleNameExpression sourceSimpleNameExpression = (SourceSimpleNameExpression) lhsOperand;
        String text = sourceSimpleNameExpression.getText();

        if ("this".equals(text) || "super".equals(text))
        {
          isThisOrSuper = true;
        }
      }

      if (isThisOrSuper)
      {
        lhsOperand.removeSelf();
        addUnqualifiedCallArgument(sourceMethodCallExpression);
      }
      else
      {
        //qualify the call
        boolean shouldQualifyCall = true;

        // The member enclosing the call gives the caller's class; only a call made from the
        // method's own class drops its receiver instead of naming the class.
        SourceMember owningMember = Util.getAncestorOfClass(SourceMember.class, sourceMethodCallExpression);
        JavaClass calledFromClass = owningMember.getOwningClass();
        if (methodClass.equals(calledFromClass))
        {
          shouldQualifyCall = false;
        }

        if (shouldQualifyCall)
        {
          SourceFile owningFile = sourceMethodCallExpression.getOwningSourceFile();
          SourceFactory factory = owningFile.getFactory();
          String qualifiedName = methodClass.getQualifiedName();
          SourceExpression sourceExpression = factory.createExpression(qualifiedName);
          lhsOperand.replaceSelf(sourceExpression);
        }
        else
        {
          lhsOperand.removeSelf();
        }

        // The original receiver object, now detached, is added to the argument list. e.g. for
        // class p.A, obj.foo() called from another class becomes p.A.foo(obj), and from within p.A
        // becomes foo(obj). With no parameter name the receiver is just dropped.
        if (_parameterName != null)
        {
          //add the parameter
          SourceListExpression argumentList = sourceMethodCallExpression.getArgumentList();
          lhsOperand.addSelf(argumentList);
        }
      }
    }
    else
    {
      addUnqualifiedCallArgument(sourceMethodCallExpression);
    }
  }

  /**
   * Adds the new argument to a call that has no receiver (any more): the new parameter inside the
   * method itself, "this" anywhere else. Nothing is added when there is no new parameter.
   */
  private void addUnqualifiedCallArgument(SourceMethodCallExpression sourceMethodCallExpression)
  {
    if (_parameterName != null)
    {
      SourceFile owningFile = sourceMethodCallExpression.getOwningSourceFile();
      SourceFactory factory = owningFile.getFactory();

      SourceSimpleNameExpression sourceSimpleNameExpression;
      //add the parameter
      if (Patch.contains(_sourceMethod, sourceMethodCallExpression))
      {
        sourceSimpleNameExpression = factory.createSimpleNameExpression(_parameterName);
      }
      else
      {
        //outside the method itself, pass "this" as the new argument
        sourceSimpleNameExpression = factory.createSimpleNameExpression("this");
      }

      SourceListExpression argumentList = sourceMethodCallExpression.getArgumentList();
      sourceSimpleNameExpression.addSelf(argumentList);
    }
  }


  private Context _context;
  /**
   * The method being rewritten; it is both the search target for callers and the element whose
   * body, parameters and modifiers change.
   */
  private SourceMethod _sourceMethod;
  /**
   * Null when the method needs no new parameter; checked before every edit that adds or uses it.
   */
  private String _parameterName;
}
