package oracle.ojc.compiler;

/**
 * A UnaryExpression is an expression with one operand. The class keeps
 * track of the operand, whereas the subclasses keep track of the operator via
 * the <code>kind</code> member.
 */
abstract class UnaryExpression
  extends Expression
{
  Expression operand;


  UnaryExpression( byte kind, int pos, Expression operand )
  {
    super( kind, pos );
    this.operand = operand;
  }

  /**
   * The operand is folded first and stored back, so foldExpression sees the folded operand.
   */
  Expression constantFolding()
  {
    operand = operand.constantFolding();
    return foldExpression();
  }
}
