// Stand-in for the database UI library (oracle.bali.dbUI.constraint): an operator with a left and a right constraint.
package oracle.bali.dbUI.constraint;

public abstract class DCBinaryExpression extends DCExpression
{
  protected DCBinaryExpression(int operand, DataConstraint left, DataConstraint right)
  {
    super(operand, new DataConstraint[] { left, right });
  }
}
