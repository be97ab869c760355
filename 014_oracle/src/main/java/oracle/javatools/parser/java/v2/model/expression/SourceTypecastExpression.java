package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceHasType;

/**
 * A cast.
 */
public interface SourceTypecastExpression extends SourceExpression, SourceHasType
{
}
