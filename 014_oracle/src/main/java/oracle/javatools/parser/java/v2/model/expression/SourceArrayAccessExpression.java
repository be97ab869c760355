package oracle.javatools.parser.java.v2.model.expression;

/**
 * An array element access.
 */
public interface SourceArrayAccessExpression extends SourceExpression
{
}
