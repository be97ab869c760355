package oracle.javatools.parser.java.v2.model.expression;

/**
 * A prefix or postfix operator expression.
 */
public interface SourceUnaryExpression extends SourceExpression
{
}
