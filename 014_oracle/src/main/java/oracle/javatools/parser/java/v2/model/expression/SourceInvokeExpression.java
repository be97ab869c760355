package oracle.javatools.parser.java.v2.model.expression;

/**
 * A call: of a method, constructor or super constructor.
 */
public interface SourceInvokeExpression extends SourceExpression
{
  SourceListExpression getArgumentList();

  int getArgumentCount();

  SourceExpression getArgumentAt(int index);

  /** The expression before the "." ("a" in "a.m()", "o" in "o.new X()"), or null. */
  SourceExpression getLhsOperand();
}
