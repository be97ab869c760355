package oracle.javatools.parser.java.v2.model;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * A field.
 */
public interface JavaField extends JavaMember, JavaVariable
{
  /** The initializer of a source field, or null. */
  SourceExpression getInitializer();

  boolean isEnumConstant();
}
