// Stand-in for the database UI library (oracle.bali.dbUI.constraint): check BETWEEN first AND second (or NOT BETWEEN).
package oracle.bali.dbUI.constraint;

public class DCBetweenExpression extends DCExpression
{
  public static final int BETWEEN = 1;
  public static final int NOT_BETWEEN = 2;

  public DCBetweenExpression(int operand, DataConstraint check, DataConstraint first, DataConstraint second)
  {
    super(operand, new DataConstraint[] { check, first, second });
  }

  public DataConstraint getCheckConstraint()
  {
    return getConstraint(0);
  }

  public DataConstraint getFirstConstraint()
  {
    return getConstraint(1);
  }

  public DataConstraint getSecondConstraint()
  {
    return getConstraint(2);
  }
}
