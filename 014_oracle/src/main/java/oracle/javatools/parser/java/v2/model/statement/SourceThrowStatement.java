package oracle.javatools.parser.java.v2.model.statement;

/**
 * A throw statement.
 */
public interface SourceThrowStatement extends SourceSimpleStatement
{
}
