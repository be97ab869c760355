/*
 * Holds a double literal and emits the shortest load instruction for its value.
 */
package oracle.ojc.compiler;

final class DoubleConstantExpression extends ConstantExpression {
    double dval;

    DoubleConstantExpression(int pos, double dval) {
        super(pos, TypeSymbol.doubleSymbol);
        this.dval = dval;
    }

    Expression copyConstantExpression() {
        return new DoubleConstantExpression(pos, dval);
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        long bits = Double.doubleToLongBits(dval);
        // The comparison uses raw bits, so only +0.0 uses dconst_0. -0.0, NaN and every value
        // other than 0.0 and 1.0 go through the constant pool. The stack grows by 2 because a
        // double fills two operand-stack slots.
        if (bits == 0) {
                byteCodeGenerator.generate_8((byte) 14); // dconst_0
        } else if (bits == 0x3ff0000000000000L) {
                byteCodeGenerator.generate_8((byte) 15); // dconst_1
        } else {
                short index = byteCodeGenerator.constantPool.enterConstantPoolDouble(dval);
                byteCodeGenerator.generate_8_16((byte) 20, index); // ldc2_w
        }
        byteCodeGenerator.incOpStackHeight(2);
    }
}
