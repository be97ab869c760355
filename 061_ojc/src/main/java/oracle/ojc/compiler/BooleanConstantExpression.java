package oracle.ojc.compiler;

/**
 * The BooleanConstantExpression class represents constant boolean literal values.
 */
final class BooleanConstantExpression extends ConstantExpression
{
  boolean bval;

  // Constructor...
  BooleanConstantExpression(int pos, boolean value)
  {
    super(pos, TypeSymbol.booleanSymbol);
    this.bval = value;
  }

  boolean isConstantBooleanExpression()
  {
    return true;
  }

  boolean getConstantBooleanExpressionValue()
  {
    return bval;
  }

  Expression copyConstantExpression()
  {
    // Returns a new node, so a caller can change pos or bval without touching this one.
    return new BooleanConstantExpression(this.pos, this.bval);
  }
  
  // Generate byte code.
  void generateByteCode(ByteCodeGenerator byteCodeGenerator)
  {
    // Generate iconst_X (0<=X<=1) byte code command.
    byteCodeGenerator.generate_8(bval ? (byte)4 : (byte)3);
    // iconst pushes a single int word.
    byteCodeGenerator.incOpStackHeight(1);
  }
}
