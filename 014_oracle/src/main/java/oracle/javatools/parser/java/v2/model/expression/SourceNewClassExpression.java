package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceHasType;

/**
 * A "new" class expression.
 */
public interface SourceNewClassExpression extends SourceInvokeExpression, SourceHasType
{
  /** The anonymous class body, or null. */
  SourceClass getAnonymousClass();
}
