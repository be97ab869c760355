/*
 * Drives the Use Supertype Where Possible action for the class at the caret. update enables the
 * action for a non-anonymous class that has at least one supertype other than Object. handleEvent
 * shows those supertypes in a dialog; they are gathered by a depth-first walk over superclasses
 * and interfaces. Once the user confirms a choice, the class and the chosen supertype become
 * UseSupertypeCriteria, and a SearchOperationImpl runs the refactoring with or without preview.
 */
package oracle.jdevimpl.refactoring.oprs.usersupertype;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.refactoring.criteria.UseSupertypeCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

/**
 * Use Supertype Where Possible: declarations with the class at the caret
 * get one of its supertypes, where their files use nothing else of it.
 */
public class UseSupertypeController implements Controller
{
  public boolean update(IdeAction action, Context context)
  {
    // With no context or no project, the class lookup is skipped and the action is disabled.
    SourceClass sourceClass = (context != null && context.getProject() != null)
                              ? ElementAt.getSourceClassAt(context, false, false) : null;
    action.setEnabled(sourceClass != null && canUseSupertype(context, sourceClass));
    // The result is the same whether or not the action was enabled.
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    SourceClass sourceClass = ElementAt.getSourceClassAt(context, false, false);
    if (sourceClass != null)
      whenUseSupertype(context, sourceClass);
    return true;
  }

  /**
   * Whether the class has a supertype other than Object.
   */
  public static boolean canUseSupertype(Context context, SourceClass sourceClass)
  {
    // Anonymous classes are refused. Otherwise the whole supertype hierarchy is walked just to
    // test for emptiness.
    return !sourceClass.isAnonymous() && !getSupertypes(sourceClass).isEmpty();
  }

  /**
   * The superclasses and interfaces of the class, transitively, Object
   * excepted.
   */
  static List getSupertypes(JavaClass javaClass)
  {
    List supertypes = new ArrayList();
    collect(javaClass, supertypes);
    return supertypes;
  }

  private static void collect(JavaClass javaClass, List supertypes)
  {
    // Direct supertypes are listed superclass first, then interfaces, so the result is in
    // depth-first pre-order. Example: C extends B implements I, with B extends A. Tracing
    // collect(C) adds B, then recurses into B and adds A, whose superclass Object is skipped, then
    // adds I. The result is [B, A, I].
    List direct = new ArrayList();
    if (javaClass.getSuperclass() != null)
      direct.add(javaClass.getSuperclass());
    Collection interfaces = javaClass.getInterfaces();
    if (interfaces != null)
      direct.addAll(interfaces);
    for (Iterator i = direct.iterator(); i.hasNext(); )
    {
      Object type = i.next();
      // The contains check stops an interface that is reached twice from being added or walked
      // again. Object is dropped by its qualified name, and its own supertypes are never walked.
      // Entries that are not JavaClass are ignored.
      if (type instanceof JavaClass && !supertypes.contains(type)
          && !"java.lang.Object".equals(((JavaClass)type).getQualifiedName())) // NOI18N
      {
        supertypes.add(type);
        collect((JavaClass)type, supertypes);
      }
    }
  }

  /**
   * Asks for the supertype, then replaces the usages.
   */
  public static void whenUseSupertype(Context context, SourceClass sourceClass)
  {
    // The list keeps the walk order, and index 0 is preselected, so accepting without a click
    // picks the first direct supertype.
    JList list = new JList(getSupertypes(sourceClass).toArray());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setSelectedIndex(0);
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, list, RefactoringArb.getString(RefactoringArb.USDLG_SUPERTYPES));
    JCheckBox preview = new JCheckBox();
    ResourceUtils.resButton(preview, RefactoringArb.getString(RefactoringArb.USDLG_PREVIEW));
    // Preview is on unless the user clears it.
    preview.setSelected(true);
    JPanel panel = new JPanel(new BorderLayout(0, 5));
    panel.add(label, BorderLayout.NORTH);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    panel.add(preview, BorderLayout.SOUTH);
    JEWTDialog dialog = new JEWTDialog(Ide.getMainWindow(),
                                       RefactoringArb.getString(RefactoringArb.USDLG_TITLE),
                                       JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(panel);
    // The refactoring runs only when runDialog returns true and an entry is still selected.
    if (WizardLauncher.runDialog(dialog) && list.getSelectedValue() != null)
      whenUseSupertype(context, sourceClass, (JavaClass)list.getSelectedValue(),
                       preview.isSelected());
  }

  /**
   * Replaces the usages of the class by the supertype.
   */
  public static void whenUseSupertype(Context context, SourceClass sourceClass,
                                      JavaClass supertype, boolean preview)
  {
    // A null supertype, or a class that Util.canRefactor rejects, ends the call quietly.
    if (supertype == null || !Util.canRefactor(sourceClass))
      return;
    UseSupertypeCriteria criteria =
      new UseSupertypeCriteria(ClassDescription.createClassDescription(sourceClass),
                               ClassDescription.createClassDescription(supertype));
    new SearchOperationImpl(context, criteria).runRefactoring(preview);
  }
}
