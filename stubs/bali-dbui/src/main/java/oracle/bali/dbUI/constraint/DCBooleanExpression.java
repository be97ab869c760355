// Stand-in for the database UI library (oracle.bali.dbUI.constraint): constraints joined by AND or OR.
package oracle.bali.dbUI.constraint;

public class DCBooleanExpression extends DCExpression
{
  public static final int AND = 1;
  public static final int OR = 2;

  public DCBooleanExpression(int operand, DataConstraint[] constraints)
  {
    super(operand, constraints);
  }
}
