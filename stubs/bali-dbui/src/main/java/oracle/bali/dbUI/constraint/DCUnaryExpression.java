// Stand-in for the database UI library (oracle.bali.dbUI.constraint): the negation of one constraint.
package oracle.bali.dbUI.constraint;

public class DCUnaryExpression extends DCExpression
{
  public static final int NOT = 1;

  public DCUnaryExpression(DataConstraint constraint)
  {
    super(NOT, new DataConstraint[] { constraint });
  }
}
