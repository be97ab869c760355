package oracle.jdevimpl.refactoring.oprs.metsig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.BitField;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.refactoring.criteria.ChangeMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.MetParam;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.jotpatch.Patch;
import oracle.jdevimpl.refactoring.util.ExpressionUtil;
import oracle.jdevimpl.refactoring.util.FindMemberUsages;
import oracle.jdevimpl.refactoring.util.Visitor;

public final class MetSigController implements Controller
{
  public MetSigController()
  {
  }
  
  /**
   * Returns true only when the element found in the context has type 3; in every other case,
   * including a null context, workspace or project, it returns false. The action's enabled state
   * comes from canHandle separately, so it stays disabled whenever the method branch is not
   * reached.
   */
  public boolean update(IdeAction action, Context context)
  {
    boolean ret = false;
    boolean canHandle = false;

    if (context != null && 
      context.getWorkspace() != null &&
      context.getProject() != null)
    {
      ElementAt elementAt = ElementAt.findElementAt(context);
      if (elementAt != null)
      {
        switch(elementAt.getElementType())
        {
          case 3:
            JavaMethod javaMethod = (JavaMethod)elementAt.getJavaElement();
            // getSourceElement may give null here, and canHandle turns that into a disabled
            // action.
            SourceMethod sourceMethod = (SourceMethod)javaMethod.getSourceElement();

            canHandle = canHandle(context, sourceMethod);

            ret = true;
            break;
        }        
      }
    }

    action.setEnabled(canHandle);

    return ret;
  }

  /**
   * True exactly when both the context and the method are non-null.
   */
  public static boolean canHandle(Context context, SourceMethod sourceMethod)
  {
    boolean ret = false;

    if (context != null && sourceMethod != null)
    {
      ret = true;
    }

    return ret;
  }

  /**
   * Uses the same element lookup as update; returns true for the type-3 case even when the user
   * cancels a confirmation or the dialog, so the event counts as handled, and false otherwise.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    ElementAt elementAt = ElementAt.findElementAt(context);
    if (elementAt != null)
    {
      switch(elementAt.getElementType())
      {
        case 3:
          JavaMethod javaMethod = (JavaMethod)elementAt.getJavaElement();
          SourceMethod sourceMethod = (SourceMethod)javaMethod.getSourceElement();

          if (sourceMethod != null)
          {
            // Let the user decide which declaration in the type hierarchy
            // is refactored.
            SourceMethod realMethod = confirmSourceMethod(sourceMethod);
            // A null result means the user cancelled one of the confirmation prompts, so the
            // signature dialog does not open.
            if (realMethod != null)
              whenHandle(context, realMethod);
          }
          return true;
      }
    }

    return false;
  }

  /**
   * Runs the refactoring only when the dialog returns true; the boolean result of changeMethod is
   * not used here, because changeMethod shows its own error messages.
   */
  public static void whenHandle(Context context, SourceMethod sourceMethod)
  {
    MetSigDialog metSigDialog = new MetSigDialog(context, sourceMethod);

    boolean ok = metSigDialog.runDialog();

    if (ok)
    {
      ChangeMethodCriteria operation = metSigDialog.getOperation();
      changeMethod(context, operation);
    }
  }

  public static SourceMethod confirmSourceMethod(SourceMethod sourceMethod)
  {
    JavaClass owningClass = sourceMethod.getOwningClass();
    JavaType definingType = owningClass;
    String methodName = sourceMethod.getName();
    // The parameter types are computed once, and every class and interface lookup in the walk uses
    // this same array.
    JavaType[] parameterTypes = Patch.getParameterTypes(sourceMethod);
    for (JavaType superType = owningClass;
         superType != null;
         superType = superType.getSuperclass())
    {
      JavaMethod superMethod = superType.getDeclaredMethod(methodName,
                                                           parameterTypes);
      if (superMethod != null)
      {
        // This check comes before the assignability test, so a non-refactorable declarer ends the
        // walk at once, even when a more general refactorable type was already found.
        if (!Util.canRefactor(superType.getSourceElement()))
          return confirmWhenCannotRefactor(sourceMethod, superType);

        if (definingType != null)
        {
          // If definingType is already the more general of the two, nothing changes. If the new
          // declarer is more general, it takes over. If neither is assignable from the other, the
          // hierarchy has two unrelated declarers.
          if (!definingType.isAssignableFrom(superType))
          {
            if (!superType.isAssignableFrom(definingType))
              return confirmWhenMoreThanTwo(sourceMethod, definingType,
                                            superType);

            definingType = superType;
          }
        }
        else
        {
          definingType = superType;
        }
      }

      // Interfaces are checked for every class on the chain, including classes that do not declare
      // the method themselves, because an inherited interface may still declare it.
      ArrayList itfaces = getDeclaringInterfaces(superType,
                                                 methodName, parameterTypes);
      for (int i = 0; i < itfaces.size(); i++)
      {
        JavaType itface = (JavaType)itfaces.get(i);

        if (!Util.canRefactor(itface.getSourceElement()))
          return confirmWhenCannotRefactor(sourceMethod, itface);
        
        if (definingType != null)
        {
          if (!definingType.isAssignableFrom(itface))
          {
            if (!itface.isAssignableFrom(definingType))
              return confirmWhenMoreThanTwo(sourceMethod, definingType, itface);

            definingType = itface;
          }
        }
        else
        {
          definingType = itface;
        }
      }
    }

    // Reaching here means every declarer was refactorable and all lie on one line of inheritance;
    // if the most general one is not the owning class, the user chooses between the two.
    if (definingType != owningClass)
      return confirmSourceMethod(sourceMethod, owningClass, definingType);

    return sourceMethod;
  }

  /**
   * Builds a reason naming the type whose declaration cannot be refactored, then asks whether to
   * change the selected method anyway.
   */
  private static SourceMethod confirmWhenCannotRefactor(
                                SourceMethod sourceMethod,
                                JavaType superType)
  {
    String reason =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.METHOD_CANNOT_BE_REFACTORED),
                           superType.getQualifiedName());

    return confirmWhenProblem(sourceMethod, reason);
  }  

  /**
   * The reason names the two unrelated declaring types in the order the hierarchy walk met them.
   */
  private static SourceMethod confirmWhenMoreThanTwo(
                                SourceMethod sourceMethod,
                                JavaType firstType, JavaType secondType)
  {
    String reason =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.METHOD_DEFINED_IN_N_TYPES),
                           firstType.getQualifiedName(),
                           secondType.getQualifiedName());

    return confirmWhenProblem(sourceMethod, reason);
  }  

  /**
   * Combines the reason with the owning class name into an OK/Cancel question. OK returns the
   * selected method unchanged, while Cancel or closing the dialog returns null, which stops the
   * refactoring in handleEvent.
   */
  private static SourceMethod confirmWhenProblem(
                                SourceMethod sourceMethod,
                                String reason)
  {
    JavaClass owningClass = sourceMethod.getOwningClass();

    String question =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.CHANGE_SUB_CLASSES),
                           reason, owningClass.getQualifiedName());

    int dlgRet =
      JOptionPane.showConfirmDialog(Ide.getMainWindow(),
                                    question,
                                    RefactoringArb.getString(RefactoringArb.CHANGE_METHOD),
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
    if (dlgRet == JOptionPane.OK_OPTION)
      return sourceMethod;
    else
      return null;
  }

  /**
   * Shows a modal choice between the owning type, selected by default, and the most general
   * declaring type, which may be an interface. On confirmation it returns the declaration in the
   * chosen type, looked up again by name and parameter types; otherwise it returns null. The
   * hierarchy walk found that both choices declare the method, so the lookup is expected to
   * succeed.
   */
  private static SourceMethod confirmSourceMethod(SourceMethod sourceMethod,
                                                  JavaType owningType,
                                                  JavaType superType)
  {
    String fullMethodName =
      Util.getFullMethodName(sourceMethod, false, false, false);

    String superQualifiedName = superType.getQualifiedName();

    String text =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb._0_IS_DEFINED_IN_1),
                           fullMethodName, superQualifiedName);

    JLabel questionLabel =
      new JLabel(text);

    ButtonGroup buttonGroup =
      new ButtonGroup();

    String qualifiedName = owningType.getQualifiedName();
    String label =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.ONLY_CHANGE_METHOD_IN_0_AND_ITS_SUB_CLASSES),
                           qualifiedName);
    final JRadioButton onlyThisButton =
      new JRadioButton(label);
    onlyThisButton.setSelected(true);
    buttonGroup.add(onlyThisButton);

    final JRadioButton superButton =
      new JRadioButton(RefactoringArb.getString(RefactoringArb.CHANGE_BASE_AND_SUB));
    buttonGroup.add(superButton);

    final JPanel panel =
      new JPanel(new GridBagLayout());

    Insets insets =
      new Insets(2, 2, 2, 2);

    panel.add(questionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    insets, 0, 0));

    panel.add(onlyThisButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.NORTHWEST,
                                                     GridBagConstraints.NONE,
                                                     insets, 0, 0));

    // Only this last row has vertical weight, so extra height goes below the buttons and all rows
    // stay at the top.
    panel.add(superButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  insets, 0, 0));

    // Either arrow key moves the selection to whichever button is not selected and gives it focus;
    // with only two buttons, up and down behave the same.
    AbstractAction action = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        AbstractButton button = onlyThisButton.isSelected() ? superButton
                                                            : onlyThisButton;
        button.setSelected(true);
        button.requestFocus();
      }
    };

    // The loop's first pass binds the keys on onlyThisButton and its second on superButton; the
    // action object serves as its own action-map key.
    AbstractButton button = onlyThisButton;
    for (int i = 0; i < 2; i++)
    {
      InputMap inputMap = button.getInputMap();
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), action);
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), action);

      ActionMap actionMap = button.getActionMap();
      actionMap.put(action, action);

      button = superButton;
    }

    HelpSystem.getHelpSystem().registerTopic(panel, "f1_jrf_aabbcc_html");

    JEWTDialog dlg =
      new JEWTDialog(Ide.getMainWindow(),
                     RefactoringArb.getString(RefactoringArb.CHANGE_METHOD),
                     7);

    dlg.setContent(panel);
    dlg.setResizable(false);

    SourceMethod ret;
    // A false result from runDialog, such as after cancelling, gives null instead of a
    // declaration.
    if (WizardLauncher.runDialog(dlg))
    {
      JavaType javaType =
        onlyThisButton.isSelected() ? owningType : superType;

      JavaMethod declaredMethod =
        javaType.getDeclaredMethod(sourceMethod.getName(),
                                   Patch.getParameterTypes(sourceMethod));

      ret = (SourceMethod)declaredMethod.getSourceElement();
    }
    else
    {
      ret = null;
    }

    return ret;
  }

  /**
   * Collects, depth first over the interfaces javaType lists, the most general interfaces that
   * declare the method. An interface is added only when none of its own superinterfaces declares
   * it; otherwise the declaring superinterfaces are added in its place. Example: if C implements
   * J, J extends I, and both declare m, the result for C is [I]. An interface reached through two
   * branches appears twice.
   */
  private static ArrayList getDeclaringInterfaces(JavaType javaType,
                                                  String methodName,
                                                  JavaType[] parameterTypes)
  {
    ArrayList ret =
      new ArrayList(1);

    Collection interfaces =
      javaType.getInterfaces();

    for (Iterator iterator = interfaces.iterator();
      iterator.hasNext();)
    {
      JavaType javaInterface =
        (JavaType)iterator.next();

      ArrayList superDeclaring =
        getDeclaringInterfaces(javaInterface, methodName, parameterTypes);

      if (superDeclaring.isEmpty())
      {
        JavaMethod interfaceMethod =
          javaInterface.getDeclaredMethod(methodName, parameterTypes);

        if (interfaceMethod != null)
          ret.add(javaInterface);
      }
      else
      {
        ret.addAll(superDeclaring);
      }
    }

    return ret;
  }

  /**
   * Returns true only when the final commit succeeds. The new return type is resolved once, with
   * the selected method's file factory, and reused for every call site's compatibility check.
   */
  public static boolean changeMethod(Context context,
                                    ChangeMethodCriteria changeMethodCriteria)
  {
    boolean ret = false;
    RefactoringCommandSupport refactoringCommandSupport =
      new RefactoringCommandSupport();
    try
    {
      Workspace workspace = context.getWorkspace();
      Project baseProject = context.getProject();

      // 0) Get Method being changed.
      SourceMethod sourceMethod =
        changeMethodCriteria.getSourceMethod();
      
      SourceFile owningFile =
        sourceMethod.getOwningSourceFile();

      SourceFactory factory =
        owningFile.getFactory();
      
      JavaType newResolvedType = null;
      String newReturnType = changeMethodCriteria.getNewReturnType();
      if (newReturnType != null)
      {
        SourceTypeReference newSourceType = factory.createType(newReturnType);
        newResolvedType = newSourceType.getResolvedType();
      }

      // 1) Find all callers, and all declarations, of the method (across
      // dependent projects of the project inside the workspace), which
      // includes itself.
      ArrayList callers = new ArrayList();
      ArrayList declarations = new ArrayList();

      // One FindMemberUsages runs per dependent project, and all of them report to the same
      // listener, which was given the declarations and callers lists, so both lists gather results
      // from every project.
      HashSet projects = 
        Util.getDependentProjects(workspace, baseProject);

      FindMemberUsages.FillListsUsageListener usageListener =
        new FindMemberUsages.FillListsUsageListener(declarations, callers, null);

      for (Iterator iterator = projects.iterator();iterator.hasNext();)
      {
        Project project = (Project)iterator.next();
        FindMemberUsages findMemberUsages =
          new FindMemberUsages(sourceMethod);
        findMemberUsages.findMemberUsages(project,
                                          usageListener);
      }

      // 2) Update every invocation of the method.
      int max = callers.size();
      // Each caller is cast to SourceInvokeExpression. Calls are rewritten before declarations,
      // and both go through the same command support.
      for (int i = 0; i < max; i++)
      {
        SourceInvokeExpression sourceInvokeExpression =
          (SourceInvokeExpression)callers.get(i);
        changeMethodCall(changeMethodCriteria,
                        refactoringCommandSupport,
                        sourceInvokeExpression,
                        newResolvedType);
      }

      // 3) Update every declaration, unless an existing method is used.
      if (!changeMethodCriteria.isUseExistingMethod())
      {
        int overrideMax = declarations.size();
        for (int i = 0; i < overrideMax; i++)
        {
          SourceMethod method = (SourceMethod)declarations.get(i);
          changeMethodDeclaration(changeMethodCriteria,
                                  refactoringCommandSupport, method);
        }
      }

      // 4) Commit the resulting transaction
      if (refactoringCommandSupport.commit(context,
                                           RefactoringArb.getString(RefactoringArb.CHANGE_METHOD)))
        ret = true;
    }
    catch (IllegalStateException e)
    {
      // The message of an IllegalStateException is shown to the user, while any other exception is
      // printed and reported to the user. Both paths abort, so no edit from this run is committed,
      // and false is returned.
      String message = e.getMessage();
      MessageDialog.error(Ide.getMainWindow(),
                          message,
                          RefactoringArb.getString(RefactoringArb.CHANGE_METHOD),
                          null);

      refactoringCommandSupport.abort();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      MessageDialog.error(Ide.getMainWindow(),
                          e.toString(),
                          RefactoringArb.getString(RefactoringArb.CHANGE_METHOD),
                          null);
      refactoringCommandSupport.abort();
    }
    
    return ret;
  }
  private static void changeMethodDeclaration(ChangeMethodCriteria changeMethodCriteria,
                                              RefactoringCommandSupport refactoringCommandSupport,
                                              SourceMethod sourceMethod)
  {
    SourceFile owningFile =
      sourceMethod.getOwningSourceFile();

    final SourceFactory factory =
      owningFile.getFactory();

    // 5a) Replace old names by new names.
    refactoringCommandSupport.beginTransaction(sourceMethod);

    // MetParam old positions index this list as it was before any change; a negative old position
    // marks a parameter the criteria add, which has nothing to rename.
    List sourceParameters = sourceMethod.getSourceParameters();
    MetParam[] params = changeMethodCriteria.getParams();
    for (int i = 0; i < params.length; i++)
    {
      MetParam param = params[i];
      if (param.isNameChanged())
      {
        int oldPosition = param.getOldPosition();
        if (oldPosition >= 0)
        {
          final SourceVariable sourceVariable =
            (SourceVariable)sourceParameters.get(oldPosition);

          final String oldName = sourceVariable.getName();
          final String newName = param.getNewName();

          // Renames only simple names that resolve to this parameter variable, so another variable
          // spelled the same keeps its name. An @param tag that resolves to the parameter gets a
          // fresh doc reference with the new name, replacing the old reference.
          final Visitor visitor = 
            new Visitor()
          {
            protected void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression)
            {
              String expressionName =
                sourceSimpleNameExpression.getName();

              // The string comparison runs first, so resolution is only requested for names
              // spelled like the old parameter.
              if (oldName.equals(expressionName))
              {
                JavaHasType resolvedObject = sourceSimpleNameExpression.getResolvedObject();
                if (sourceVariable.equals(resolvedObject))
                {
                  sourceSimpleNameExpression.setName(newName);
                }
              }
            }

            protected void whenEnterDocBlockTag(
                                   SourceDocBlockTag sourceDocBlockTag)
            {
              String tagName = sourceDocBlockTag.getName();

              if ("@param".equals(tagName))
              {
                SourceDocReference sourceDocReference =
                  sourceDocBlockTag.getReference();

                if (sourceDocReference != null)
                {
                  SourceVariable resolvedParameter =
                    sourceDocReference.getResolvedParameter();
                  if (sourceVariable.equals(resolvedParameter))
                  {
                    SourceDocReference newDocReference =
                        factory.createDocReference(newName, null, null);

                    sourceDocReference.removeSelf();
                    newDocReference.addSelf(sourceDocBlockTag);
                  }
                }
              }
            }

          };

          // Visits the whole method once for each renamed parameter, comparing against the name
          // captured before any setName in step 5b.
          visitor.visit(sourceMethod);
        }
      }
    }

    // Rebuilds the parameter list when the criteria report a parameter change. Example: with old
    // (int a, String b) and params [old 1, old 0, new long c], the array becomes b, a, c. The two
    // existing variables are reused with any new name or type, and c is created from its type and
    // name.
    if (changeMethodCriteria.areParamsChanged())
    {
      // 5b) Reorder child parameters -
      List currentParameters =
        sourceMethod.getSourceParameters();
      
      MetParam[] criteriaParams =
        changeMethodCriteria.getParams();

      SourceVariable[] newSourceVariables =
        new SourceVariable[criteriaParams.length];

      // All variables are gathered first, while old positions still index the original list; the
      // formal parameter list is changed only after this loop.
      for(int i = 0; i < criteriaParams.length; i++)
      {
        MetParam metParam = criteriaParams[i];

        int oldPosition =
          metParam.getOldPosition();

        final SourceVariable sourceVariable;
        if (oldPosition >= 0)
        {
          sourceVariable = 
            (SourceVariable)currentParameters.get(oldPosition);

          if (metParam.isNameChanged())
          {
            String newName = metParam.getNewName();
            sourceVariable.setName(newName);
          }

          if (metParam.isTypeChanged())
          {
            String newType = metParam.getNewType();
            SourceTypeReference sourceType = factory.createType(newType);
            sourceVariable.setSourceType(sourceType);
          }
        }
        else
        {
          String newType = metParam.getNewType();
          SourceTypeReference sourceType = factory.createType(newType);                
          String newName = metParam.getNewName();
          sourceVariable =
            factory.createLocalVariable(sourceType, newName);
        }

        newSourceVariables[i] = sourceVariable;
      }

      SourceFormalParameterList formalParameterList =
        sourceMethod.getFormalParameterList();

      List children =
        formalParameterList.getChildren();

      // Every current parameter is detached, then each entry of the new array is attached in
      // order. This reorders kept parameters and inserts new ones, and an old parameter with no
      // MetParam pointing at it is not attached again.
      children.removeAll(currentParameters);

      for(int i = 0; i < newSourceVariables.length; i++)
      {
        SourceVariable newSourceVariable =
          newSourceVariables[i];
        newSourceVariable.addSelf(formalParameterList);
      }
    }

    // 5c) Add new name.
    String newName =
      changeMethodCriteria.getNewMethodName();
    // A null new name leaves the method name unchanged; the return type and modifiers below follow
    // the same null convention.
    if (newName != null)
      sourceMethod.setName(newName);

    // 5d) Change return type, if applicable.
    String newReturnType =
      changeMethodCriteria.getNewReturnType();
    if (newReturnType != null)
    {
      SourceTypeReference newSourceType =
        factory.createType(newReturnType);
      
      // The return type text is parsed with the factory of this declaration's own file, not the
      // selected method's file.
      sourceMethod.setSourceReturnType(newSourceType);
    }

    // 5e) Change visibility, if applicable.
    Integer newModifiers =
      changeMethodCriteria.getNewModifiers();
    if (newModifiers != null)
    {
      // The bits in mask 7 are cleared before the new modifiers are added, so the new value
      // replaces those bits instead of combining with the old ones; other modifier bits stay as
      // they were.
      sourceMethod.removeModifiers(7);
      sourceMethod.addModifiers(newModifiers.intValue());
    }
  }

  /**
   * Rewrites one call inside its own transaction in this order: flag an incompatible return type,
   * rename, rebuild the arguments, then flag lost access. Each check only calls createTodoItem,
   * which records nothing unless tasks are enabled, so the call is rewritten even when a check
   * fails.
   */
  private static void changeMethodCall(ChangeMethodCriteria changeMethodCriteria,
                                       RefactoringCommandSupport refactoringCommandSupport,
                                       SourceInvokeExpression sourceInvokeExpression,
                                       JavaType newResolvedType)
  {
    refactoringCommandSupport.beginTransaction(sourceInvokeExpression);

    // 1---------------------------------------------- check return type
    // Check Ret type's compatibility with expected type, 
    // if failure, then add error ToDos.
    if (newResolvedType != null)
    {
      JavaType expectedType =
        ExpressionUtil.getExpectedType(sourceInvokeExpression);

      // The call may have no expected type.
      if (expectedType != null)
      {
        if (!expectedType.isAssignableFrom(newResolvedType))
        {
          createTodoItem(refactoringCommandSupport,
                         changeMethodCriteria,
                         sourceInvokeExpression,
                         RefactoringArb.getString(RefactoringArb.UNEXPECTED_TYPE));
        }
      }
    }
    //6---------------------------------------------- change method name
    String newMethodName =
      changeMethodCriteria.getNewMethodName();

    if (newMethodName != null)
    {
      // The rename casts every caller to a method call expression; if the cast fails, the
      // exception reaches changeMethod's catch and the whole refactoring is aborted.
      SourceMethodCallExpression sourceMethodCallExpression =
        (SourceMethodCallExpression)sourceInvokeExpression;
      sourceMethodCallExpression.setName(newMethodName);
    }

    // 2------------------------------------------- REORDER ARGUMENTS
    if (changeMethodCriteria.isParamOrderChanged())
    {
      // The argument list is rebuilt only when the criteria report a changed parameter order.
      MetParam[] params = changeMethodCriteria.getParams();

      // Example: for the call m(x, y) and params [old 1, old 0, new with default 0], the new list
      // is y, x, 0. Existing argument nodes are reused, and each default is parsed from its text
      // with the call's file factory.
      SourceExpression[] newArgs = new SourceExpression[params.length];

      SourceListExpression argumentList =
        sourceInvokeExpression.getArgumentList();

      List arguments =
        argumentList.getChildren();

      // Arguments created from default values of added parameters.
      ArrayList newExpressions = new ArrayList();

      // Build the new argument list, reusing the existing arguments.
      for(int i = 0; i < params.length; i++)
      {
        MetParam param = params[i];

        int oldPosition =
          param.getOldPosition();

        SourceExpression sourceExpression;
        if (oldPosition >= 0)
        {
          sourceExpression =
            (SourceExpression)arguments.get(oldPosition);
        }
        else
        {
          SourceFile owningFile =
            sourceInvokeExpression.getOwningSourceFile();

          SourceFactory factory =
            owningFile.getFactory();

          String defaultValue =
            param.getDefaultValue();

          sourceExpression =
            factory.createExpression(defaultValue);

          newExpressions.add(sourceExpression);
        }

        newArgs[i] = sourceExpression;
      }

      // The list is cleared only after every old position was read, because those positions index
      // the original arguments.
      arguments.clear();
      for(int i = 0; i < newArgs.length; i++)
      {
        SourceExpression newArg = newArgs[i];
        arguments.add(newArg);
      }

      for(int i = 0; i < newExpressions.size(); i++)
      {
        SourceExpression sourceExpression =
          (SourceExpression)newExpressions.get(i);

        JavaType resolvedType =
          sourceExpression.getResolvedType();

        if (resolvedType == null)
        {
          // The default value does not resolve to a type.
          createTodoItem(refactoringCommandSupport,
                         changeMethodCriteria,
                         sourceInvokeExpression,
                         RefactoringArb.getString(RefactoringArb.INVALID_DEFAULT_VALUE));
        }
      }
    }

    // Access is checked for every call, whether or not modifiers change; isAccessible returns true
    // when the criteria set no new modifiers.
    if (!isAccessible(changeMethodCriteria, sourceInvokeExpression))
    {
      createTodoItem(refactoringCommandSupport,
                     changeMethodCriteria, sourceInvokeExpression,
                     RefactoringArb.getString(RefactoringArb.METHOD_IS_NOT_ACCESSIBLE));
    }
  }

  /**
   * Returns true if class that has call has access to method newModifiers
   * in owning class declaring sourceMethod.
   */
  private static boolean isAccessible(
                           ChangeMethodCriteria changeMethodCriteria,
                           SourceInvokeExpression sourceInvokeExpression)
  {
    // With no new modifiers the existing access is kept and the call counts as accessible.
    // Otherwise the public test comes first, then private, then protected and package access.
    Integer newModifiers =
      changeMethodCriteria.getNewModifiers();

    final boolean ret;

    if (newModifiers != null)
    {
      int modifiers = newModifiers.intValue();

      // Public always grants access and private grants it only to calls from within the owning
      // class.
      if (BitField.isSet(modifiers, Modifier.PUBLIC))
      {
        ret = true;
      }
      else if (BitField.isSet(modifiers, Modifier.PRIVATE))
      {
        // Private access compares the qualified name of the enclosing SourceClass found by
        // Util.getAncestorOfClass with that of the class owning the method; a call with no
        // enclosing class is denied.
        SourceClass callingClass =
          Util.getAncestorOfClass(SourceClass.class,
                                               sourceInvokeExpression);
        JavaClass calledClass =
          changeMethodCriteria.getSourceMethod().getOwningClass();
        ret = callingClass != null &&
          calledClass.getQualifiedName().equals(callingClass.getQualifiedName());
      }
      else
      {
        SourceClass callingClass =
          Util.getAncestorOfClass(SourceClass.class,
                                               sourceInvokeExpression);
        if (callingClass != null)
        {
          SourceMethod sourceMethod =
            changeMethodCriteria.getSourceMethod();

          JavaClass calledClass =
            sourceMethod.getOwningClass();

          // Protected access is granted to subclasses of the owning class; otherwise, and for
          // package access, the two packages must match. Example: a protected method in p.A is
          // accessible from q.B extends A and from p.D, but not from q.C.
          if (BitField.isSet(modifiers, Modifier.PROTECTED) &&
            calledClass.isAssignableFrom(callingClass))
          {
            ret = true;
          }
          else
          {
            String calledPackageName =
              calledClass.getPackageName();
            String callingPackageName =
              callingClass.getPackageName();
           
            if (calledPackageName.equals(callingPackageName))
              ret = true;
            else
              ret = false;
          }
        }
        else
        {
          ret = false;
        }
      }
    }
    else
    {
      ret = true;
    }

    return ret;
  }

  private static void createTodoItem(
    RefactoringCommandSupport refactoringCommandSupport,
    ChangeMethodCriteria changeMethodCriteria,
    SourceElement sourceElement, String description)
  {
    if (changeMethodCriteria.isUseTasks())
    {
      String message =
        MessageFormat.format(RefactoringArb.getString(RefactoringArb.CHANGE_METHOD_0),
                             description);
      refactoringCommandSupport.addToDo(sourceElement, message);
    }
  }
}
