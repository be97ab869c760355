// Stand-in for the database UI library (oracle.bali.dbUI.constraint): left compared with right.
package oracle.bali.dbUI.constraint;

public class DCComparisonExpression extends DCBinaryExpression
{
  public static final int GREATER_THAN = 1;
  public static final int LESS_THAN = 2;
  public static final int EQUAL = 3;
  public static final int NOT_EQUAL = 4;
  public static final int GREATER_THAN_OR_EQUAL = 5;
  public static final int LESS_THAN_OR_EQUAL = 6;

  public DCComparisonExpression(int operand, DataConstraint left, DataConstraint right)
  {
    super(operand, left, right);
  }
}
