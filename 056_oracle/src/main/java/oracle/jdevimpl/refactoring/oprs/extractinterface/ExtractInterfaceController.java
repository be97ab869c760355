/*
 * Adds the Extract Interface command: the IDE action is enabled only when the class at the caret
 * has something to extract, and running it shows a dialog, builds the interface and then may start
 * a search that replaces usages of the class. The dialog's choices flow into extractInterface,
 * which first fills a newly created source file with the interface. It then, inside one
 * transaction on the class, removes the moved constants and the chosen implemented interfaces and
 * adds the new interface to the class's implements list. Replacing usages runs only after that
 * commit succeeds, because it looks up the new interface by its fully qualified name.
 */
package oracle.jdevimpl.refactoring.oprs.extractinterface;

import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.ElementAt;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

/**
 * Extract Interface: a new public interface in its own file declares the
 * chosen public methods and holds the chosen constants of a class, and
 * extends the chosen interfaces of the class; the class implements it. The
 * usages of the class can then be replaced by the interface.
 */
public class ExtractInterfaceController implements Controller
{
  /**
   * Modifier bit flags with the same values as java.lang.reflect.Modifier; they are OR-ed together
   * to build or strip modifier sets on parser elements.
   */
  private static final int PUBLIC = 1;
  private static final int STATIC = 8;
  private static final int FINAL = 16;
  private static final int SYNCHRONIZED = 32;
  private static final int NATIVE = 256;
  private static final int INTERFACE = 512;
  private static final int ABSTRACT = 1024;

  public boolean update(IdeAction action, Context context)
  {
    // The project check runs before the element lookup, so a context with no project disables the
    // action without searching for a class.
    SourceClass sourceClass = (context != null && context.getProject() != null)
                              ? ElementAt.getSourceClassAt(context, false, false) : null;
    // Called by the IDE to refresh the action; returning true reports that this controller handled
    // the update.
    action.setEnabled(sourceClass != null && canExtract(context, sourceClass));
    return true;
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    SourceClass sourceClass = ElementAt.getSourceClassAt(context, false, false);
    if (sourceClass != null)
      whenExtract(context, sourceClass);
    return true;
  }

  /**
   * Whether the class (not an annotation) has a public method or constant
   * to extract and can be refactored.
   */
  public static boolean canExtract(Context context, SourceClass sourceClass)
  {
    // Annotations, anonymous classes and classes Util.canRefactor rejects never qualify, whatever
    // members they have.
    if (sourceClass.isAnnotation() || sourceClass.isAnonymous() || !Util.canRefactor(sourceClass))
      return false;
    List methods = sourceClass.getSourceMethods();
    // Returns on the first public instance method found; fields are scanned only when there is
    // none, e.g. a class whose only public members are static methods falls through to the
    // constant check.
    for (int i = 0; i < methods.size(); i++)
    {
      if (isExtractableMethod((SourceMethod)methods.get(i)))
        return true;
    }
    List fields = sourceClass.getSourceFieldVariables();
    for (int i = 0; i < fields.size(); i++)
    {
      if (isExtractableField((SourceFieldVariable)fields.get(i)))
        return true;
    }
    return false;
  }

  /**
   * A public instance method can be declared by the interface.
   */
  public static boolean isExtractableMethod(SourceMethod method)
  {
    return method.isPublic() && !method.isStatic() && !method.isConstructor();
  }

  /**
   * A public constant can move to the interface.
   */
  public static boolean isExtractableField(SourceFieldVariable field)
  {
    return field.isPublic() && field.isStatic() && field.isFinal();
  }

  /**
   * Cancelling the dialog changes nothing; otherwise the interface is built from the selected
   * package, name, interfaces, methods and fields.
   */
  public static void whenExtract(Context context, SourceClass sourceClass)
  {
    ExtractInterfaceDialog dialog = new ExtractInterfaceDialog(context, sourceClass);
    if (!dialog.runDialog())
      return;
    String pkgName = dialog.getPackage();
    String interfaceName = dialog.getTypeName();
    // The short-circuit means the usage search runs only when extraction committed and the user
    // asked for usages to be replaced.
    if (extractInterface(context, sourceClass, pkgName, interfaceName,
                         dialog.getSelectedInterfaces(), dialog.getSelectedMethods(),
                         dialog.getSelectedFields())
        && dialog.hasReplaceUsages())
    {
      // The interface is found again by its fully qualified name through the project's
      // JavaManager; when that lookup returns null, no search is run.
      SourceClass extracted =
        JavaManager.getJavaManager(context.getProject()).getSourceClass(dialog.getFQInterfaceName());
      if (extracted != null)
      {
        ExtractInterfaceCriteria criteria =
          new ExtractInterfaceCriteria(ClassDescription.createClassDescription(sourceClass),
                                       ClassDescription.createClassDescription(extracted));
        // The criteria pair the class with its interface, and the preview flag from the dialog
        // decides whether changes are shown before they are applied.
        new SearchOperationImpl(context, criteria).runRefactoring(dialog.hasPreview());
      }
    }
  }

  /**
   * Makes the interface and has the class implement it, as one change.
   * @return false when it could not be made (nothing changed).
   */
  public static boolean extractInterface(Context context, SourceClass sourceClass, String pkgName,
                                         String interfaceName, JavaType[] selectedInterfaces,
                                         SourceMethod[] selectedMethods,
                                         SourceFieldVariable[] selectedFields)
  {
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    // The created interface file is opened in an editor after the commit.
    support.setOpenCreatedFiles(true);
    try
    {
      // The interface file is created and filled before beginTransaction on the class, so its
      // contents are built independently of the edits to the class.
      SourceFile file = support.createSourceFile(context, pkgName, interfaceName);
      SourceFactory factory = file.getFactory();
      file.setPackageName(pkgName);
      SourceInterfacesClause extendsClause = null;
      // With no selected interfaces the interface gets no extends clause (null is passed below).
      if (selectedInterfaces != null && selectedInterfaces.length > 0)
      {
        SourceTypeReference[] types = new SourceTypeReference[selectedInterfaces.length];
        for (int i = 0; i < types.length; i++)
          types[i] = factory.createType(selectedInterfaces[i].getQualifiedName());
        extendsClause = factory.createInterfacesClause(types);
      }
      // Declared public, interface and abstract; the three null arguments leave the other parts of
      // the declaration unset.
      SourceClass extracted = factory.createClass(PUBLIC | INTERFACE | ABSTRACT, interfaceName,
                                                  null, null, extendsClause, null);
      extracted.addSelf(file);
      SourceClassBody body = extracted.getSourceBody();
      for (int i = 0; selectedMethods != null && i < selectedMethods.length; i++)
      {
        // Each selected method is cloned into the new file, so the class keeps its own
        // implementation, and the clone loses its body to become a declaration.
        SourceMethod declaration = (SourceMethod)selectedMethods[i].cloneSelf(file);
        SourceBlock block = declaration.getBlock();
        if (block != null)
          block.removeSelf();
        // These modifiers are stripped because interface methods are implicitly public and
        // abstract, and final, synchronized and native are not allowed on an abstract interface
        // method.
        declaration.removeModifiers(PUBLIC | ABSTRACT | FINAL | SYNCHRONIZED | NATIVE);
        declaration.addSelf(body);
      }
      for (int i = 0; selectedFields != null && i < selectedFields.length; i++)
      {
        // Interface fields are implicitly public static final, so those modifiers are removed from
        // the cloned constant before it is wrapped in a field declaration.
        SourceFieldVariable constant = (SourceFieldVariable)selectedFields[i].cloneSelf(file);
        constant.removeModifiers(PUBLIC | STATIC | FINAL);
        factory.createFieldDeclaration(constant).addSelf(body);
      }

      // the class implements the interface, which now holds the constants and
      // extends the chosen interfaces
      support.beginTransaction(sourceClass);
      // The originals can be removed because the class still sees each constant through the
      // interface it now implements.
      for (int i = 0; selectedFields != null && i < selectedFields.length; i++)
        selectedFields[i].removeSelf();
      List references = sourceClass.getSourceInterfaces();
      // For each selected interface, only the first implements reference that resolves to that
      // same JavaType instance is removed; the break stops further removals and avoids iterating a
      // list just changed.
      for (int i = 0; selectedInterfaces != null && i < selectedInterfaces.length; i++)
      {
        for (int j = 0; references != null && j < references.size(); j++)
        {
          SourceTypeReference reference = (SourceTypeReference)references.get(j);
          if (reference.getResolvedType() == selectedInterfaces[i])
          {
            reference.removeSelf();
            break;
          }
        }
      }
      // References added to the class must come from the factory of the class's own file, not from
      // the interface file's factory.
      SourceFactory sourceFactory = sourceClass.getOwningSourceFile().getFactory();
      // A null or empty package gives the bare name; package "a.b" with name "Shape" gives
      // "a.b.Shape".
      String fqName = (pkgName == null || pkgName.length() == 0)
                      ? interfaceName : pkgName + '.' + interfaceName;
      SourceTypeReference type = sourceFactory.createType(fqName);
      // The list is read again because the removals above may have emptied it.
      references = sourceClass.getSourceInterfaces();
      // When the class still implements something, the new type joins that existing clause (the
      // parent of the first reference); otherwise a new clause holding just this type is added.
      if (references != null && !references.isEmpty())
        type.addSelf(((SourceElement)references.get(0)).getParent());
      else
        sourceFactory.createInterfacesClause(new SourceTypeReference[] { type }).addSelf(sourceClass);
      // The commit is labelled with the dialog title, and its result becomes the method's result.
      return support.commit(context, RefactoringArb.getString(RefactoringArb.EIDLG_TITLE));
    }
    catch (Exception e)
    {
      // Any failure aborts the transaction and reports false, so whenExtract skips the usage
      // search.
      e.printStackTrace();
      support.abort();
      return false;
    }
  }
}
