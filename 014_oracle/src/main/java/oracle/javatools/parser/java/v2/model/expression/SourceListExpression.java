package oracle.javatools.parser.java.v2.model.expression;

/**
 * A list of expressions: arguments, array initializers...
 */
public interface SourceListExpression extends SourceExpression
{
}
