package oracle.javatools.parser.java.v2.model.expression;

import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * An expression.
 */
public interface SourceExpression extends SourceElement, JavaHasType
{
  /** The operator or expression code. */
  int getOperatorCode();

  /** The expression code. */
  int getExpressionCode();

  /** The operands (SourceExpression). */
  List getOperands();

  int getOperandCount();

  SourceExpression getOperandAt(int index);

  SourceExpression getFirstOperand();

  SourceExpression getSecondOperand();

  /** What the expression names: a variable, class or method; or null. */
  JavaHasType getResolvedObject();

  /**
   * Sets the place the names of the expression are seen from, for an expression made apart
   * from a source file (see SourceFactory.createExpression).
   */
  void setContext(oracle.javatools.parser.java.v2.CallerContext context);

  /** The method an invocation calls, or null. */
  JavaMethod getResolvedMethod();

  /** The element the compiler bound the expression to, or null. */
  JavaElement getCompiledObject();
}
