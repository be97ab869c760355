package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceHasName;

/**
 * A qualified name or field access "a.b".
 */
public interface SourceDotExpression extends CompiledAccessExpression, SourceHasName
{
}
