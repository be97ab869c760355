/*
 * Drives the make-static action for the method or field at the current context. update runs the
 * same checks as handleEvent but only enables or disables the action, while handleEvent goes on to
 * perform the change. For a method, whenHandle refuses abstract, inner-class or inherited methods,
 * asks for a parameter name only when the body uses instance state, and hands the work to
 * MakeStaticCommand. For a field, a search for non-static usages decides whether the field is
 * changed directly or the user is first asked to ignore or view those usages.
 */
package oracle.jdevimpl.refactoring.oprs.makestatic;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.preview.PreviewLogPage;

public class MakeStaticController implements Controller
{
  public MakeStaticController()
  {
    super();
  }

  /**
   * Always reports the action as handled. Only the enabled state depends on the context, and it is
   * computed with doit false, so nothing is changed.
   */
  public boolean update(IdeAction action, Context context)
  {
    boolean canHandle = handle(context, false);
    action.setEnabled(canHandle);
    return true;
  }


  public boolean handleEvent(IdeAction action, Context context)
  {
    handle(context, true);
    return true;
  }

  /**
   * Needs a workspace and a project in the context; element types other than 3 and 4 leave the
   * result false and the action disabled.
   */
  private boolean handle(Context context, boolean doit)
  {
    boolean canHandle = false;

    if (context != null && context.getWorkspace() != null && context.getProject() != null)
    {
      ElementAt elementAt = ElementAt.findElementAt(context);
      if (elementAt != null)
      {
        int elementType = elementAt.getElementType();
        switch (elementType)
        {
          case 3: // method
            {
              JavaMethod javaMethod = (JavaMethod)elementAt.getJavaElement();
              canHandle = handle(context, javaMethod, doit);
            }
            break;
          case 4: // field
            {
              JavaField javaField = (JavaField)elementAt.getJavaElement();
              canHandle = handle( context, javaField, doit);
            }
            break;
          default:
        }
      }
    }

    return canHandle;
  }

  /**
   * True when the field has a source element, is not static and Util.canRefactor allows it; with
   * doit set, the refactoring then runs.
   */
  public static boolean handle(Context context, JavaField javaField, boolean doit)
  {
    boolean canHandle = false;

    SourceFieldVariable sourceFieldVariable = (SourceFieldVariable) javaField.getSourceElement();
    if (sourceFieldVariable != null && !sourceFieldVariable.isStatic())
    {
      if (Util.canRefactor(sourceFieldVariable))
      {
        canHandle = true;
        if (doit)
          whenHandle(context, sourceFieldVariable);
      }
    }

    return canHandle;
  }

  public static boolean handle(Context context, JavaMethod javaMethod, boolean doit)
  {
    boolean canHandle = false;

    // Same test as for fields, applied to the method's source element.
    SourceMethod sourceMethod = (SourceMethod)javaMethod.getSourceElement();
    if (sourceMethod != null && !sourceMethod.isStatic())
    {
      canHandle = Util.canRefactor(sourceMethod);
      if (canHandle && doit)
        whenHandle(context, javaMethod);
    }

    return canHandle;
  }


  /**
   * Checks run in a fixed order and stop at the first failure, whose message is shown at the end.
   * A cancelled parameter dialog ends the action without any message.
   */
  private static void whenHandle(Context context, JavaMethod javaMethod)
  {
    String message = null;

    if (javaMethod.isStatic())
    {
      message = RefactoringArb.getString(RefactoringArb.METHOD_IS_ALREADY_STATIC);
    }
    else if (javaMethod.isAbstract())
    {
      message = RefactoringArb.getString(RefactoringArb.ABSTRACT_METHODS_CANNOT_BE_MADE_STATIC);
    }
    else
    {
      JavaClass owningClass = javaMethod.getOwningClass();
      if (owningClass.getOwningClass() != null) //methods of an inner class are not made static
      {
        message = RefactoringArb.getString(RefactoringArb.INNER_CLASSES_CANNOT_HAVE_STATIC_MEMBERS);
      }
      else
      {
        // A non-null name means a superclass or interface declares the same signature, and that
        // type is named in the refusal.
        String inheritedName = getInheritedName(javaMethod);
        if (inheritedName == null)
        {
          SourceMethod sourceMethod = (SourceMethod) javaMethod.getSourceElement();

          boolean isCanceled = false;

          String parameterName;
          // A parameter is requested only when the body needs an instance. Otherwise null goes to
          // the command, which then only adds the modifier and rewrites receivers.
          if (hasSelfUsages(sourceMethod))
          {
            parameterName = getParameterName(context, sourceMethod);
            if (parameterName == null)
            {
              // The separate flag is needed because null also means that no parameter is wanted.
              isCanceled = true;
            }
          }
          else
          {
            parameterName = null;
          }

          if (!isCanceled)
          {
            MakeStaticCommand makeStaticCommand = new MakeStaticCommand(context, sourceMethod, parameterName);
            makeStaticCommand.doRefactoring();
          }
        }
        else
        {
          message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.CANNOT_MAKE_METHOD_STATIC_BECAUSE_IT_IS_DEFINED_IN_0), inheritedName);
        }
      }
    }

    if (message != null)
    {
      IdeMainWindow mainWindow = Ide.getMainWindow();
      JOptionPane.showMessageDialog(mainWindow, message);
    }
  }

  /**
   * Returns the name entered in MakeStaticDialog, or null when the dialog is not confirmed.
   */
  private static String getParameterName(Context context, SourceMethod sourceMethod)
  {
    MakeStaticDialog dialog = new MakeStaticDialog(context, sourceMethod);
    boolean ok = dialog.runDialog();
    if (ok)
    {
      return dialog.getVariableName();
    }
    else
    {
      return null;
    }
  }

  /**
   * Scans every element of the method and returns true at the first this or super, the first bare
   * non-static field name, or the first call without a receiver that resolves to a non-static
   * method.
   */
  private static boolean hasSelfUsages(SourceMethod sourceMethod)
  {
    List list = SourceElementAsList.asList(sourceMethod);
    for (int i = 0; i < list.size(); ++i)
    {
      SourceElement sourceElement = (SourceElement) list.get(i);
      switch  (sourceElement.getSymbolKind())
      {
        case 57: // simple name expression
          SourceSimpleNameExpression sourceSimpleNameExpression = (SourceSimpleNameExpression) sourceElement;
          String text = sourceSimpleNameExpression.getText();
          if ("this".equals(text) || "super".equals(text))
          {
            return true;
          }

          JavaHasType resolvedObject = sourceSimpleNameExpression.getResolvedObject();
          if (resolvedObject != null)
          {
            int elementKind = resolvedObject.getElementKind();
            if (elementKind == 5)
            {
              JavaField javaField = (JavaField) resolvedObject;
              if (!javaField.isStatic())
              {
                return true;
              }
            }
          }
          break;

        // Only a call with no receiver counts here, since only that form targets the current
        // object implicitly.
        case 53: // method call expression
          SourceMethodCallExpression sourceMethodCallExpression = (SourceMethodCallExpression) sourceElement;
          SourceExpression lhsOperand = sourceMethodCallExpression.getLhsOperand();
          if (lhsOperand == null)
          {
            JavaMethod resolvedMethod = sourceMethodCallExpression.getResolvedMethod();
            if (resolvedMethod != null && !resolvedMethod.isStatic())
            {
              return true;
            }
          }
          break;

        default:
      }
    }

    return false;
  }


  /**
   * Looks up the same name and parameter types in the direct superclass first, then in each
   * directly implemented interface. Returns the qualified name of the type declaring the first
   * match, or null when none matches.
   */
  private static String getInheritedName(JavaMethod javaMethod)
  {
    JavaClass owningClass = javaMethod.getOwningClass();
    String name = javaMethod.getName();
    JavaType[] parameterTypes = javaMethod.getParameterTypes();

    JavaType parent;
    JavaMethod superMethod;

    parent = owningClass.getSuperclass();
    if (parent != null)
    {
      superMethod = parent.getMethod(name, parameterTypes);
      if (superMethod != null)
      {
        JavaClass declaredClass = superMethod.getOwningClass();
        return declaredClass.getQualifiedName();
      }
    }


    Collection interfaces = owningClass.getInterfaces();

    Iterator iterator = interfaces.iterator();
    while (iterator.hasNext())
    {
      JavaType javaType = (JavaType)iterator.next();
      superMethod = javaType.getMethod(name, parameterTypes);
      if (superMethod != null)
      {
        JavaClass declaredClass = superMethod.getOwningClass();
        return declaredClass.getQualifiedName();
      }
    }

    return null;
  }

  /**
   * The inner-class refusal applies only to non-final fields. A search that returns false ends the
   * action quietly. With no non-static usages the field is changed at once; otherwise the dialog
   * decides.
   */
  private static void whenHandle(Context context, SourceFieldVariable sourceFieldVariable)
  {
    String message = null;

    JavaClass owningClass = sourceFieldVariable.getOwningClass();

    if (owningClass.getOwningClass() != null && !sourceFieldVariable.isFinal())
    {
      message = RefactoringArb.getString(RefactoringArb.INNER_CLASSES_CANNOT_HAVE_STATIC_MEMBERS);
    }
    else
    {
      NonStaticFieldUsageSource nonStaticFieldUsageSource = new NonStaticFieldUsageSource(context, sourceFieldVariable);
      if (nonStaticFieldUsageSource.doSearch())
      {
        UsageModel nonStaticUsageModel = nonStaticFieldUsageSource.getUsageModel();
        if (nonStaticUsageModel.getUsageEntries().isEmpty()) //no non-static usages
        {
          nonStaticFieldUsageSource.doRefactoring();
        }
        else
        {
          String fqClassName = owningClass.getQualifiedName();
          String fieldName = sourceFieldVariable.getName();
          MakeFieldStaticFailedDialog makeFieldStaticFailedDialog = new MakeFieldStaticFailedDialog(fqClassName + "." + fieldName);
          // Only a true result acts: the ignore flag then chooses between refactoring anyway and
          // listing the usages in the preview log.
          if (makeFieldStaticFailedDialog.runDialog())
          {
            if (makeFieldStaticFailedDialog.isIgnorePressed())
            {
              nonStaticFieldUsageSource.doRefactoring();
            }
            else
            {
              PreviewLogPage.showUsages(nonStaticFieldUsageSource);
            }
          }
        }

      }

    }

    // Fields report failures through MessageDialog with the Make Static title, while methods use a
    // plain JOptionPane.
    if (message != null)
    {
      MessageDialog.information(Ide.getMainWindow(), message, RefactoringArb.getString(RefactoringArb.MAKE_STATIC), null);
    }

  }

}
