package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceHasName;

/**
 * A simple name.
 */
public interface SourceSimpleNameExpression extends CompiledAccessExpression, SourceHasName
{
}
