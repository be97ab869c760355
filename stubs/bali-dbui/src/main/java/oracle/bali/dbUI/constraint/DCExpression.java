// Stand-in for the database UI library (oracle.bali.dbUI.constraint): an operator applied to sub-constraints.
package oracle.bali.dbUI.constraint;

public abstract class DCExpression implements DataConstraint
{
  private final int _operand;
  private final DataConstraint[] _constraints;

  protected DCExpression(int operand, DataConstraint[] constraints)
  {
    _operand = operand;
    _constraints = constraints.clone();
  }

  public int getOperand()
  {
    return _operand;
  }

  public int getConstraintCount()
  {
    return _constraints.length;
  }

  public DataConstraint getConstraint(int index)
  {
    return _constraints[index];
  }
}
