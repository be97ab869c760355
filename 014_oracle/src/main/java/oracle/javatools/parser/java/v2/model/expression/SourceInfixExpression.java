package oracle.javatools.parser.java.v2.model.expression;

/**
 * A binary operator expression.
 */
public interface SourceInfixExpression extends SourceExpression
{
}
