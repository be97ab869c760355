// Stand-in for the database UI library (oracle.bali.dbUI.constraint): text or set tests of left against right.
package oracle.bali.dbUI.constraint;

public class DCCollectionExpression extends DCBinaryExpression
{
  public static final int STARTS_WITH = 1;
  public static final int NOT_STARTS_WITH = 2;
  public static final int ENDS_WITH = 3;
  public static final int NOT_ENDS_WITH = 4;
  /** Contains the text, or is in the collection. */
  public static final int CONTAINS = 5;
  public static final int NOT_CONTAINS = 6;

  public DCCollectionExpression(int operand, DataConstraint left, DataConstraint right)
  {
    super(operand, left, right);
  }
}
