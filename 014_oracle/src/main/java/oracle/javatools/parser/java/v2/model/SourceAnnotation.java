package oracle.javatools.parser.java.v2.model;

import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

/**
 * An annotation written in source.
 */
public interface SourceAnnotation extends SourceHasName, JavaAnnotation
{
  /** The annotation's resolved element, or null. */
  JavaElement getCompiledObject();

  /** The element values, or null for a marker annotation. */
  SourceListExpression getArgumentList();
}
