package oracle.javatools.parser.java.v2.util.filter;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/**
 * Accepts the annotation types that may annotate a declaration: those whose
 * java.lang.annotation.Target names its kind (or that have no Target, which
 * allows every declaration).
 */
public class AnnotationFilter implements JavaFilter
{
  // Symbol kinds of the declarations an annotation can stand on (SourceElement.getSymbolKind).
  private static final int SYM_FORMAL_PARAMETER_LIST = 12;
  private static final int SYM_FORMAL_PARAMETER = 13;
  private static final int SYM_LOCAL_VARIABLE = 17;
  private static final int SYM_LOCAL_VARIABLE_DECL = 18;
  private static final int SYM_PACKAGE = 21;

  /** The ElementType name of the declaration, or null for any declaration. */
  private final String m_target;
  /** A second ElementType that also fits (ANNOTATION_TYPE declarations are TYPEs too). */
  private final String m_alsoTarget;

  /** Accepts every annotation type. */
  public AnnotationFilter()
  {
    m_target = null;
    m_alsoTarget = null;
  }

  /** Accepts the annotation types that may annotate the member. */
  public AnnotationFilter(SourceMember member)
  {
    if (member instanceof SourceClass)
    {
      m_target = ((SourceClass) member).isAnnotation() ? "ANNOTATION_TYPE" : "TYPE";
      m_alsoTarget = "TYPE";
    }
    else if (member instanceof SourceMethod)
    {
      m_target = ((JavaMethod) member).isConstructor() ? "CONSTRUCTOR" : "METHOD";
      m_alsoTarget = null;
    }
    else
    {
      m_target = "FIELD";
      m_alsoTarget = null;
    }
  }

  /** Accepts the annotation types that may annotate a declaration of the symbol kind. */
  public AnnotationFilter(int symbolKind)
  {
    switch (symbolKind)
    {
      case SYM_FORMAL_PARAMETER_LIST:
      case SYM_FORMAL_PARAMETER:
        m_target = "PARAMETER";
        break;
      case SYM_LOCAL_VARIABLE:
      case SYM_LOCAL_VARIABLE_DECL:
        m_target = "LOCAL_VARIABLE";
        break;
      case SYM_PACKAGE:
        m_target = "PACKAGE";
        break;
      default:
        m_target = null;
    }
    m_alsoTarget = null;
  }

  public boolean accepts(JavaElement element)
  {
    if (!(element instanceof JavaClass) || !((JavaClass) element).isAnnotation())
      return false;
    if (m_target == null)
      return true;
    Object targets = getTargets((JavaClass) element);
    if (targets == null)
      return true;
    return names(targets, m_target) || (m_alsoTarget != null && names(targets, m_alsoTarget));
  }

  /** The value of the type's Target annotation, or null when it has none. */
  private static Object getTargets(JavaClass type)
  {
    Collection annotations = type.getAnnotations();
    for (Iterator it = annotations == null ? null : annotations.iterator(); it != null && it.hasNext(); )
    {
      JavaAnnotation annotation = (JavaAnnotation) it.next();
      JavaClass annotationType = annotation.getAnnotationType();
      if (annotationType != null &&
          "java.lang.annotation.Target".equals(annotationType.getQualifiedName()))
      {
        Map components = annotation.getComponents();
        return components == null ? null : components.get("value");
      }
    }
    return null;
  }

  /** Whether the Target value (one element type or several) names the element type. */
  private static boolean names(Object targets, String elementType)
  {
    if (targets instanceof Collection)
    {
      for (Iterator it = ((Collection) targets).iterator(); it.hasNext(); )
        if (names(it.next(), elementType))
          return true;
      return false;
    }
    if (targets != null && targets.getClass().isArray())
    {
      for (int i = 0; i < Array.getLength(targets); i++)
        if (names(Array.get(targets, i), elementType))
          return true;
      return false;
    }
    String text = String.valueOf(targets).trim();
    return text.equals(elementType) || text.endsWith("." + elementType);
  }
}
