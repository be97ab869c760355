package oracle.javatools.parser.java.v2.util.filter;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Accepts the types that can be assigned to a given type, e.g. the
 * subclasses of Throwable for a catch clause.
 */
public class AssignableFilter implements JavaFilter
{
  private final JavaType m_target;

  public AssignableFilter(JavaType target)
  {
    m_target = target;
  }

  public boolean accepts(JavaElement element)
  {
    return element instanceof JavaType && m_target.isAssignableFrom((JavaType) element);
  }
}
