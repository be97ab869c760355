package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * A statement without sub statements.
 */
public interface SourceSimpleStatement extends SourceStatement
{
  /** The keyword token that starts the statement (JavaTokens), or 0. */
  int getStatementToken();

  /** The statement's expression, or null. */
  SourceExpression getExpression();
}
