package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * A statement controlled by an expression: if, while, for, do, switch.
 */
public interface SourceConditionalStatement extends SourceCompoundStatement
{
  SourceExpression getControlExpression();
}
