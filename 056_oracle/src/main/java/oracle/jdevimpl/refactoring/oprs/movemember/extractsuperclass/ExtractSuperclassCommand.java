/*
 * Builds the new superclass for Extract Superclass, then rewires the original class to extend it,
 * all inside one RefactoringCommandSupport command that is committed at the end or aborted on any
 * exception. The new file is created and filled first: it gets an extends clause copied from the
 * class's old superclass, the chosen interfaces, and clones of the chosen methods and fields. Only
 * then is a transaction begun on the class, so that its extends clause can be replaced and the
 * moved members and interfaces removed. Methods listed in abstractMethods are copied without a
 * body and stay in the class.
 */
package oracle.jdevimpl.refactoring.oprs.movemember.extractsuperclass;

import java.util.HashSet;
import java.util.List;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.refactoring.util.RefactoringCommandSupport;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Makes the new superclass of Extract Superclass: a public class in its own
 * file that extends what the class extended and implements the chosen
 * interfaces, with the chosen members (the methods to keep abstract only
 * declared); the class then extends it and no longer holds the moved
 * members and interfaces.
 */
final class ExtractSuperclassCommand
{
  /**
   * Bit flags with the same values as java.lang.reflect.Modifier; they are combined with | and
   * tested with &.
   */
  private static final int PUBLIC = 1;
  private static final int PRIVATE = 2;
  private static final int PROTECTED = 4;
  private static final int ABSTRACT = 1024;

  private ExtractSuperclassCommand()
  {
  }

  /**
   * @return false when the superclass could not be made (nothing changed).
   */
  static boolean doit(Context context, SourceClass sourceClass, String pkgName,
                      String superclassName, JavaType[] interfaces, SourceMethod[] methods,
                      SourceFieldVariable[] fields, HashSet abstractMethods)
  {
    RefactoringCommandSupport support = new RefactoringCommandSupport();
    support.setOpenCreatedFiles(true);
    try
    {
      SourceFile file = support.createSourceFile(context, pkgName, superclassName);
      SourceFactory factory = file.getFactory();
      file.setPackageName(pkgName);

      SourceSuperclassClause superclause = null;
      JavaClass oldSuperclass = sourceClass.getSuperclass();
      // An explicit java.lang.Object superclass is skipped, so the new class gets no extends
      // clause.
      if (oldSuperclass != null && !"java.lang.Object".equals(oldSuperclass.getQualifiedName())) // NOI18N
        superclause = factory.createSuperclassClause(factory.createType(oldSuperclass.getQualifiedName()));
      SourceInterfacesClause interfacesClause = null;
      if (interfaces.length > 0)
      {
        SourceTypeReference[] types = new SourceTypeReference[interfaces.length];
        for (int i = 0; i < interfaces.length; i++)
          types[i] = factory.createType(interfaces[i].getQualifiedName());
        interfacesClause = factory.createInterfacesClause(types);
      }
      // With no abstract methods this is 1 (public); with any, 1 | 1024 = 1025 (public abstract),
      // because Java requires a class that declares an abstract method to be abstract.
      int modifiers = PUBLIC | (abstractMethods.isEmpty() ? 0 : ABSTRACT);
      SourceClass superclass = factory.createClass(modifiers, superclassName, null, superclause,
                                                   interfacesClause, null);
      // The class is attached to the file before its body is fetched, and the members below are
      // added into that body.
      superclass.addSelf(file);
      SourceClassBody body = superclass.getSourceBody();

      for (int i = 0; i < methods.length; i++)
      {
        // The clone is made for the new file; the original stays in the class until the removal
        // steps below.
        SourceMethod copy = (SourceMethod)methods[i].cloneSelf(file);
        // Membership uses HashSet lookup on the original method, not on the clone.
        if (abstractMethods.contains(methods[i]))
        {
          SourceBlock block = copy.getBlock();
          if (block != null)
            block.removeSelf();
          copy.addModifiers(ABSTRACT);
        }
        else if ((copy.getModifiers() & PRIVATE) != 0)
        {
          copy.removeModifiers(PRIVATE);
          copy.addModifiers(PROTECTED);
        }
        copy.addSelf(body);
      }
      for (int i = 0; i < fields.length; i++)
      {
        SourceFieldVariable copy = (SourceFieldVariable)fields[i].cloneSelf(file);
        if ((copy.getModifiers() & PRIVATE) != 0)
        {
          copy.removeModifiers(PRIVATE);
          copy.addModifiers(PROTECTED);
        }
        // Each field is wrapped in its own new field declaration.
        factory.createFieldDeclaration(copy).addSelf(body);
      }

      // the class now extends the new superclass
      support.beginTransaction(sourceClass);
      SourceFactory sourceFactory = sourceClass.getOwningSourceFile().getFactory();
      // Uses the qualified name, e.g. package "a.b" and name "Base" give "a.b.Base"; a null or
      // empty package gives just "Base".
      String newName = (pkgName == null || pkgName.length() == 0)
                       ? superclassName : pkgName + '.' + superclassName;
      SourceSuperclassClause newClause =
        sourceFactory.createSuperclassClause(sourceFactory.createType(newName));
      SourceSuperclassClause oldClause = sourceClass.getSourceSuperclassClause();
      // Replaces an existing extends clause, or adds one when the class had none.
      if (oldClause != null)
        oldClause.replaceSelf(newClause);
      else
        newClause.addSelf(sourceClass);
      for (int i = 0; i < methods.length; i++)
      {
        // Abstract methods stay in the class, because the new superclass only declares them and
        // the class must still implement them.
        if (!abstractMethods.contains(methods[i]))
          methods[i].removeSelf();
      }
      for (int i = 0; i < fields.length; i++)
        fields[i].removeSelf();
      List references = sourceClass.getSourceInterfaces();
      // For each moved interface, only the first reference that resolves to that very type object
      // is removed; the break stops at that match.
      for (int i = 0; i < interfaces.length; i++)
      {
        for (int j = 0; references != null && j < references.size(); j++)
        {
          SourceTypeReference reference = (SourceTypeReference)references.get(j);
          if (reference.getResolvedType() == interfaces[i])
          {
            reference.removeSelf();
            break;
          }
        }
      }
      // The result of commit is returned; any exception before it aborts the command and returns
      // false.
      return support.commit(context, RefactoringArb.getString(RefactoringArb.EXTRACT_SUPERCLASS));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      support.abort();
      return false;
    }
  }
}
