package oracle.jdevimpl.refactoring.jotpatch;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.locator.ProjectClassLocator;

/**
 * Small helpers over the Java source model used by the refactorings:
 * offset tests, type lookups by name and the subclasses of a class in the
 * project's sources.
 */
public final class Patch
{
  private Patch()
  {
  }

  /** Whether the offset lies in the element, its end included. */
  public static boolean contains(SourceElement element, int offset)
  {
    return element.getStartOffset() <= offset && offset <= element.getEndOffset();
  }

  /** Whether the inner element lies wholly in the outer one. */
  public static boolean contains(SourceElement outer, SourceElement inner)
  {
    return outer.getStartOffset() <= inner.getStartOffset()
           && inner.getEndOffset() <= outer.getEndOffset();
  }

  /**
   * The element at the offset; where an element ends at the offset (a selection's end, a caret
   * after a name), that element.
   */
  public static SourceElement getElementAt(SourceFile sourceFile, int offset)
  {
    SourceElement before = (offset > 0) ? sourceFile.getElementAt(offset - 1) : null;
    return (before != null && before.getEndOffset() == offset) ? before : sourceFile.getElementAt(offset);
  }

  /** The field declared by the type itself (not inherited), or null. */
  public static JavaField getJavaField(JavaType type, String fieldName)
  {
    return type.getDeclaredField(fieldName);
  }

  /** The class the file is named after. */
  public static SourceClass getMainClass(SourceFile sourceFile)
  {
    return sourceFile.getSourcePrimaryClass();
  }

  public static JavaType[] getParameterTypes(JavaMethod method)
  {
    return method.getParameterTypes();
  }

  /** The resolved types of the elements, in order. */
  public static JavaType[] javaHasTypes2JavaTypes(List javaHasTypes)
  {
    JavaType[] ret = new JavaType[javaHasTypes.size()];
    for (int i = 0; i < ret.length; i++)
    {
      ret[i] = ((JavaHasType) javaHasTypes.get(i)).getResolvedType();
    }
    return ret;
  }

  /**
   * The types named by qualified names, "[]" suffixes giving array types;
   * a name the project cannot resolve gives null.
   */
  public static JavaType[] typeNames2JavaTypes(JavaManager javaManager, String[] typeNames)
  {
    JavaType[] ret = new JavaType[typeNames.length];
    for (int i = 0; i < typeNames.length; i++)
    {
      String name = typeNames[i];
      int dimensions = 0;
      while (name.endsWith("[]"))
      {
        name = name.substring(0, name.length() - 2);
        dimensions++;
      }
      JavaType type = javaManager.getClass(name);
      if (type != null && dimensions > 0)
      {
        type = javaManager.getArrayType(type, dimensions);
      }
      ret[i] = type;
    }
    return ret;
  }

  /**
   * The classes in the source path of the context's project that directly
   * extend or implement the class.
   */
  public static SourceClass[] getSubClasses(Context context, SourceClass sourceClass)
  {
    Project project = context.getProject();
    JavaManager javaManager = JavaManager.getJavaManager(project);
    List ret = new ArrayList();
    URLPath sourcePath = ProjectClassLocator.getSourcePathFor(project);
    URL[] roots = sourcePath.getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      if ("file".equals(roots[i].getProtocol()))
      {
        collectSubClasses(new File(URLFileSystem.getPlatformPathName(roots[i])), javaManager,
                          sourceClass, ret);
      }
    }
    return (SourceClass[]) ret.toArray(new SourceClass[ret.size()]);
  }

  private static void collectSubClasses(File dir, JavaManager javaManager, SourceClass superClass,
                                        List out)
  {
    File[] files = dir.listFiles();
    if (files == null)
    {
      return;
    }
    for (int i = 0; i < files.length; i++)
    {
      File file = files[i];
      if (file.isDirectory())
      {
        collectSubClasses(file, javaManager, superClass, out);
      }
      else if (file.getName().endsWith(".java"))
      {
        SourceFile sourceFile = javaManager.getSourceFile(URLFactory.newFileURL(file.getPath()));
        if (sourceFile != null)
        {
          for (Iterator it = sourceFile.getClasses().iterator(); it.hasNext();)
          {
            Object c = it.next();
            if (c instanceof SourceClass && isDirectSubtype((SourceClass) c, superClass))
            {
              out.add(c);
            }
          }
        }
      }
    }
  }

  private static boolean isDirectSubtype(SourceClass sourceClass, SourceClass superClass)
  {
    String superName = superClass.getQualifiedName();
    JavaClass superclass = sourceClass.getSuperclass();
    if (superclass != null && superName.equals(superclass.getQualifiedName()))
    {
      return true;
    }
    Collection interfaces = sourceClass.getInterfaces();
    if (interfaces != null)
    {
      for (Iterator it = interfaces.iterator(); it.hasNext();)
      {
        if (superName.equals(((JavaClass) it.next()).getQualifiedName()))
        {
          return true;
        }
      }
    }
    return false;
  }
}
