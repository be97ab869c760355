package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceHasType;

/**
 * A type used as an expression: "X.class", a qualifier.
 */
public interface SourceTypeExpression extends SourceExpression, SourceHasType
{
}
