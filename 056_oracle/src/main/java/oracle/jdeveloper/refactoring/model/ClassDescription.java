package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * The names of a class, kept so that criteria outlive the parsed model: the
 * class is found again by its qualified name when needed.
 */
public class ClassDescription
{
  private String _packageName;
  private String _className;
  private String _qualifiedName;

  private ClassDescription(String packageName, String className, String qualifiedName)
  {
    _packageName = packageName;
    _className = className;
    _qualifiedName = qualifiedName;
  }

  public static ClassDescription createClassDescription(JavaClass javaClass)
  {
    return new ClassDescription(javaClass.getPackageName(), javaClass.getName(),
                                javaClass.getQualifiedName());
  }

  public String getPackageName()
  {
    return _packageName;
  }

  public String getClassName()
  {
    return _className;
  }

  public String getQualifiedName()
  {
    return _qualifiedName;
  }

  public JavaClass getJavaClass(JavaProvider javaProvider)
  {
    return javaProvider.getClass(_qualifiedName);
  }
}
