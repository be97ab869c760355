package oracle.javatools.parser.java.v2.util;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * Describes types and methods as the source at a place would write them:
 * a class visible there by its simple name (same package, java.lang, or
 * imported) is written without its package, others with it.
 */
public class BindingContext
{
  private final JavaClass m_class;
  private SourceFile m_file;

  /**
   * @param provider the provider of the context's file
   * @param contextClass the class the descriptions are for
   * @param context the element whose file's imports count
   */
  public BindingContext(JavaProvider provider, JavaClass contextClass, JavaElement context)
  {
    m_class = contextClass;
    setSourceContext(context);
  }

  /**
   * Moves the context to the element; a compiled element keeps the
   * current file's imports.
   */
  public void setSourceContext(JavaElement context)
  {
    SourceElement source = context != null ? context.getSourceElement() : null;
    if (source == null && context instanceof SourceElement)
      source = (SourceElement) context;
    if (source != null && source.getOwningSourceFile() != null)
      m_file = source.getOwningSourceFile();
  }

  public String getSimplifiedDescription(SourceTypeReference reference)
  {
    JavaType type = reference.getResolvedType();
    return type != null ? getSimplifiedDescription(type) : reference.getName();
  }

  /** e.g. "put(K, V)" */
  public String getSimplifiedDescription(JavaMethod method)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(method.isConstructor() ? method.getOwningClass().getName() : method.getName());
    sb.append('(');
    JavaType[] types = method.getParameterTypes();
    for (int i = 0; i < types.length; i++)
    {
      if (i > 0)
        sb.append(", ");
      sb.append(getSimplifiedDescription(types[i]));
    }
    sb.append(')');
    return sb.toString();
  }

  /** e.g. "List&lt;String&gt;[]" */
  public String getSimplifiedDescription(JavaType type)
  {
    if (type == null)
      return "";
    if (type instanceof JavaWildcardType)
    {
      JavaWildcardType w = (JavaWildcardType) type;
      switch (w.getBoundKind())
      {
        case 1:
          return "? extends " + getSimplifiedDescription(w.getBound());
        case 2:
          return "? super " + getSimplifiedDescription(w.getBound());
        default:
          return "?";
      }
    }
    if (type instanceof JavaTypeVariable)
      return type.getName();
    if (type.isArray())
      return getSimplifiedDescription(type.getComponentType()) + "[]";
    if (type.isPrimitive())
      return type.getName();
    StringBuffer sb = new StringBuffer(simplify(type.getTypeErasure()));
    if (!type.getActualTypeArguments().isEmpty())
    {
      sb.append('<');
      boolean first = true;
      for (Iterator it = type.getActualTypeArguments().iterator(); it.hasNext(); )
      {
        if (!first)
          sb.append(", ");
        first = false;
        sb.append(getSimplifiedDescription((JavaType) it.next()));
      }
      sb.append('>');
    }
    return sb.toString();
  }

  // the raw class name, without its package where the source would omit it
  private String simplify(JavaType raw)
  {
    String qualified = raw.getQualifiedName();
    String pkg = raw.getPackageName();
    if (pkg == null || pkg.length() == 0 || !qualified.startsWith(pkg + "."))
      return qualified;
    String rest = qualified.substring(pkg.length() + 1);
    int dot = rest.indexOf('.');
    String outer = pkg + "." + (dot < 0 ? rest : rest.substring(0, dot));
    return isVisible(pkg, outer) ? rest : qualified;
  }

  private boolean isVisible(String pkg, String outerClass)
  {
    if (pkg.equals("java.lang"))
      return true;
    if (m_class != null && pkg.equals(m_class.getPackageName()))
      return true;
    if (m_file == null)
      return false;
    for (Iterator it = m_file.getSourceImports().iterator(); it.hasNext(); )
    {
      SourceImport imp = (SourceImport) it.next();
      if (imp.isStatic())
        continue;
      String name = imp.getName();
      if (imp.isOnDemand() ? pkg.equals(name) || (pkg + ".*").equals(name)
                           : outerClass.equals(name))
        return true;
    }
    return false;
  }
}
