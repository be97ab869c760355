/*
 * Stands for the null literal, typed as the null type; copies are fresh objects at the same
 * position, and its code pushes one reference.
 */
package oracle.ojc.compiler;

/**
 * The null literal.
 */
final class NullConstantExpression extends ConstantExpression {

    NullConstantExpression(int pos) {
        super(pos, ReferenceTypeSymbol.nullTypeSymbol);
    }

    Expression copyConstantExpression() {
        return new NullConstantExpression(pos);
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.generate_8((byte)1); // aconst_null
        byteCodeGenerator.incOpStackHeight(1);
    }
}
