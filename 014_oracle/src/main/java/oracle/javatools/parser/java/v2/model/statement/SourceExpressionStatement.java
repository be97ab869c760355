package oracle.javatools.parser.java.v2.model.statement;

/**
 * An expression used as a statement.
 */
public interface SourceExpressionStatement extends SourceSimpleStatement
{
}
