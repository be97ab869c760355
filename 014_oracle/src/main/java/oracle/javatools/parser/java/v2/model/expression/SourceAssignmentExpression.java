package oracle.javatools.parser.java.v2.model.expression;

/**
 * An assignment, plain or compound.
 */
public interface SourceAssignmentExpression extends SourceExpression
{
}
