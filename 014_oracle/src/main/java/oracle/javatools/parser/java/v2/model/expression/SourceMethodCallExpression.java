package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceHasName;

/**
 * A method call.
 */
public interface SourceMethodCallExpression extends SourceInvokeExpression, SourceHasName
{
}
