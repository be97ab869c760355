package oracle.javatools.parser.java.v2.model;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * A variable declared in source.
 */
public interface SourceVariable extends SourceHasName, SourceHasType, SourceHasModifiers, JavaVariable
{
  SourceExpression getInitializer();

  void setInitializer(SourceExpression initializer);

  /** The declaration holding this variable. */
  SourceVariableDeclaration getOwningDeclaration();
}
