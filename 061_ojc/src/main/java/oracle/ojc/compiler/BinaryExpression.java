/*
 * Holds the two operands shared by binary expressions, folds them bottom-up, and emits the store
 * sequence that compiled assignments use.
 */
package oracle.ojc.compiler;

/**
 * The BinaryExpression class represents binary expressions with two operands.
 */
abstract class BinaryExpression extends Expression
{
  Expression leftOperand, rightOperand;

  // Constructor...
  BinaryExpression(byte kind, int pos, Expression leftOperand, Expression rightOperand)
  {
    super(kind, pos);
    this.leftOperand = leftOperand;
    this.rightOperand = rightOperand;
  }

  // Constant folding (optimization).
  Expression constantFolding()
  {
    // Operands are folded first so that foldExpression sees their folded forms.
    leftOperand = leftOperand.constantFolding();
    rightOperand = rightOperand.constantFolding();
    return foldExpression();
  }

  // Generate byte code.
  protected void generateByteCodeForAssignmentExpression(ByteCodeGenerator byteCodeGenerator, Expression leftOp)
  {
    // Unless the expression's typeKind is 1, the value is copied below the store's operands so it
    // stays as the expression's result. For a[i] = v, the stack arrayref, index, v becomes v,
    // arrayref, index, v after dup_x2, and the store leaves v.
    if (getType().typeKind != 1)
    {
      if ((leftOp.getType().typeClass & 0x28) != 0) // Two-word value.
      {
        if (leftOp.kind == 3)
        {
          byteCodeGenerator.generate_8((byte)94);  // dup2_x2
        }
        else if (leftOp instanceof MethodVariableExpression)
        {
          byteCodeGenerator.generate_8((byte)92);  // dup2
        }
        else
        {
          FieldSymbol fieldVar = (FieldSymbol)((FieldExpression)leftOp).field;
          // A static field store needs no receiver, so a plain dup suffices; an instance field has
          // its object reference under the value, which needs the _x1 form.
          if ((fieldVar.access & Symbol.ACC_STATIC) != 0)
          {
            byteCodeGenerator.generate_8((byte)92);  // dup2
          }
          else
          {
            byteCodeGenerator.generate_8((byte)93);  // dup2_x1
          }
        }
        byteCodeGenerator.incOpStackHeight(2);
      }
      else
      {
        if (leftOp.kind == 3)
        {
          byteCodeGenerator.generate_8((byte)91);  // dup_x2
        }
        else if (leftOp instanceof MethodVariableExpression)
        {
          byteCodeGenerator.generate_8((byte)89);  // dup
        }
        else
        {
          FieldSymbol fieldVar = (FieldSymbol)((FieldExpression)leftOp).field;
          if ((fieldVar.access & Symbol.ACC_STATIC) != 0)
          {
            byteCodeGenerator.generate_8((byte)89);  // dup
          }
          else
          {
            byteCodeGenerator.generate_8((byte)90);  // dup_x1
          }
        }
        byteCodeGenerator.incOpStackHeight(1);
      }
    }
    leftOp.generateByteCodeWrite(byteCodeGenerator);
  }
}
