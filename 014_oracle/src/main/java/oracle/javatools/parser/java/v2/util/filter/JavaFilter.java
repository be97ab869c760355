package oracle.javatools.parser.java.v2.util.filter;

import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * Selects elements, e.g. the candidates offered by code insight.
 */
public interface JavaFilter
{
  boolean accepts(JavaElement element);
}
