package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * A statement.
 */
public interface SourceStatement extends SourceElement
{
}
