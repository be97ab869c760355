package oracle.javatools.parser.java.v2.model.expression;

/**
 * A name or field access, whose target the compiler determines.
 */
public interface CompiledAccessExpression extends SourceExpression
{
}
