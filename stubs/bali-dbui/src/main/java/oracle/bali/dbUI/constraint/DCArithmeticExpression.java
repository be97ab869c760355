// Stand-in for the database UI library (oracle.bali.dbUI.constraint): left + - * / right.
package oracle.bali.dbUI.constraint;

public class DCArithmeticExpression extends DCBinaryExpression
{
  public static final int PLUS = 1;
  public static final int MINUS = 2;
  public static final int TIMES = 3;
  public static final int DIVIDE = 4;

  public DCArithmeticExpression(int operand, DataConstraint left, DataConstraint right)
  {
    super(operand, left, right);
  }
}
