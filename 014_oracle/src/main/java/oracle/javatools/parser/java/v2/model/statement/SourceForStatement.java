package oracle.javatools.parser.java.v2.model.statement;

import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * A for statement.
 */
public interface SourceForStatement extends SourceConditionalStatement
{
  /** 1 for "for (init; cond; update)", 2 for "for (var : collection)". */
  int getForType();

  /** The declaration of the init part, or null. */
  SourceLocalVariableDeclaration getForVariableDeclaration();

  /** The variables declared in the init part (SourceLocalVariable). */
  Collection getForVariables();

  SourceExpression getForConditional();

  /** The update expressions (SourceExpression). */
  List getForUpdates();
}
