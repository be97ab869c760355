package oracle.javatools.parser.java.v2.util.filter;

import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * Accepts what either of two filters accepts; a null filter accepts
 * nothing.
 */
public class OrFilter implements JavaFilter
{
  private final JavaFilter m_first;
  private final JavaFilter m_second;

  public OrFilter(JavaFilter first, JavaFilter second)
  {
    m_first = first;
    m_second = second;
  }

  public boolean accepts(JavaElement element)
  {
    return (m_first != null && m_first.accepts(element)) ||
      (m_second != null && m_second.accepts(element));
  }
}
