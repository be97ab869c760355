package oracle.javatools.parser.java.v2.util;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * How a fully qualified class name can be written at a place in source: by its simple name
 * when that already means the class there, or after adding an import of it when the simple
 * name means nothing there yet.
 */
public final class SimplifyTypeHelper
{
  private final String m_simplifiedName;
  private final String m_importName;

  private SimplifyTypeHelper(String simplifiedName, String importName)
  {
    m_simplifiedName = simplifiedName;
    m_importName = importName;
  }

  /**
   * @param scope the place the name is written at
   * @param fqClassName the class name, e.g. "java.util.List" or "java.util.Map.Entry"
   * @return how to simplify the name, or null when it cannot be simplified there (its simple
   *         name means another class, or the name is not a known class)
   */
  public static SimplifyTypeHelper simplifyTypeName(SourceElement scope, String fqClassName)
  {
    if (scope == null || fqClassName == null)
      return null;
    int dot = fqClassName.lastIndexOf('.');
    if (dot < 0)
      return null;
    CallerContext context = CallerContext.createContext(scope);
    JavaProvider provider = context.getProvider();
    if (provider == null)
      return null;
    JavaClass target = provider.getClass(fqClassName);
    if (target == null)
      return null;
    String simpleName = fqClassName.substring(dot + 1);
    JavaType visible = context.resolveTypeName(simpleName);
    if (visible == null)
      return new SimplifyTypeHelper(simpleName, fqClassName);
    if (fqClassName.equals(visible.getQualifiedName()))
      return new SimplifyTypeHelper(simpleName, null);
    return null;
  }

  /** The name to write: the simple name. */
  public String getSimplifiedName()
  {
    return m_simplifiedName;
  }

  /** The import to add for the simple name to mean the class, or null when none is needed. */
  public String getImportName()
  {
    return m_importName;
  }
}
