package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * A "case x:" or "default:" label.
 */
public interface SourceSwitchLabel extends SourceElement
{
  /** The case expression, or null for default. */
  SourceExpression getExpression();

  SourceSwitchStatement getOwningSwitch();
}
